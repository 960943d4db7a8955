/*
 * Checks the change-car flow. The name field opens the maker list, a maker opens its type list
 * keyed by the maker's id, and picking a type finishes that screen and starts the change screen
 * with the type name. Saving sends the name and the plate upper-cased, then finishes with result
 * code 1200 and returns the plate. Plates that are empty, lack the leading character, lack the
 * letter or have too few digits are refused with a toast, and nothing is sent.
 */
package com.torviza.seeyou.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeCarActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    /**
     * Consumes the next started intent and fails unless it targets the given class.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The maker and type screens both use the same list id, and each fills its list without
     * blocking.
     */
    private static ListView shownList(Activity activity) {
        ListView list = activity.findViewById(R.id.list_car_jy_brands);
        Backend.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theCarIsPickedByMakerAndTypeAndSavedWithItsPlate() {
        ChangeCarActivity change = Robolectric.buildActivity(ChangeCarActivity.class).setup().get();
        change.findViewById(R.id.name).performClick();
        CarJyBrandsListActivity brands = Robolectric.buildActivity(CarJyBrandsListActivity.class,
                next(change, CarJyBrandsListActivity.class)).setup().get();
        ListView makers = shownList(brands);
        assertEquals(3, makers.getAdapter().getCount());
        shadowOf(makers).performItemClick(0);

        CarTypeListActivity types = Robolectric.buildActivity(CarTypeListActivity.class,
                next(brands, CarTypeListActivity.class)).setup().get();
        ListView models = shownList(types);
        assertEquals("p1", backend.last("/jy/getTypeList.json").params.get("ppid"));
        shadowOf(models).performItemClick(1);
        // Picking a type finishes the type screen and also starts the change screen, carrying the
        // name in cxmc.
        assertTrue(types.isFinishing());

        Intent picked = next(types, ChangeCarActivity.class);
        assertEquals("Q5 2.0T", picked.getStringExtra("cxmc"));
        change = Robolectric.buildActivity(ChangeCarActivity.class, picked).setup().get();
        assertEquals("Q5 2.0T", ((TextView) change.findViewById(R.id.name)).getText().toString());
        ((TextView) change.findViewById(R.id.car_code)).setText("粤b12345");
        change.findViewById(R.id.right_btn_layout).performClick();
        ChangeCarActivity saving = change;
        // The screen finishes only after the save request, so waiting for isFinishing also waits
        // for the request.
        Backend.await(saving::isFinishing);
        BackendServer.Request saved = backend.last("/car/save.json");
        assertEquals("Q5 2.0T", saved.params.get("carName"));
        assertEquals("粤B12345", saved.params.get("carNo"));
        assertEquals(1200, shadowOf(saving).getResultCode());
        assertEquals("粤B12345", shadowOf(saving).getResultIntent().getStringExtra("str_car_code"));
    }

    @Test
    public void aPlateThatIsNotAChinesePlateIsRefused() {
        ChangeCarActivity change = Robolectric.buildActivity(ChangeCarActivity.class,
                new Intent().putExtra("cxmc", "A4L 2.0T")).setup().get();
        // Each plate fails a different part of the pattern: empty, no leading character, no
        // letter, and four digits instead of five.
        for (String plate : new String[] {"", "B12345", "粤12345", "粤B1234"}) {
            ((TextView) change.findViewById(R.id.car_code)).setText(plate);
            change.findViewById(R.id.right_btn_layout).performClick();
            assertEquals("请检查车牌是否正确", ShadowToast.getTextOfLatestToast());
        }
        // Runs any posted work so that a save which had been queued would show up in the log
        // before the check below.
        ShadowLooper.idleMainLooper();
        assertNull(backend.last("/car/save.json"));
    }
}
