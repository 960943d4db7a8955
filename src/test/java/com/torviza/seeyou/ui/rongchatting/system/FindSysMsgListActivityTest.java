/*
 * Checks the system notice screens against the backend server. The list shows two notices in a
 * pull-to-refresh RecyclerView, and a row click opens SystemMsgDetailActivity with the notice's
 * id. The detail screen marks the notice read, and its right button deletes it. A pull up loads
 * page 2, while leaving and coming back reloads page 1 only, dropping the appended rows.
 */
package com.torviza.seeyou.ui.rongchatting.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.rongchatting.SystemMsgDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FindSysMsgListActivityTest {

    @Test
    public void aSystemNoticeIsReadFromTheListAndDeleted() {
        BackendServer backend = Backend.fresh();
        FindSysMsgListActivity list = Robolectric.buildActivity(FindSysMsgListActivity.class).setup().get();
        // The RecyclerView sits inside the pull-to-refresh view and is reached through
        // getRefreshableView.
        RecyclerView recycler = ((PullToRefreshRecycleView) list.findViewById(R.id.rl_view)).getRefreshableView();
        Backend.await(() -> recycler.getAdapter() != null);
        assertEquals(2, recycler.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView makes it bind its rows, so getChildAt(0)
        // returns the first notice's view.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        TextView title = recycler.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("Welcome to SeeYou", title.getText().toString());

        // The row click must start the detail screen with the notice id "m1" in its "id" extra.
        recycler.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SystemMsgDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("m1", open.getStringExtra("id"));

        SystemMsgDetailActivity detail = Robolectric.buildActivity(SystemMsgDetailActivity.class, open).setup().get();
        TextView detailTitle = detail.findViewById(R.id.tv_title);
        // The test waits until the detail title has text, then checks that a readMsg request
        // carried m1 and that the title matches the list row.
        Backend.await(() -> detailTitle.getText().length() > 0);
        assertEquals("m1", backend.last("/systemPushMsg/readMsg.json").params.get("id"));
        assertEquals("Welcome to SeeYou", detailTitle.getText().toString());

        // The right title button must send deleteMsg for m1 and finish the detail screen; the wait
        // ends once isFinishing is true.
        detail.findViewById(R.id.right_btn_layout).performClick();
        Backend.await(detail::isFinishing);
        assertEquals("m1", backend.last("/systemPushMsg/deleteMsg.json").params.get("id"));
    }

    @Test
    public void comingBackReloadsOnlyTheFirstPage() {
        BackendServer backend = Backend.fresh();
        ActivityController<FindSysMsgListActivity> screen = Robolectric.buildActivity(FindSysMsgListActivity.class).setup();
        PullToRefreshRecycleView pull = screen.get().findViewById(R.id.rl_view);
        RecyclerView recycler = pull.getRefreshableView();
        Backend.await(() -> recycler.getAdapter() != null);
        // The next list reply holds one older notice, m3, so a pull up must append it to the first
        // two (2 + 1 = 3 items) and ask with pageNo 2.
        backend.reply("/systemPushMsg/findMsgList.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"list\":["
                + "{\"id\":\"m3\",\"title\":\"Older notice\",\"read\":1,\"createDate\":\"2019-05-01 08:00:00\"}]}}");
        Gestures.pull(pull, false);
        Backend.await(() -> recycler.getAdapter().getItemCount() == 3);
        assertEquals("2", backend.last("/systemPushMsg/findMsgList.json").params.get("pageNo"));

        // With the replies and the log cleared, the reload gets the same two-notice answer as the
        // first load, and the log holds only the reload's request.
        backend.clearReplies();
        backend.clearLog();
        // Pausing and resuming stands for coming back to the screen; the reload must ask for
        // pageNo 1 and replace the three rows with two rather than append to them.
        screen.pause().resume();
        Backend.await(() -> backend.last("/systemPushMsg/findMsgList.json") != null);
        assertEquals("1", backend.last("/systemPushMsg/findMsgList.json").params.get("pageNo"));
        assertEquals(2, recycler.getAdapter().getItemCount());
    }
}
