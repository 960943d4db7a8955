/*
 * Robolectric tests of the place picker, opened with a pointType and a city. The detail line must
 * fill in before a test goes on, and confirming must finish the screen with the pointType as its
 * result code and the chosen PoiInfo under "poi". One test keeps the place at the map centre as
 * the start (200). The other picks a typed suggestion as the destination (100) and checks that it
 * is saved and offered again. It also checks that a search with no result shows a message in place
 * of the list.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.SearchLocationHistory;
import com.torviza.seeyou.dao.DBDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchPoiActivityTest {

    private SearchPoiActivity activity;

    private void open(int pointType) {
        activity = Robolectric.buildActivity(SearchPoiActivity.class,
                new Intent().putExtra("pointType", pointType).putExtra("city", "深圳市")).setup().get();
        // The screen is ready only once the detail line holds text; asserting earlier would read
        // an empty TextView.
        Backend.await(() -> !detail().isEmpty());
    }

    private String detail() {
        return ((TextView) activity.findViewById(R.id.tv_location_detail)).getText().toString();
    }

    /**
     * Serves both point types: the screen must finish with the pointType it was opened with as its
     * result code, e.g. 200 for the start, and carry the picked place.
     */
    private PoiInfo confirm(int code) {
        activity.findViewById(R.id.tv_sure).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("poi");
    }

    @Test
    public void theMapCentreAtMyLocationIsTheStart() {
        open(200);
        assertEquals("FutianFuzhong 3rd Road1Nearby", detail());
        PoiInfo start = confirm(200);
        assertEquals("Fuzhong 3rd Road 1", start.getAddress());
        assertEquals("Shenzhen", start.getCity());
        assertEquals(22.5431, start.getLocation().latitude, 1e-9);
        assertEquals(114.0579, start.getLocation().longitude, 1e-9);
    }

    @Test
    public void aSuggestedPlaceIsTheDestinationAndIsRemembered() throws Exception {
        open(100);
        ((TextView) activity.findViewById(R.id.search_input)).setText("Futian");
        ListView results = activity.findViewById(R.id.resultList);
        // Suggestions come in after the text is typed, so the test waits until the list has an
        // adapter and is shown before it counts rows.
        Backend.await(() -> results.getAdapter() != null && results.getVisibility() == View.VISIBLE);
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        // Picking the row replaces the detail line with the chosen place, and the suggestion list
        // is then hidden.
        Backend.await(() -> detail().startsWith("FutianBinhe Road"));
        assertEquals(View.GONE, results.getVisibility());
        PoiInfo end = confirm(100);
        assertEquals("Binhe Road 9", end.getAddress());
        assertEquals(22.5213, end.getLocation().latitude, 1e-9);
        assertEquals(114.0498, end.getLocation().longitude, 1e-9);
        // The confirmed destination is written to the search history table, which is read here
        // directly through the DAO.
        SearchLocationHistory kept = DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getSearchLocationHistoryDao().queryForAll().get(0);
        assertEquals("Futian Auto Mall", kept.getName());

        open(100);
        activity.findViewById(R.id.search_input).requestFocus();
        // The earlier results variable still points at the first activity's list, so the list is
        // fetched again from the reopened screen. With focus and no text, its first item is the
        // remembered place.
        SuggestionResult.SuggestionInfo recent = (SuggestionResult.SuggestionInfo) results(activity).getAdapter().getItem(0);
        assertEquals("Futian Auto Mall", recent.getKey());
        ((TextView) activity.findViewById(R.id.search_input)).setText("Nowhere");
        Backend.await(() -> activity.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);
        assertEquals("抱歉，没有搜索到结果，请换个关键词试试", ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.GONE, results(activity).getVisibility());
    }

    private static ListView results(SearchPoiActivity activity) {
        return activity.findViewById(R.id.resultList);
    }
}
