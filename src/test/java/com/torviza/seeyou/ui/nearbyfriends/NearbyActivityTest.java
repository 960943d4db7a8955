/*
 * Opens a group's member list with the group id as an extra and checks the badges on its rows. It
 * then uses a row's swipe-menu action to make a member a manager and waits for the list to show
 * the new badge. The request parameters are checked against the stub backend's log.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member list of a group, where the owner makes a member a manager. */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {

    @Test
    public void membersAreListedAndOneIsMadeAManager() {
        BackendServer backend = Backend.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class)
                .putExtra("groupid", "g100").putExtra("groupname", "Shenzhen Drivers");
        NearbyActivity activity = Robolectric.buildActivity(NearbyActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_nearby);
        // The adapter is set once the member-list reply arrives.
        Backend.await(() -> list.getAdapter() != null);
        assertEquals("g100", backend.last("/group/memberList.json").params.get("groupId"));
        // Child indexes are offset by the header count, because headers come first among the
        // list's children.
        int first = list.getHeaderViewsCount();
        // The list makes child views only when it is laid out, so it is measured and laid out by
        // hand; a spec of 0 means unspecified.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Row 2 is Li Wei, a member with no badge.
        ViewGroup liWei = (ViewGroup) list.getChildAt(first + 2);
        assertEquals("Li Wei", ((TextView) liWei.findViewById(R.id.nickname_tv)).getText().toString());
        assertEquals(View.GONE, liWei.findViewById(R.id.tv_manager).getVisibility());
        // the owner's row shows the owner badge, a manager's the manager badge
        assertEquals(View.VISIBLE, list.getChildAt(first).findViewById(R.id.item_administrator).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(first + 1).findViewById(R.id.tv_manager).getVisibility());

        // the row's swipe menu: "set as manager"
        TextView setManager = (TextView) ((ViewGroup) liWei.getChildAt(1)).getChildAt(0);
        assertEquals("设置管理员", setManager.getText().toString());
        setManager.performClick();
        // The list is laid out again on each try, because its rows are rebuilt after the reply.
        Backend.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            return list.getChildAt(first + 2).findViewById(R.id.tv_manager).getVisibility() == View.VISIBLE;
        });
        // Li Wei's user id and the group id are sent.
        assertEquals("u1003", backend.last("/group/updateMemberIdentity.json").params.get("userId"));
        assertEquals("g100", backend.last("/group/updateMemberIdentity.json").params.get("groupId"));
    }
}
