/*
 * Checks the selection rules of two filter-grid adapters. ScreenGenderAdapter holds at most one
 * chosen row in its map, and choosing the chosen row again clears it. changeNullState(true) clears
 * the choice and greys the cells. MapDistanceHorizontalListViewAdapter marks a cell selected
 * through setSelectIndex with false, and unmarks it with true. The gender adapter's map is read
 * only after every cell has been drawn, as the dialog's grid would.
 */
package com.torviza.seeyou.adapter.nearbyfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.GridView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.map.MapDistanceHorizontalListViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreenGenderAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Draws every cell as the filter dialog's grid does; returns the last cell drawn. */
    private View draw(android.widget.BaseAdapter adapter) {
        // Stays null for an adapter with no items; otherwise the last position's view is returned,
        // which is the cell the background checks look at.
        View cell = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            cell = adapter.getView(i, null, new GridView(app));
        }
        return cell;
    }

    private int background(View cell) {
        // Robolectric's shadow records which drawable resource the ll_screen background was
        // created from, so the cell's look can be compared by resource id.
        return shadowOf(cell.findViewById(R.id.ll_screen).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theFilterKeepsOneChoicePerRowAndTheDriverTypeClearsIt() {
        ScreenGenderAdapter gender = new ScreenGenderAdapter(app, Arrays.asList("Male", "Female"), false);
        // Trace: choosing 0 gives {0=Male}, choosing 1 replaces it with {1=Female}, and choosing 1
        // again leaves the map empty.
        gender.changeState(0);
        draw(gender);
        assertEquals(Collections.singletonMap(0, "Male"), gender.getCheckStringHashMap());
        gender.changeState(1);
        View female = draw(gender);
        assertEquals(Collections.singletonMap(1, "Female"), gender.getCheckStringHashMap());
        assertEquals(R.drawable.btn_screen_gender_rectangle_press, background(female));
        gender.changeState(1);
        draw(gender);
        assertTrue(gender.getCheckStringHashMap().isEmpty());

        gender.changeState(0);
        draw(gender);
        // Row 0 is chosen first, so the empty map afterwards shows that the null state clears an
        // existing choice rather than just finding nothing chosen.
        gender.changeNullState(true);
        View greyed = draw(gender);
        assertTrue(gender.getCheckStringHashMap().isEmpty());
        assertEquals(R.drawable.btn_screen_gray_rectangle, background(greyed));

        MapDistanceHorizontalListViewAdapter range = new MapDistanceHorizontalListViewAdapter(app, new String[]{"1", "2", "3"});
        // With false, index 2 becomes the selected cell; the same index with true deselects it
        // rather than keeping it.
        range.setSelectIndex(2, false);
        assertTrue(range.getView(2, null, new GridView(app)).findViewById(R.id.rl_icon).isSelected());
        range.setSelectIndex(2, true);
        assertFalse(range.getView(2, null, new GridView(app)).findViewById(R.id.rl_icon).isSelected());
    }
}
