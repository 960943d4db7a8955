/*
 * Starts each older circle screen directly with its extras after signing in, then checks the list
 * request it sends and the rows it shows. Every list is read through the list helper, which waits
 * for its adapter first. The tests cover a friend's posts, the user's own posts, the games list, a
 * topic's posts with the name search, and a reload on the post-deleted broadcast.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older circle screens that nothing in the program opens any more: each does its job when started. */
@RunWith(RobolectricTestRunner.class)
public class OlderCircleScreensTest {

    /**
     * Takes the ListView inside the PullToRefreshListView with the given id and waits until the
     * screen has set its adapter, so callers can read counts and rows straight away.
     */
    private static ListView list(android.app.Activity activity, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aFriendsCircleListsThatFriendsPosts() {
        BackendServer backend = Backend.fresh();
        Screens.signIn();
        CircleSocietyOfFriendActivity activity = Robolectric.buildActivity(CircleSocietyOfFriendActivity.class,
                new Intent().putExtra("username", "Lin").putExtra("id", "u2001")).setup().get();
        ListView posts = list(activity, R.id.plv_post_my);
        // The friend's id extra, u2001, is sent as userId, not the signed-in user's id.
        assertEquals("u2001", backend.last("/circle/getCircleList.json").params.get("userId"));
        assertEquals(3, posts.getAdapter().getCount());
        // populateItems lays out the rows so performItemClick has views to act on; position 2 is
        // the third post, whose id 1101 goes into the started intent.
        shadowOf(posts).populateItems();
        shadowOf(posts).performItemClick(2);
        assertEquals("1101", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void myCircleListsMyOwnPosts() throws Exception {
        BackendServer backend = Backend.fresh();
        Screens.signIn();
        // Changes the id of the user row marked as last logged in; get(0) throws and fails the
        // test if no row matches.
        User me = DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().queryForEq("isLastlogin", 1).get(0);
        me.setId("u1001");
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().update(me);
        // The screen gets no extras, so the userId it sends must come from the stored user changed
        // just above.
        CircleSocietyOfMyActivity activity = Robolectric.buildActivity(CircleSocietyOfMyActivity.class).setup().get();
        list(activity, R.id.plv_post_my);
        assertEquals("u1001", backend.last("/circle/getCircleList.json").params.get("userId"));
    }

    @Test
    public void theGamesAreListed() {
        BackendServer backend = Backend.fresh();
        Screens.signIn();
        CircleSocietyOfGameListActivity activity = Robolectric.buildActivity(CircleSocietyOfGameListActivity.class).setup().get();
        ListView games = list(activity, R.id.lv_topic);
        assertEquals(2, games.getAdapter().getCount());
        assertEquals("1", backend.last("/circle/getGameListForPhone.json").params.get("pageNo"));
    }

    @Test
    public void aTopicsPostsAreListedAndSearchedByName() {
        BackendServer backend = Backend.fresh();
        Screens.signIn();
        CircleSocietyTopicListActivity topic = Robolectric.buildActivity(CircleSocietyTopicListActivity.class,
                new Intent().putExtra("Id", "31").putExtra("title", "Road trips")).setup().get();
        ListView posts = list(topic, R.id.lv_topic);
        // The topic's Id extra, 31, is sent as gambitId, and the reply gives four posts.
        assertEquals("31", backend.last("/circle/findHotListByPlate.json").params.get("gambitId"));
        assertEquals(4, posts.getAdapter().getCount());
        Screens.row(posts, R.id.tv_topic_name, "Coastal road, 300 km in one day");

        CircleSocietyOfSearchActivity search = Robolectric.buildActivity(CircleSocietyOfSearchActivity.class,
                new Intent().putExtra("Id", "31")).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("road");
        // Setting the text alone, with no button press, sends the search, so the test only waits
        // for the request; it carries the typed text as circleName and the Id extra as gambitId.
        Backend.await(() -> backend.last("/circle/findListByGambit.json") != null);
        assertEquals("road", backend.last("/circle/findListByGambit.json").params.get("circleName"));
        assertEquals("31", backend.last("/circle/findListByGambit.json").params.get("gambitId"));
    }

    @Test
    public void aDeletedPostReloadsTheTopicsPosts() {
        BackendServer backend = Backend.fresh();
        Screens.signIn();
        CircleSocietyTopicListActivity topic = Robolectric.buildActivity(CircleSocietyTopicListActivity.class,
                new Intent().putExtra("Id", "31").putExtra("title", "Road trips")).setup().get();
        list(topic, R.id.lv_topic);
        backend.clearLog();
        topic.sendBroadcast(new Intent("com.torviza.ecd.circledeleterefresh"));
        // Running the main looper delivers the broadcast to the screen before the test waits for
        // the reload request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Backend.await(() -> !backend.log().isEmpty());
        BackendServer.Request reload = backend.last("/circle/findHotListByPlate.json");
        assertEquals("31", reload.params.get("gambitId"));
        // A reload after a delete starts again from page 1 of the topic.
        assertEquals("1", reload.params.get("pageNo"));
    }
}
