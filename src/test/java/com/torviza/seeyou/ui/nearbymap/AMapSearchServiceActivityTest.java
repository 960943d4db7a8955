/*
 * Robolectric tests drive the nearby-services search screen. A category icon or a typed query
 * fills a list ordered by distance and marks the results on a Baidu map. A tapped row opens the
 * navigation screen, passing that place's name, address, coordinates and an image index as intent
 * extras. Each test builds a fresh activity in setUp and idles the main looper after clicks, since
 * results reach the views through posted work.
 */
package com.torviza.seeyou.ui.nearbymap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.torviza.seeyou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AMapSearchServiceActivityTest {

    private AMapSearchServiceActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AMapSearchServiceActivity.class).setup().get();
        // Idling here lets work posted during setup run before the list view is looked up and
        // before any test clicks.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.lv_listView);
    }

    /**
     * Reads a row's child text by view id; the cast assumes the id names a TextView inside that
     * row.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void gasStationsAroundMeAreListedNearestFirstAndOneOpensItsNavigation() {
        activity.findViewById(R.id.iv_gas_station).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Gas Station", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_list_view).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Rows are inflated straight from the adapter with no convertView, so each call builds a
        // fresh row for that position.
        View near = list.getAdapter().getView(0, null, list);
        View far = list.getAdapter().getView(1, null, list);
        assertEquals("Lianhua Gas Station", text(near, R.id.tv_type_name));
        assertEquals("Hongli Road 12", text(near, R.id.tv_type_location));
        // The near result at 810 metres keeps its distance in metres with the metre unit label,
        // while the far one is shown as 1.3 with the kilometre unit label, so the unit switches
        // somewhere between those two distances.
        assertEquals("810", text(near, R.id.tv_distance));
        assertEquals("米之处", text(near, R.id.tv_unit));
        assertEquals("Shennan Road Gas Station", text(far, R.id.tv_type_name));
        assertEquals("1.3", text(far, R.id.tv_distance));
        assertEquals("公里之处", text(far, R.id.tv_unit));
        BaiduMap map = ((TextureMapView) activity.findViewById(R.id.mapView)).getMap();
        // Four overlays are expected on the map after this two-result category search.
        assertEquals(4, map.getOverlays().size());

        // Clicking row 1 picks the farther station, so the extras checked below belong to the
        // second result, not the first.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapNearNavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Shennan Road Gas Station", next.getStringExtra("locationName"));
        assertEquals("Shennan Road 3018", next.getStringExtra("LocationAddress"));
        assertEquals(22.5389, next.getDoubleExtra("ser_latitude", 0), 1e-9);
        assertEquals(114.0702, next.getDoubleExtra("ser_longitude", 0), 1e-9);
        // Image index 0 goes with the gas-station category; the charging-pile search in the next
        // test expects 4.
        assertEquals(0, next.getIntExtra("img_target", -1));
    }

    @Test
    public void aTypedSearchNeedsTextAndShowsNoDataWhenNothingMatches() {
        // With the search box still empty the button only toasts and the list panel stays hidden.
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals("Please enter what to search for", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_list_view).getVisibility());

        ((TextView) activity.findViewById(R.id.et_search_poi)).setText("Ferris Wheel");
        // The typed text becomes the title, as the category name did in the first test.
        activity.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ferris Wheel", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_not_data).getVisibility());
        // A search with no matches may leave the adapter unset, so a null adapter counts as zero
        // rows.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getCount());

        ((TextView) activity.findViewById(R.id.et_search_poi)).setText("charging pile");
        activity.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A later search that finds results hides the no-data image again, so it is not left
        // showing from the previous empty search.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_not_data).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("img_target", -1));
    }
}
