/*
 * Checks the two group lists on the home screen of the user that Screens.home signs in. The
 * recommended list sends the signed-in phone, opens GroupDetailActivity for a tapped row, and asks
 * for page 2 on a pull-up. The user's own groups are reached through the second tab of
 * ShoppingMallFragment, and a tapped row opens a chat whose data uri carries the group id and
 * name. That list reloads whole on a pull-up, can be pulled again after a failed reload, and
 * reloads when the group-created broadcast arrives.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.ui.ShoppingMallFragment;
import com.torviza.seeyou.ui.YTX.group.GroupDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupTabsTest {

    @Test
    public void recommendedGroupsOpenTheirDetailsAndPage() {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        CricleRecommendFragment recommended = Screens.fragment(home, CricleRecommendFragment.class);
        PullToRefreshListView groups = recommended.getView().findViewById(R.id.lv_recommend);
        ListView list = groups.getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        // The phone sent is the one Screens.signIn stores, 13812345678.
        assertEquals("13812345678", backend.last("/group/recommendGroupList.json").params.get("phone"));
        View ev = Screens.row(list, R.id.tv_qunzu_name, "EV Owners");
        shadowOf(home).clearNextStartedActivities();
        // indexOfChild gives the row's place among the laid-out children, and adding the first
        // visible position turns it into the list position that performItemClick expects; for
        // example child 0 with first visible 0 is position 0.
        shadowOf(list).performItemClick(list.indexOfChild(ev) + list.getFirstVisiblePosition());
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g200", detail.getStringExtra("groupid"));
        assertEquals("EV Owners", detail.getStringExtra("groupname"));

        // true drags the finger upward past the end of the list, and the next request asking for
        // pageNo 2 shows the page moved on.
        Screens.pull(groups, true);
        Backend.await(() -> "2".equals(backend.last("/group/recommendGroupList.json").params.get("pageNo")));
    }

    @Test
    public void myGroupsOpenTheirChats() {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        ShoppingMallFragment mall = Screens.fragment(home, ShoppingMallFragment.class);
        ViewPager tabs = mall.getView().findViewById(R.id.vPager);
        mall.getView().findViewById(R.id.tv_tab_2).performClick();
        assertEquals(1, tabs.getCurrentItem());
        CircleMineFragment mine = Screens.fragment(home, CircleMineFragment.class);
        PullToRefreshListView groups = mine.getView().findViewById(R.id.lv_recommend_group);
        ListView list = groups.getRefreshableView();
        // Waiting for a count of 2 makes sure the loaded groups are shown, not just an adapter
        // that is still empty.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View mineRow = Screens.row(list, R.id.tv_qunzu_name, "Shenzhen Drivers");
        shadowOf(home).clearNextStartedActivities();
        shadowOf(list).performItemClick(list.indexOfChild(mineRow) + list.getFirstVisiblePosition());
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("g100", chat.getData().getQueryParameter("targetId"));
        assertEquals("Shenzhen Drivers", chat.getData().getQueryParameter("title"));

        // the list is not paged: a pull-up fetches it whole and shows it as the server sends it
        backend.reply("/group/myGroupList.json", "{\"code\":0,\"info\":[{\"id\":\"g101\",\"name\":\"EV Club\"},"
                + "{\"id\":\"g100\",\"name\":\"Shenzhen Drivers\"}]}");
        // Clearing the log before the pull makes the next await succeed only on the request this
        // pull sends, not on one left from the first load.
        backend.clearLog();
        Screens.pull(groups, true);
        Backend.await(() -> backend.last("/group/myGroupList.json") != null);
        mineRow = Screens.row(list, R.id.tv_qunzu_name, "Shenzhen Drivers");
        shadowOf(list).performItemClick(list.indexOfChild(mineRow) + list.getFirstVisiblePosition());
        assertEquals("g100", shadowOf(home).getNextStartedActivity().getData().getQueryParameter("targetId"));

        // a failed reload ends the spinner, so the list can be pulled again
        backend.reply("/group/myGroupList.json", "{\"code\":500,\"msg\":\"busy\"}");
        backend.clearLog();
        // false drags downward past the start; because the log is cleared before each pull, the
        // second await below can only pass if the second pull was accepted after the failure.
        Screens.pull(groups, false);
        Backend.await(() -> backend.last("/group/myGroupList.json") != null);
        backend.clearLog();
        Screens.pull(groups, false);
        Backend.await(() -> backend.last("/group/myGroupList.json") != null);

        // a group created elsewhere reloads the list
        backend.clearLog();
        // The reload shows up as a new myGroupList request in the log cleared just before.
        home.sendBroadcast(new Intent("com.torviza.ecd.creategroupsuccess"));
        Backend.await(() -> backend.last("/group/myGroupList.json") != null);
        // Tapping the first tab header moves the pager back to page 0.
        mall.getView().findViewById(R.id.tv_tab_1).performClick();
        assertEquals(0, tabs.getCurrentItem());
    }
}
