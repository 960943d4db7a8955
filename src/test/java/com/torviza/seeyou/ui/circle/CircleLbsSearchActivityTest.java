/*
 * Tests a circle's place search screen and the results screen it opens. open signs in and may
 * store a location row so the screen has a current city. It then waits until both the recommended
 * spots and the tag list have adapters. A search carries the city, the trimmed text, the checked
 * travel way and the checked tags by intent to LbsSearchPlactActivity, which sends them to the
 * list endpoint. Without a stored location or without a checked filter, fixed default values are
 * sent in their place.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleLbsSearchActivityTest {

    /**
     * A null city leaves the location table empty, so the screen falls back to its default city.
     */
    private static CircleLbsSearchActivity open(String city) throws Exception {
        Screens.signIn();
        if (city != null) {
            Location here = new Location();
            here.setLat(22.54);
            here.setLon(114.05);
            here.setCity(city);
            // Saved through the app's database helper; the city then shows up in both the request
            // parameter and the location label.
            DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getLocationDao().create(here);
        }
        CircleLbsSearchActivity activity = Robolectric.buildActivity(CircleLbsSearchActivity.class,
                new Intent().putExtra("id", "3").putExtra("title", "Self-drive spots")).setup().get();
        RecyclerView spots = activity.findViewById(R.id.rv_recommend);
        RecyclerView tags = activity.findViewById(R.id.rv_tag);
        // Both lists fill asynchronously, and tapping rows before they exist would fail.
        Backend.await(() -> spots.getAdapter() != null && tags.getAdapter() != null);
        return activity;
    }

    @Test
    public void placesAreSearchedByNameWayAndTagsInTheCity() throws Exception {
        BackendServer backend = Backend.fresh();
        CircleLbsSearchActivity activity = open("Shenzhen");
        assertEquals("Shenzhen", backend.last("/lbs/getRecommendSpotList.json").params.get("city"));
        assertEquals("Shenzhen", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        RecyclerView ways = activity.findViewById(R.id.rv_type);
        RecyclerView tags = activity.findViewById(R.id.rv_tag);
        Screens.row(ways, R.id.tv_name, "Cycling").performClick();
        Screens.row(tags, R.id.tv_name, "Seaside").performClick();
        Screens.row(tags, R.id.tv_name, "Food").performClick();
        // Camping is tapped twice, checking and then unchecking it, so it is left out of the tags.
        Screens.row(tags, R.id.tv_name, "Camping").performClick();
        Screens.row(tags, R.id.tv_name, "Camping").performClick();
        // Looked up only, not clicked, so their checked state stays as set above.
        Screens.row(ways, R.id.tv_name, "Cycling");
        Screens.row(tags, R.id.tv_name, "Food");
        ((EditText) activity.findViewById(R.id.et_search_content)).setText(" beach ");
        // The search text's surrounding spaces are trimmed, so the request title is "beach".
        activity.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LbsSearchPlactActivity.class.getName(), next.getComponent().getClassName());

        // The results screen is built from the intent that was started, so its extras reach the
        // search request.
        LbsSearchPlactActivity results = Robolectric.buildActivity(LbsSearchPlactActivity.class, next).setup().get();
        PullToRefreshListView posts = results.findViewById(R.id.lv_refresh_topic);
        ListView list = posts.getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        BackendServer.Request search = backend.last("/lbs/findLbsList.json");
        assertEquals("Shenzhen", search.params.get("city"));
        assertEquals("beach", search.params.get("title"));
        assertEquals("Cycling", search.params.get("traveType"));
        // Tags are joined with commas in the order they were checked; Camping is absent because
        // its second tap unchecked it.
        assertEquals("Seaside,Food", search.params.get("tags"));
        assertEquals("1", search.params.get("pageNo"));
        // Finds a result row by its title text in the default reply.
        Screens.row(list, R.id.tv_topic_name, "Coastal road, 300 km in one day");

        Screens.pull(posts, true);
        // The next page keeps the same filters, as the tags on the page 2 request show.
        Backend.await(() -> "2".equals(backend.last("/lbs/findLbsList.json").params.get("pageNo")));
        assertEquals("Seaside,Food", backend.last("/lbs/findLbsList.json").params.get("tags"));
    }

    @Test
    public void aRecommendedSpotIsSearchedEverywhereWithoutFilters() throws Exception {
        BackendServer backend = Backend.fresh();
        CircleLbsSearchActivity activity = open(null);
        // With no stored location, the default city value is sent.
        assertEquals("全国", backend.last("/lbs/getRecommendSpotList.json").params.get("city"));
        RecyclerView spots = activity.findViewById(R.id.rv_recommend);
        Screens.row(spots, R.id.tv_name, "Dameisha beach").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A recommended spot's name is passed on as titleName and becomes the search title.
        assertEquals("Dameisha beach", next.getStringExtra("titleName"));
        Robolectric.buildActivity(LbsSearchPlactActivity.class, next).setup();
        Backend.await(() -> backend.last("/lbs/findLbsList.json") != null);
        BackendServer.Request search = backend.last("/lbs/findLbsList.json");
        assertEquals("全国", search.params.get("city"));
        // No way or tag was checked, so the default value is sent for both.
        assertEquals("全部", search.params.get("traveType"));
        assertEquals("全部", search.params.get("tags"));
        assertEquals("Dameisha beach", search.params.get("title"));
    }

    @Test
    public void aWayAndTagsUncheckedAgainAreNoLongerSent() throws Exception {
        BackendServer backend = Backend.fresh();
        CircleLbsSearchActivity activity = open("Shenzhen");
        RecyclerView ways = activity.findViewById(R.id.rv_type);
        RecyclerView tags = activity.findViewById(R.id.rv_tag);
        Screens.row(ways, R.id.tv_name, "Cycling").performClick();
        Screens.row(tags, R.id.tv_name, "Seaside").performClick();
        // Looked up only; Seaside stays checked.
        Screens.row(tags, R.id.tv_name, "Seaside");
        activity.findViewById(R.id.btn_search).performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals("Cycling", first.getStringExtra("traveType"));
        // The chosen filters travel as intent extras, not only as request parameters.
        assertEquals("Seaside", first.getStringExtra("tags"));

        // A second tap on the same way and tag unchecks them.
        Screens.row(ways, R.id.tv_name, "Cycling").performClick();
        Screens.row(tags, R.id.tv_name, "Seaside").performClick();
        Screens.row(tags, R.id.tv_name, "Seaside");
        activity.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Cleared so that the awaited request comes from the second search and not an earlier one.
        backend.clearLog();
        Robolectric.buildActivity(LbsSearchPlactActivity.class, next).setup();
        Backend.await(() -> backend.last("/lbs/findLbsList.json") != null);
        BackendServer.Request search = backend.last("/lbs/findLbsList.json");
        // With nothing checked any more, the defaults are sent again.
        assertEquals("全部", search.params.get("traveType"));
        assertEquals("全部", search.params.get("tags"));
    }

    @Test
    public void aTappedPlaceOpensThatPost() throws Exception {
        Backend.fresh();
        Screens.signIn();
        // Built directly with only a titleName, skipping the search screen.
        LbsSearchPlactActivity results = Robolectric.buildActivity(LbsSearchPlactActivity.class,
                new Intent().putExtra("titleName", "Coastal road")).setup().get();
        ListView list = ((PullToRefreshListView) results.findViewById(R.id.lv_refresh_topic)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        // getPositionForView gives the adapter position, header included, which is what
        // performItemClick expects.
        int row = list.getPositionForView(Screens.row(list, R.id.tv_topic_name, "Coastal road, 300 km in one day"));
        shadowOf(list).performItemClick(row);
        Intent post = shadowOf(results).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), post.getComponent().getClassName());
        // The tapped row's post id is passed as "id" to the post detail screen.
        assertEquals("1001", post.getStringExtra("id"));
    }
}
