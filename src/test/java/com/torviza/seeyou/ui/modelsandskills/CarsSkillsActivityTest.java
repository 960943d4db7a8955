/*
 * Tests the screen that lists a technician's chosen car models and skills against the stub
 * backend. setUp supplies the two catalogs, opens the screen and waits for its request counts to
 * settle. It then checks that the application object holds all nine models and eight skills. Each
 * grid starts with a "+" cell that opens a selection screen, which marks the current choices. Its
 * save button sends the chosen ids and, only when the save reply succeeds, causes the choices to
 * be loaded again. requests counts the logged calls to a path, so a reload shows up as a rising
 * count.
 */
package com.torviza.seeyou.ui.modelsandskills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.carsikll.SkillModels;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarsSkillsActivityTest {

    private BackendServer backend;
    /**
     * The screen under test, opened in setUp.
     */
    private CarsSkillsActivity skills;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // the catalogs: with no one signed in at the start, the app first asks for them when the screen reads them
        backend.reply("/tech/modelsList.json", "{\"code\":0,\"info\":{\"modelsList\":[{\"id\":\"1\",\"name\":\"Volkswagen\",\"state\":1},{\"id\":\"2\",\"name\":\"Toyota\",\"state\":1},{\"id\":\"3\",\"name\":\"Honda\",\"state\":1},{\"id\":\"4\",\"name\":\"Nissan\",\"state\":1},{\"id\":\"5\",\"name\":\"Buick\",\"state\":1},{\"id\":\"6\",\"name\":\"BMW\",\"state\":1},{\"id\":\"7\",\"name\":\"Mercedes-Benz\",\"state\":1},{\"id\":\"8\",\"name\":\"Audi\",\"state\":1},{\"id\":\"9\",\"name\":\"Ford\",\"state\":1}]}}");
        backend.reply("/tech/skillList.json", "{\"code\":0,\"info\":{\"skillList\":[{\"id\":\"1\",\"name\":\"Engine repair\",\"state\":1},{\"id\":\"2\",\"name\":\"Gearbox repair\",\"state\":1},{\"id\":\"3\",\"name\":\"Electrics\",\"state\":1},{\"id\":\"4\",\"name\":\"Bodywork\",\"state\":1},{\"id\":\"5\",\"name\":\"Paint\",\"state\":1},{\"id\":\"6\",\"name\":\"Tyres\",\"state\":1},{\"id\":\"7\",\"name\":\"Air conditioning\",\"state\":1},{\"id\":\"8\",\"name\":\"Servicing\",\"state\":1}]}}");
        skills = Robolectric.buildActivity(CarsSkillsActivity.class).setup().get();
        // the screen asks for its choices at create and resume, and again when each catalog arrives, without being reopened
        Backend.await(() -> requests(backend, "/tech/myModels.json") == 3 && requests(backend, "/tech/mySkill.json") == 3);
        SensorApplication app = (SensorApplication) RuntimeEnvironment.getApplication();
        assertEquals(9, app.getModels().size());
        // The application object keeps the catalogs that the selection screens read.
        assertEquals(8, app.getSkills().size());
    }

    /**
     * Builds the cell's view with no parent and reads its label.
     */
    private static String cell(ListAdapter adapter, int position) {
        return ((TextView) adapter.getView(position, null, null).findViewById(R.id.text_item)).getText().toString();
    }

    private static int requests(BackendServer backend, String path) {
        // Counts every logged request to the path, not only the latest one.
        return (int) backend.log().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void myModelsAreShownFromTheCatalogAndAChangedChoiceIsSavedAndReloaded() {
        ListAdapter cars = ((GridView) skills.findViewById(R.id.gv_cars)).getAdapter();
        // a "+" cell, then the two models the server marks chosen (state 0)
        assertEquals(3, cars.getCount());
        assertEquals("Toyota", cell(cars, 1));
        assertEquals("BMW", cell(cars, 2));

        shadowOf((GridView) skills.findViewById(R.id.gv_cars)).performItemClick(0);
        Intent open = shadowOf(skills).getNextStartedActivity();
        assertEquals(ModelsSelectActivity.class.getName(), open.getComponent().getClassName());
        ModelsSelectActivity select = Robolectric.buildActivity(ModelsSelectActivity.class, open).setup().get();
        GridView all = select.findViewById(R.id.userGridView);
        assertEquals(9, all.getAdapter().getCount());
        // Items 1 and 5, Toyota and BMW, start selected as the current choices, and item 7 does
        // not.
        assertTrue(((SkillModels) all.getAdapter().getItem(1)).getCtrl());
        assertTrue(((SkillModels) all.getAdapter().getItem(5)).getCtrl());
        assertFalse(((SkillModels) all.getAdapter().getItem(7)).getCtrl());

        shadowOf(all).performItemClick(0);
        // Clicks toggle: item 0 (id 1) is added and item 1 (Toyota, id 2) removed, which leaves
        // ids 1 and 6.
        shadowOf(all).performItemClick(1);
        // The load count is taken before saving so that a reload after the save can be detected.
        int loads = requests(backend, "/tech/myModels.json");
        select.findViewById(R.id.right_btn_layout).performClick();
        Backend.await(() -> backend.last("/tech/updateMyModels.json") != null
                && requests(backend, "/tech/myModels.json") > loads);
        // The chosen ids are sent joined by commas.
        assertEquals("1,6", backend.last("/tech/updateMyModels.json").params.get("modelsID"));
    }

    @Test
    public void skillsTheServerMarksUnchosenAreLeftOutAndNotPreselected() {
        ListAdapter chosen = ((GridView) skills.findViewById(R.id.gv_skills)).getAdapter();
        // Only one skill is chosen, so the grid holds the "+" cell and that skill.
        assertEquals(2, chosen.getCount());
        assertEquals("+", cell(chosen, 0));
        assertEquals("Engine repair", cell(chosen, 1));

        shadowOf((GridView) skills.findViewById(R.id.gv_skills)).performItemClick(0);
        SkillsSelectActivity select = Robolectric.buildActivity(SkillsSelectActivity.class,
                shadowOf(skills).getNextStartedActivity()).setup().get();
        ListAdapter all = ((GridView) select.findViewById(R.id.userGridView)).getAdapter();
        // The chosen skill, item 0, starts selected, and item 3 does not.
        assertTrue(((SkillModels) all.getItem(0)).getCtrl());
        assertFalse(((SkillModels) all.getItem(3)).getCtrl());
        // nothing chosen is saved as an empty list
        shadowOf((GridView) select.findViewById(R.id.userGridView)).performItemClick(0);
        select.findViewById(R.id.right_btn_layout).performClick();
        Backend.await(() -> backend.last("/tech/updateMySkill.json") != null);
        assertEquals("", backend.last("/tech/updateMySkill.json").params.get("skillID"));
    }

    @Test
    public void myModelsAreReloadedOnlyOnceTheServerHasSavedThem() {
        shadowOf((GridView) skills.findViewById(R.id.gv_cars)).performItemClick(0);
        ModelsSelectActivity select = Robolectric.buildActivity(ModelsSelectActivity.class,
                shadowOf(skills).getNextStartedActivity()).setup().get();
        int loads = requests(backend, "/tech/myModels.json");
        // A failing save reply with code 500.
        backend.reply("/tech/updateMyModels.json", "{\"code\":500,\"msg\":\"busy\"}");
        select.findViewById(R.id.right_btn_layout).performClick();
        Backend.await(() -> backend.last("/tech/updateMyModels.json") != null);
        // After a failed save the choices are not requested again.
        assertEquals(loads, requests(backend, "/tech/myModels.json"));
    }

    @Test
    public void mySkillsAreReloadedOnlyOnceTheServerHasSavedThem() {
        shadowOf((GridView) skills.findViewById(R.id.gv_skills)).performItemClick(0);
        SkillsSelectActivity select = Robolectric.buildActivity(SkillsSelectActivity.class,
                shadowOf(skills).getNextStartedActivity()).setup().get();
        int loads = requests(backend, "/tech/mySkill.json");
        backend.reply("/tech/updateMySkill.json", "{\"code\":500,\"msg\":\"busy\"}");
        select.findViewById(R.id.right_btn_layout).performClick();
        Backend.await(() -> backend.last("/tech/updateMySkill.json") != null);
        assertEquals(loads, requests(backend, "/tech/mySkill.json"));

        // A successful reply lets the same button cause a reload.
        backend.reply("/tech/updateMySkill.json", "{\"code\":0,\"msg\":\"ok\"}");
        select.findViewById(R.id.right_btn_layout).performClick();
        Backend.await(() -> requests(backend, "/tech/mySkill.json") > loads);
    }
}
