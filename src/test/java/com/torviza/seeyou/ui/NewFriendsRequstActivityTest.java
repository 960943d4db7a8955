/*
 * Checks the new-friend request list: it loads two requests from the stub backend, lets the
 * pending one be accepted, reloads the list to show the new state, and deletes the whole list from
 * the title button. Backend replies are queued before the clicks that trigger them, and the
 * request log shows which calls were made.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewFriendsRequstActivityTest {

    /**
     * Returns the accept button of one row. Measuring and laying the list out first makes it build
     * its row views, since before layout getChildAt has no child to return; the 2000-pixel height
     * leaves room for both rows.
     */
    private static TextView agree(ListView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(row).findViewById(R.id.agree);
    }

    @Test
    public void aFriendRequestIsAcceptedAndTheListCleared() {
        BackendServer backend = Backend.fresh();
        NewFriendsRequstActivity activity = Robolectric.buildActivity(NewFriendsRequstActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        Backend.await(() -> list.getAdapter() != null);
        // The stub's first list holds two requests: row 0 is still pending and can be accepted,
        // while row 1 is already handled, so its button is disabled.
        assertEquals(2, list.getAdapter().getCount());
        TextView pending = agree(list, 0);
        assertEquals("接受", pending.getText().toString());
        assertTrue(pending.isEnabled());
        assertFalse(agree(list, 1).isEnabled());

        // once accepted, the server lists the request as accepted; the screen reloads the list
        backend.reply("/communication/newFriendsList.json", "{\"code\":0,\"info\":{\"list\":["
                + "{\"id\":\"u2001\",\"addName\":\"Zhao Lei\",\"status\":\"1\"},"
                + "{\"id\":\"u2002\",\"addName\":\"Sun Mei\",\"status\":\"1\"}]}}");
        // The accept click sends addNewFriends with the first row's id and then fetches the list
        // again, which now returns the queued reply.
        pending.performClick();
        // Two list requests means the first load plus the reload; the row must also be disabled,
        // so the text check below runs on the reloaded row.
        Backend.await(() -> backend.log().stream().filter(r -> r.path.endsWith("newFriendsList.json")).count() == 2
                && !agree(list, 0).isEnabled());
        assertEquals("u2001", backend.last("/communication/addNewFriends.json").params.get("id"));
        assertEquals("已接受", agree(list, 0).getText().toString());

        // The right title button deletes all requests; the test waits for the confirmation toast
        // and then checks the delete request was sent.
        View deleteAll = activity.findViewById(R.id.right_btn_layout);
        deleteAll.performClick();
        Backend.await(() -> "已全部删除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.log().stream().anyMatch(r -> r.path.equals("/communication/daleteNewFriendsList.json")));
    }
}
