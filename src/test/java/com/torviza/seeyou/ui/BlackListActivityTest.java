/*
 * Opens the blacklist screen against the stub backend, waits for the first page, and checks two
 * things: that a row opens that user's profile, and that a change-friend-status broadcast fetches
 * the list again. Rows are counted net of the list's header and footer views, because the
 * pull-to-refresh list adds those to the adapter count.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    @Test
    public void theBlacklistOpensProfilesAndFollowsChanges() {
        BackendServer backend = Backend.fresh();
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_nearby)).getRefreshableView();
        // The adapter count includes header and footer views, so data has arrived only once the
        // count exceeds them.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("1", backend.last("/black/getBlackList.json").params.get("pageNo"));
        int first = list.getHeaderViewsCount();
        // Measuring and laying out the list creates its child views, so the first row's name can
        // be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Spam Sender", ((TextView) list.getChildAt(first).findViewById(R.id.tv_name)).getText().toString());

        // The header count is the adapter position of the first data row.
        shadowOf(list).performItemClick(first);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsPersonActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u3001", profile.getStringExtra("userId"));
        assertEquals("13700003001", profile.getStringExtra("phone"));

        // the profile screen tells of a user taken off the list; the list is asked for again
        backend.reply("/black/getBlackList.json", "{\"code\":0,\"info\":{\"list\":[]}}");
        activity.sendBroadcast(new Intent("com.torviza.ecd.changefriendstatus"));
        Backend.await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Exactly two fetches are expected: the first page and the one set off by the broadcast.
        assertEquals(2, backend.log().stream().filter(r -> r.path.equals("/black/getBlackList.json")).count());
    }
}
