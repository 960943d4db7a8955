/*
 * Exercises the hot-posts fragment on the home screen: listing, liking, inline commenting, paging
 * with pull-up and pull-down, the delete broadcast and the search entry. hotPosts finds the
 * fragment on the opened home screen and waits until its list holds the five posts of the first
 * page. Screens.row then locates a row by its title text. Some tests replace a backend reply to
 * shape the next page.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleSocietyOfPromotionFragmentTest {

    /**
     * Title of the post whose id is 1001. Rows are found by this text, and its like and comment
     * requests carry circleId 1001.
     */
    static final String COASTAL = "Coastal road, 300 km in one day";

    private static PullToRefreshListView hotPosts(LauncherActivity home) {
        CircleSocietyOfPromotionFragment hot = Screens.fragment(home, CircleSocietyOfPromotionFragment.class);
        PullToRefreshListView posts = hot.getView().findViewById(R.id.lv_topic);
        ListView list = posts.getRefreshableView();
        // Waits for the adapter and a count of 5, the full first page, so row lookups do not race
        // the load.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        return posts;
    }

    @Test
    public void hotPostsAreListedAndALikeCountsOnce() {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        ListView list = hotPosts(home).getRefreshableView();
        // The second banner request carries ownedPage hotListPage. skip(1) passes over the first
        // one, which the topic fragment sends with gambitList.
        assertEquals("hotListPage", backend.log().stream().filter(r -> r.path.endsWith("/banner/getlist.json")).skip(1).findFirst().get().params.get("ownedPage"));
        View row = Screens.row(list, R.id.tv_topic_name, COASTAL);
        // Before the like the count reads 12. A single like must raise it to exactly 13.
        assertEquals("12", ((TextView) row.findViewById(R.id.tv_fabulous_num)).getText().toString());
        assertEquals("Nanshan, Shenzhen", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());

        row.findViewById(R.id.iv_fabulous).performClick();
        // The like request is asynchronous, so the test waits for zanPosts before checking the
        // row.
        Backend.await(() -> backend.last("/circle/zanPosts.json") != null);
        assertEquals("1001", backend.last("/circle/zanPosts.json").params.get("circleId"));
        assertEquals("13", ((TextView) row.findViewById(R.id.tv_fabulous_num)).getText().toString());
        // After the like, the icon is switched to the pressed drawable.
        assertEquals(R.drawable.icon_zan_press, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_fabulous)).getDrawable()).getCreatedFromResId());
        assertEquals(home.getString(R.string.LikeSuccess_0025), ShadowToast.getTextOfLatestToast());

        // Earlier starts are cleared so that the next started activity is the one opened by the
        // title click.
        shadowOf(home).clearNextStartedActivities();
        row.findViewById(R.id.tv_topic_name).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the post id in the id extra.
        assertEquals("1001", detail.getStringExtra("id"));
    }

    @Test
    public void aCommentIsSentOnlyWithText() throws Exception {
        BackendServer backend = Backend.fresh();
        Screens.signIn();
        // The user row marked as last logged in is given a name, which the comment request must
        // send as nickName.
        User me = DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().queryForEq("isLastlogin", 1).get(0);
        me.setName("Wang");
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().update(me);
        LauncherActivity home = Screens.home();
        ListView list = hotPosts(home).getRefreshableView();
        View row = Screens.row(list, R.id.tv_topic_name, COASTAL);
        shadowOf(home).clearNextStartedActivities();

        // iv_emoji acts as the send button here. With empty text it shows a toast and opens no
        // screen.
        row.findViewById(R.id.iv_emoji).performClick();
        assertEquals("请输入评论！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((EditText) row.findViewById(R.id.et_comment)).setText("Lovely view ");
        // The text has a trailing space, and reviewsDesc is expected without it.
        row.findViewById(R.id.iv_emoji).performClick();
        Backend.await(() -> backend.last("/circle/addComment.json") != null);
        BackendServer.Request comment = backend.last("/circle/addComment.json");
        assertEquals("1001", comment.params.get("circleId"));
        assertEquals("Lovely view", comment.params.get("reviewsDesc"));
        assertEquals("Wang", comment.params.get("nickName"));
        // After sending, the comment field is cleared and the post's detail screen is opened.
        assertEquals("", ((EditText) row.findViewById(R.id.et_comment)).getText().toString());
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("1001", detail.getStringExtra("id"));
        assertEquals(home.getString(R.string.CommentSuccessful_0164), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingUpAddsTheNextPageAndPullingDownStartsAgain() {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        PullToRefreshListView posts = hotPosts(home);
        ListView list = posts.getRefreshableView();
        // Page 2 reply: post 1003 is already in the list and post 1010 is new, so only one row is
        // added, 5 + 1 = 6.
        String next = "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":2,\"list\":["
                + "{\"id\":\"1003\",\"nickName\":\"Lin\",\"title\":\"Seen already\",\"zanNum\":1,\"createDate\":\"2024-05-03 08:00:00\"},"
                + "{\"id\":\"1010\",\"nickName\":\"Zhou\",\"title\":\"Night drive\",\"zanNum\":0,\"createDate\":\"2024-05-04 22:00:00\"}]}}";
        // Later findHotList requests get this reply instead of the default one.
        backend.reply("/circle/findHotList.json", next);
        Screens.pull(posts, true);
        Backend.await(() -> list.getAdapter().getCount() == 6);
        // Pulling up asks for page 2, with 10 posts per page.
        assertEquals("2", backend.last("/circle/findHotList.json").params.get("pageNo"));
        assertEquals("10", backend.last("/circle/findHotList.json").params.get("pageSize"));
        Screens.row(list, R.id.tv_topic_name, "Night drive");

        // Pulling down asks for page 1 again and rebuilds the list rather than appending to it, so
        // the count drops from 6.
        Screens.pull(posts, false);
        Backend.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("1", backend.last("/circle/findHotList.json").params.get("pageNo"));

        // a post deleted elsewhere reloads the first page
        backend.clearLog();
        // The fragment listens for this action and reloads the first page when it arrives.
        home.sendBroadcast(new Intent("com.torviza.ecd.circledeleterefresh"));
        Backend.await(() -> backend.last("/circle/findHotList.json") != null);
        assertEquals("1", backend.last("/circle/findHotList.json").params.get("pageNo"));
    }

    @Test
    public void theSearchEntryOpensTheHotPostSearch() {
        Backend.fresh();
        LauncherActivity home = Screens.home();
        CircleSocietyOfPromotionFragment hot = Screens.fragment(home, CircleSocietyOfPromotionFragment.class);
        shadowOf(home).clearNextStartedActivities();
        hot.getView().findViewById(R.id.rl_search_post).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleSearchPostActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is told which post list to search through the postType extra, here
        // hotList.
        assertEquals("hotList", search.getStringExtra("postType"));
    }
}
