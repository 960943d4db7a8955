/*
 * Fills the application's friend and group lists directly, then opens the recommendation activity
 * and checks what its grid shows and opens. The card takes at most three people from the friend
 * list and places the group after them. A person opens the contact page with its user id, and the
 * group opens the group detail page. The submit button is checked to toast success and finish.
 */
package com.torviza.seeyou.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Matchfriend;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.YTX.group.GroupDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The recommendation card: matched people and a group, each opening its page, and asking them all at once. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    private RecommendActivity activity;
    private GridView grid;

    /**
     * Builds a matched friend whose login name is 139 followed by the id, e.g. u2002 gives
     * 139u2002.
     */
    private static Matchfriend friend(String id, String name) {
        Matchfriend friend = new Matchfriend();
        friend.id = id;
        friend.nickName = name;
        friend.loginName = "139" + id;
        return friend;
    }

    @Before
    public void setUp() {
        // Four friends are set, one more than the card shows, so the tests show the list being cut
        // to three.
        SensorApplication.getInstance().friendlist = new ArrayList<>(Arrays.asList(
                friend("u2002", "Ben"), friend("u2003", "Cai"), friend("u2004", "Dan"), friend("u2005", "Eve")));
    }

    /**
     * Called after each test has set the group list, because the grid content is checked right
     * after setup.
     */
    private void open() {
        activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        grid = activity.findViewById(R.id.gv_contact_person);
    }

    @Test
    public void threePeopleAndAGroupAreShownAndOpenTheirPages() {
        GroupInfo drivers = new GroupInfo();
        drivers.id = "g100";
        drivers.ytxId = "ytx-g100";
        drivers.name = "Shenzhen Drivers";
        drivers.locate = "Shenzhen";
        drivers.owner = "u1001";
        List<GroupInfo> groups = new ArrayList<>();
        groups.add(drivers);
        SensorApplication.getInstance().grouplist = groups;
        open();
        // Three people plus the one group.
        assertEquals(4, grid.getAdapter().getCount());
        // Position 1 is the second friend, u2003.
        shadowOf(grid).performItemClick(1);
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsPersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("u2003", person.getStringExtra("userId"));
        // Position 3, after the three people, is the group.
        shadowOf(grid).performItemClick(3);
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("Shenzhen Drivers", group.getStringExtra("groupname"));
        // The group detail page is given the ytx id, not the plain group id.
        assertEquals("ytx-g100", group.getStringExtra("ytxid"));
    }

    @Test
    public void withFewerThanThreePeopleTheGroupIsStillShownAndOpenedAsAGroup() {
        SensorApplication.getInstance().friendlist = new ArrayList<>(Arrays.asList(friend("u2002", "Ben")));
        GroupInfo drivers = new GroupInfo();
        drivers.id = "g100";
        drivers.ytxId = "ytx-g100";
        drivers.name = "Shenzhen Drivers";
        drivers.locate = "广东省深圳市";
        List<GroupInfo> groups = new ArrayList<>();
        groups.add(drivers);
        SensorApplication.getInstance().grouplist = groups;
        open();
        // One friend plus the group: the group moves up to position 1.
        assertEquals(2, grid.getAdapter().getCount());
        // getView builds the item directly, so the address can be checked without laying out the
        // grid.
        TextView address = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_qunzu_address);
        assertEquals(View.VISIBLE, address.getVisibility());
        // Only the tail of the locate string is shown, with the province part before it dropped.
        assertEquals("深圳市", address.getText().toString());
        shadowOf(grid).performItemClick(1);
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("ytx-g100", group.getStringExtra("ytxid"));
    }

    @Test
    public void askingSendsTheRequestsAndCloses() {
        // the app's group list was never set: the card shows the people alone
        open();
        // With no group, only the first three of the four friends appear.
        assertEquals(3, grid.getAdapter().getCount());
        activity.findViewById(R.id.submit).performClick();
        // Idles the main looper so the toast and finish that follow the click take effect.
        shadowOf(Looper.getMainLooper()).idle();
        // Expected success toast text.
        assertTrue(ShadowToast.showedToast("申请成功"));
        assertTrue(activity.isFinishing());
    }
}
