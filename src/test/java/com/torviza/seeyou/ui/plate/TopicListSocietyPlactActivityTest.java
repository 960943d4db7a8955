/*
 * Tests the post list of a topic opened with a topic id and title: the first page request,
 * commenting on a row, loading the next page by pulling, the empty state, and which search screen
 * the title bar button opens. open() signs in, builds the screen from the Id and title extras and
 * waits for the list adapter, so every test begins with the first page loaded.
 */
package com.torviza.seeyou.ui.plate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.circle.CircleLbsSearchActivity;
import com.torviza.seeyou.ui.circle.CircleSearchPostActivity;
import com.torviza.seeyou.ui.circle.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicListSocietyPlactActivityTest {

    private static TopicListSocietyPlactActivity open(String id, String title) {
        Screens.signIn();
        TopicListSocietyPlactActivity activity = Robolectric.buildActivity(TopicListSocietyPlactActivity.class,
                new Intent().putExtra("Id", id).putExtra("title", title)).setup().get();
        PullToRefreshListView posts = activity.findViewById(R.id.lv_refresh_topic);
        // The posts sit in the inner ListView of the pull-to-refresh view; its adapter appears
        // once the first page has been applied.
        Backend.await(() -> posts.getRefreshableView().getAdapter() != null);
        return activity;
    }

    @Test
    public void aTopicListsItsPostsPageByPage() {
        BackendServer backend = Backend.fresh();
        TopicListSocietyPlactActivity activity = open("31", "Road trips");
        BackendServer.Request first = backend.last("/circle/findHotListByPlate.json");
        // The Id extra is sent as gambitId, and the first load asks for page 1.
        assertEquals("31", first.params.get("gambitId"));
        assertEquals("1", first.params.get("pageNo"));
        assertEquals("postList", backend.last("/banner/getlist.json").params.get("ownedPage"));
        PullToRefreshListView posts = activity.findViewById(R.id.lv_refresh_topic);
        ListView list = posts.getRefreshableView();
        // The stub's default reply fills five rows.
        assertEquals(5, list.getAdapter().getCount());
        // The row is found by its title; typing into its comment box and tapping iv_emoji sends a
        // comment for that row's post, id 1001.
        View row = Screens.row(list, R.id.tv_topic_name, "Coastal road, 300 km in one day");
        ((EditText) row.findViewById(R.id.et_comment)).setText("Which route?");
        row.findViewById(R.id.iv_emoji).performClick();
        Backend.await(() -> backend.last("/circle/addComment.json") != null);
        assertEquals("1001", backend.last("/circle/addComment.json").params.get("circleId"));

        // The next page is stubbed with a single post before pulling.
        backend.reply("/circle/findHotListByPlate.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":["
                + "{\"id\":\"1010\",\"nickName\":\"Zhou\",\"title\":\"Night drive\",\"zanNum\":0,\"createDate\":\"2024-05-04 22:00:00\"}]}}");
        // The pull asks for page 2 of the same topic, and the list grows from five to six rows, so
        // the new page is appended to the first.
        Screens.pull(posts, true);
        Backend.await(() -> list.getAdapter().getCount() == 6);
        assertEquals("2", backend.last("/circle/findHotListByPlate.json").params.get("pageNo"));
        assertEquals("31", backend.last("/circle/findHotListByPlate.json").params.get("gambitId"));
        assertEquals("Night drive", ((TextView) Screens.row(list, R.id.tv_topic_name, "Night drive").findViewById(R.id.tv_topic_name)).getText().toString());
    }

    @Test
    public void aTopicWithNoPostsSaysSo() {
        BackendServer backend = Backend.fresh();
        // An empty first page shows the show_empty view.
        backend.reply("/circle/findHotListByPlate.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":[]}}");
        TopicListSocietyPlactActivity activity = open("31", "Road trips");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_empty).getVisibility());
    }

    @Test
    public void theSearchButtonSearchesPostsOrPlacesForThePlacesTopic() {
        // Both screens below share this backend and its default replies.
        Backend.fresh();
        TopicListSocietyPlactActivity posts = open("31", "Road trips");
        // For an ordinary topic the title bar's right button opens the post search with postType
        // wholePost.
        posts.findViewById(R.id.right_btn_layout).performClick();
        Intent search = shadowOf(posts).getNextStartedActivity();
        assertEquals(CircleSearchPostActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("wholePost", search.getStringExtra("postType"));

        // For topic id 3 the same button opens the place search instead, passing on the topic's
        // title.
        TopicListSocietyPlactActivity places = open("3", "Self-drive spots");
        places.findViewById(R.id.right_btn_layout).performClick();
        Intent lbs = shadowOf(places).getNextStartedActivity();
        assertEquals(CircleLbsSearchActivity.class.getName(), lbs.getComponent().getClassName());
        assertEquals("Self-drive spots", lbs.getStringExtra("title"));
    }
}
