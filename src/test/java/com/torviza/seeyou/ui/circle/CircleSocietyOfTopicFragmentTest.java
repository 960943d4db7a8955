/*
 * Exercises the topic fragment on the home screen. The tests cover the eight menu entries and the
 * screen each opens, the banner header and the post it links to, and the contacts and groups
 * stored while it loads. They also cover the post button's dialog, which picks a topic and opens
 * either the video editor or the text editor. open clicks the menu row with the given name and
 * returns the next started intent, so callers clear earlier intents first.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.GroupInfos;
import com.torviza.seeyou.core.SeeyouRongContext;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.ui.accessory.AccessoryQueryActivity;
import com.torviza.seeyou.ui.car.lovecar.CarLoveH5Activity;
import com.torviza.seeyou.ui.car.newcar.CarNewThemeQueryActivity;
import com.torviza.seeyou.ui.netcar.ContractCarActivity;
import com.torviza.seeyou.ui.oil.ChargingAndRefuelingActivity;
import com.torviza.seeyou.ui.plate.TopicListSocietyPlactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleSocietyOfTopicFragmentTest {

    private static Intent open(LauncherActivity home, RecyclerView menu, String name) {
        // Screens.row finds the row whose tv_plate_name shows the name, and the click then starts
        // that entry's screen.
        Screens.row(menu, R.id.tv_plate_name, name).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        CircleSocietyOfTopicFragment topics = Screens.fragment(home, CircleSocietyOfTopicFragment.class);
        RecyclerView menu = ((PullToRefreshRecycleView) topics.getView().findViewById(R.id.gd_gridView)).getRefreshableView();
        // The menu must hold all eight entries before any row is looked up.
        Backend.await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 8);
        shadowOf(home).clearNextStartedActivities();

        assertEquals(AccessoryQueryActivity.class.getName(), open(home, menu, "Car parts").getComponent().getClassName());
        assertEquals(CarNewThemeQueryActivity.class.getName(), open(home, menu, "New cars").getComponent().getClassName());
        assertEquals(CarLoveH5Activity.class.getName(), open(home, menu, "Owners' cars").getComponent().getClassName());
        assertEquals(ContractCarActivity.class.getName(), open(home, menu, "Ride hailing").getComponent().getClassName());
        assertEquals(ChargingAndRefuelingActivity.class.getName(), open(home, menu, "Charging & fuel").getComponent().getClassName());
        Intent plate = open(home, menu, "Road trips");
        assertEquals(TopicListSocietyPlactActivity.class.getName(), plate.getComponent().getClassName());
        // The topic screen gets the topic id in the extra Id, with a capital I, and the topic name
        // in title.
        assertEquals("31", plate.getStringExtra("Id"));
        assertEquals("Road trips", plate.getStringExtra("title"));
        // The row shows the topic's publicNum, 506, as its count.
        assertEquals("506", ((TextView) Screens.row(menu, R.id.tv_plate_name, "Road trips").findViewById(R.id.tv_topic_num)).getText().toString());

        // the menu has no pages: pulling either way loads it whole again
        backend.clearLog();
        // A pull-up still reloads the whole menu, because the menu has no pages.
        Screens.pull((PullToRefreshRecycleView) topics.getView().findViewById(R.id.gd_gridView), true);
        Backend.await(() -> backend.last("/gambitSeeYou/getHomePageMenuList.json") != null);
        // After the reload there are eight items again, not sixteen, so the menu is replaced
        // rather than appended.
        Backend.await(() -> menu.getAdapter().getItemCount() == 8);
    }

    @Test
    public void theBannerShowsItsTitlesAndOpensThePostItLinks() throws Exception {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        CircleSocietyOfTopicFragment topics = Screens.fragment(home, CircleSocietyOfTopicFragment.class);
        RecyclerView menu = ((PullToRefreshRecycleView) topics.getView().findViewById(R.id.gd_gridView)).getRefreshableView();
        Backend.await(() -> menu.getAdapter() != null && backend.last("/banner/getlist.json") != null);
        // The first banner request comes from this fragment and carries ownedPage gambitList.
        assertEquals("gambitList", backend.log().stream().filter(r -> r.path.endsWith("/banner/getlist.json")).findFirst().get().params.get("ownedPage"));
        Screens.row(menu, R.id.tv_plate_name, "Road trips");
        // The banner sits in the list's first child, above the menu rows.
        TextView title = (TextView) menu.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("Spring road trip", title.getText().toString());
        ViewPager pager = menu.getChildAt(0).findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        // The title follows the pager: page 1 shows the second banner's title, and page 2 shows
        // the first banner's title again.
        assertEquals("Weekend car wash offers", title.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("Spring road trip", title.getText().toString());

        shadowOf(home).clearNextStartedActivities();
        pager.setCurrentItem(0);
        Screens.row(menu, R.id.tv_plate_name, "Road trips");
        // Only the pager child whose left edge matches the pager's scroll position is clicked,
        // which is the page now on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), post.getComponent().getClassName());
        // The banner opens the post it links to, whose id is 1001.
        assertEquals("1001", post.getStringExtra("id"));

        // the contacts and groups of the signed-in user are kept for the chats
        assertEquals("13812345678", backend.last("/group/myGroupList.json").params.get("phone"));
        // Loading the fragment stores the signed-in user's groups, one of them here, and three
        // user infos in the chat context.
        List<GroupInfos> groups = DBDaoUtils.getHelper(home).getGroupInfosDao().queryForAll();
        assertEquals(1, groups.size());
        assertEquals("Shenzhen Drivers", groups.get(0).getGroupName());
        assertEquals(3, SeeyouRongContext.getInstance().getmUserInfos().size());
    }

    @Test
    public void thePostButtonOffersTheTopicsOneMayPostTo() {
        BackendServer backend = Backend.fresh();
        LauncherActivity home = Screens.home();
        CircleSocietyOfTopicFragment topics = Screens.fragment(home, CircleSocietyOfTopicFragment.class);
        topics.getView().findViewById(R.id.iv_send_post).performClick();
        // The dialog appears only after the topic list arrives, so the test waits until the dialog
        // exists and has its confirm button.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure) != null);
        Dialog topicsDialog = ShadowDialog.getLatestDialog();
        shadowOf(home).clearNextStartedActivities();
        // Confirming the default choice opens the video editor for topic 32.
        topicsDialog.findViewById(R.id.tv_ensure).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(CircleSocietyEditRadioActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("32", edit.getStringExtra("gambitId"));
        // The dialog closes once an editor has been opened.
        assertTrue(!topicsDialog.isShowing());
    }

    @Test
    public void aSingleTopicToPostToIsOffered() {
        BackendServer backend = Backend.fresh();
        // The publish list is replaced with a single topic, 31.
        backend.reply("/gambitSeeYou/getCanPublishList.json", "{\"code\":0,\"msg\":\"ok\",\"info\":["
                + "{\"id\":\"31\",\"name\":\"Road trips\",\"publicNum\":\"506\",\"status\":\"1\"}]}");
        LauncherActivity home = Screens.home();
        CircleSocietyOfTopicFragment topics = Screens.fragment(home, CircleSocietyOfTopicFragment.class);
        topics.getView().findViewById(R.id.iv_send_post).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure) != null);
        shadowOf(home).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        // With only topic 31 offered, the same confirm opens the text-and-picture editor.
        assertEquals(CircleSocietyEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("31", edit.getStringExtra("gambitId"));
    }
}
