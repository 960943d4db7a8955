/*
 * Drives the auto-parts screen through its four cascading pickers (brand, series, model, model
 * type). Each pick hides its list, fills its label, sends the picked row's id to the next level's
 * request and reveals the next level. The query button starts the category screen with the species
 * id and brand logo only after a model type is chosen; before that it shows a toast and starts
 * nothing. Picking a brand again clears everything below it, and the brand row toggles its list
 * open and shut.
 */
package com.torviza.seeyou.ui.accessory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccessoryAutoPartsActivityTest {

    /**
     * Set at the start of the test method and read by both helpers, so neither helper works before
     * the activity is built.
     */
    private AccessoryAutoPartsActivity activity;

    /**
     * Lists are filled from the stub backend without blocking, so the wait for an adapter and a
     * visible list comes before the click. The assertion after the click makes every caller rely
     * on a pick collapsing its own list.
     */
    private ListView pick(int list, int position) {
        ListView view = activity.findViewById(list);
        Backend.await(() -> view.getAdapter() != null && view.getVisibility() == View.VISIBLE);
        shadowOf(view).performItemClick(position);
        assertEquals(View.GONE, view.getVisibility());
        return view;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachLevelOpensTheNextAndTheLastOneTheCategories() {
        BackendServer backend = Backend.fresh();
        activity = Robolectric.buildActivity(AccessoryAutoPartsActivity.class).setup().get();
        // Pressing query before any pick must be refused with a toast and must start no activity.
        activity.findViewById(R.id.btn_query_parts).performClick();
        assertEquals("请选择要查询的车辆种类", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        pick(R.id.lv_brand, 0);
        assertEquals("奥迪", text(R.id.tv_carBrand));
        pick(R.id.lv_series, 1);
        assertEquals("p1", backend.last("/autoParts/getModelsList.json").params.get("ppid"));
        assertEquals("Q5", text(R.id.tv_carSeries));
        // After a series is picked the model section shows, but the model-type section stays
        // hidden until a model is chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_carModel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_carModel_type).getVisibility());
        pick(R.id.lv_model, 0);
        assertEquals("md2", backend.last("/autoParts/getTypeList.json").params.get("modelsId"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_carModel_type).getVisibility());
        // The query area stays hidden until the last level, the model type, has been picked.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_query_parts).getVisibility());
        pick(R.id.lv_model_type, 0);
        assertEquals("A4L 2.0T 自动", text(R.id.tv_carModel_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_query_parts).getVisibility());

        activity.findViewById(R.id.btn_query_parts).performClick();
        Intent classify = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccessoryClassifyActivity.class.getName(), classify.getComponent().getClassName());
        assertEquals("sp1", classify.getStringExtra("speciesId"));
        assertEquals("logo/aodi.png", classify.getStringExtra("brandUrl"));

        // Tapping the brand row reopens the brand list. Choosing a different brand must empty the
        // series and model-type labels and hide both the model section and the query area again.
        activity.findViewById(R.id.ll_carBrand).performClick();
        pick(R.id.lv_brand, 1);
        assertEquals("宝马", text(R.id.tv_carBrand));
        assertEquals("", text(R.id.tv_carSeries));
        assertEquals("", text(R.id.tv_carModel_type));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_carModel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_query_parts).getVisibility());
        // The brand row toggles: the first tap shows the list and the second hides it.
        activity.findViewById(R.id.ll_carBrand).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_brand).getVisibility());
        activity.findViewById(R.id.ll_carBrand).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.lv_brand).getVisibility());
    }
}
