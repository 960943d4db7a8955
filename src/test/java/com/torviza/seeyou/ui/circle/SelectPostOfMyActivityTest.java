/*
 * Robolectric tests for the screen that lists the user's own posts so some can be ticked and sent
 * back to a chat. Each test starts from `Backend.fresh()`, which returns the stub server. The
 * tests read the requests it recorded and set the replies it gives. The first test ticks a row and
 * checks the result intent handed back. The second uses `pullUp` to drive paging through touch
 * events. It checks the `pageNo` sent each time and the "no more" toast once a pull brings no new
 * rows.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectPostOfMyActivityTest {

    /** Drags the list up past its end and lets go, as a finger does to load the next page. */
    static void pullUp(PullToRefreshListView view) {
        // All four events share `t` as their down time, and each later event is stamped 10 ms
        // after the one before; the release comes at t + 40.
        long t = SystemClock.uptimeMillis();
        // The finger starts at y = 500, moves to 400, then to 0, a drag of 500 px toward the top,
        // which pulls from the list's end.
        float[] ys = {500, 400, 0};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            // Index i pairs `ys[i]` with `actions[i]`, so the gesture is DOWN at 500, then MOVE at
            // 400 and MOVE at 0, all at x = 100.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
        // Lifting the finger at y = 0 ends the drag, and the pull-up is only acted on at that
        // point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    @Test
    public void theTickedPostsGoBackToTheChat() {
        BackendServer backend = Backend.fresh();
        SelectPostOfMyActivity activity = Robolectric.buildActivity(SelectPostOfMyActivity.class).setup().get();
        PullToRefreshListView posts = activity.findViewById(R.id.plv_post_my);
        ListView list = posts.getRefreshableView();
        // The first page served by the stub has three posts, so three rows means the initial load
        // has been bound.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The opening load must ask for page 1.
        assertEquals("1", backend.last("/circle/findItPostList.json").params.get("pageNo"));

        // The shadow list has no layout pass, so rows have to be created before a click on one of
        // them can hit a row.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.send_text).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries exactly one string, so only the ticked row goes back. Its title,
        // photo URL and id are joined with '=' behind a "[circle]" prefix.
        assertEquals(Arrays.asList("[circle]title=My first road trip=photoUrl=http://images.example/circle/p1101.png=id=1101"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("checkedpost"));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndSaysWhenThereIsNoMore() {
        BackendServer backend = Backend.fresh();
        SelectPostOfMyActivity activity = Robolectric.buildActivity(SelectPostOfMyActivity.class).setup().get();
        PullToRefreshListView posts = activity.findViewById(R.id.plv_post_my);
        ListView list = posts.getRefreshableView();
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // From here on the stub answers the post-list path with a single post, 1103.
        backend.reply("/circle/findItPostList.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":3,\"list\":["
                + "{\"id\":\"1103\",\"title\":\"Washing the car at home\",\"postImageList\":[],\"createDate\":\"2024-04-28 09:00:00\"}]}}");
        pullUp(posts);
        // Three rows plus the one post from the new reply give four, showing the next page is
        // appended rather than replacing the list.
        Backend.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("2", backend.last("/circle/findItPostList.json").params.get("pageNo"));

        pullUp(posts);
        // The wait ends only when the latest toast matches the "no more" string resource.
        Backend.await(() -> activity.getString(R.string.Nomore_0639).equals(ShadowToast.getTextOfLatestToast()));
        // A third page is still requested, but no row is added, so the count stays at four.
        assertEquals("3", backend.last("/circle/findItPostList.json").params.get("pageNo"));
        assertEquals(4, list.getAdapter().getCount());
    }
}
