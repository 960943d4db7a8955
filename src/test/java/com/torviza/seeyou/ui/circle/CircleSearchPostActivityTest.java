/*
 * Tests the post search screen, whose "postType" extra chooses which list endpoint a search asks.
 * open signs in and builds the screen; search types words into the box and taps the search button.
 * Blank input gives a toast and no request. Otherwise the trimmed words are sent as the title, and
 * later pages keep them.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleSearchPostActivityTest {

    private static CircleSearchPostActivity open(Intent intent) {
        Screens.signIn();
        return Robolectric.buildActivity(CircleSearchPostActivity.class, intent).setup().get();
    }

    private static void search(CircleSearchPostActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.et_search_content)).setText(words);
        activity.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void hotPostsAreSearchedByTheirTitlesPageByPage() {
        BackendServer backend = Backend.fresh();
        CircleSearchPostActivity activity = open(new Intent().putExtra("postType", "hotList"));
        search(activity, "  ");
        assertEquals(activity.getString(R.string.EnterSearchContent_0358), ShadowToast.getTextOfLatestToast());
        // Two spaces count as empty, so no hot-post request is made.
        assertNull(backend.last("/circle/findHotList.json"));

        search(activity, " coast ");
        PullToRefreshListView posts = activity.findViewById(R.id.lv_my_topiclist);
        ListView list = posts.getRefreshableView();
        // Results arrive asynchronously.
        Backend.await(() -> list.getAdapter() != null);
        assertEquals("coast", backend.last("/circle/findHotList.json").params.get("title"));
        // The empty-state view stays hidden when the search returns posts.
        assertEquals(View.GONE, activity.findViewById(R.id.show_empty).getVisibility());
        // A like tapped inside a result row is sent with that row's post id.
        Screens.row(list, R.id.tv_topic_name, "Coastal road, 300 km in one day").findViewById(R.id.iv_fabulous).performClick();
        Backend.await(() -> backend.last("/circle/zanPosts.json") != null);
        assertEquals("1001", backend.last("/circle/zanPosts.json").params.get("circleId"));

        Screens.pull(posts, true);
        // The next page keeps the searched title.
        Backend.await(() -> "2".equals(backend.last("/circle/findHotList.json").params.get("pageNo")));
        assertEquals("coast", backend.last("/circle/findHotList.json").params.get("title"));
        Screens.pull(posts, false);
        // Pulling the other way goes back to page 1.
        Backend.await(() -> "1".equals(backend.last("/circle/findHotList.json").params.get("pageNo")));
    }

    @Test
    public void eachKindOfSearchAsksItsOwnList() {
        BackendServer backend = Backend.fresh();
        // myPost sends the userId extra as findUserId to the per-user post list.
        search(open(new Intent().putExtra("postType", "myPost").putExtra("userId", "u1001")), "trip");
        Backend.await(() -> backend.last("/circle/findItPostList.json") != null);
        assertEquals("u1001", backend.last("/circle/findItPostList.json").params.get("findUserId"));
        assertEquals("trip", backend.last("/circle/findItPostList.json").params.get("title"));

        // wholePost asks for the plate's post list.
        search(open(new Intent().putExtra("postType", "wholePost")), "cam");
        Backend.await(() -> backend.last("/circle/findNewListByPlate.json") != null);
        assertEquals("cam", backend.last("/circle/findNewListByPlate.json").params.get("title"));

        // Cleared because the myPost search above already logged a per-user list request, which
        // would otherwise satisfy the wait at once.
        backend.clearLog();
        // contacts uses the same per-user endpoint as myPost, with its own userId.
        search(open(new Intent().putExtra("postType", "contacts").putExtra("userId", "u2002")), "dash");
        Backend.await(() -> backend.last("/circle/findItPostList.json") != null);
        assertEquals("u2002", backend.last("/circle/findItPostList.json").params.get("findUserId"));

        backend.clearLog();
        search(open(new Intent()), "dash");
        // Without a postType no endpoint is chosen and nothing is requested.
        assertTrue(backend.log().isEmpty());

        // keywords handed over are searched at once among the hot posts
        CircleSearchPostActivity given = open(new Intent().putExtra("postType", "wholePost").putExtra("KeyWords", "tyre"));
        // The hot-post endpoint is used even though postType says wholePost, and the given words
        // also fill the search box.
        Backend.await(() -> backend.last("/circle/findHotList.json") != null);
        assertEquals("tyre", backend.last("/circle/findHotList.json").params.get("title"));
        assertEquals("tyre", ((EditText) given.findViewById(R.id.et_search_content)).getText().toString());
    }

    @Test
    public void aTappedPostOpensThatPost() {
        Backend.fresh();
        CircleSearchPostActivity activity = open(new Intent().putExtra("postType", "hotList"));
        search(activity, "coast");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_topiclist)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        View first = Screens.row(list, R.id.tv_topic_name, "Coastal road, 300 km in one day");
        // The position comes from the row view itself, so the header offset is counted correctly.
        list.performItemClick(first, list.getPositionForView(first), 0);
        assertEquals("1001", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        View last = Screens.row(list, R.id.tv_topic_name, "Night drive on the ring road");
        list.performItemClick(last, list.getPositionForView(last), 0);
        // The last row maps to its own id, so the position-to-post mapping holds beyond the first
        // row.
        assertEquals("1003", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }
}
