/*
 * Exercises the older profile screen for another user, whose ViewPager holds a details fragment
 * and a posts fragment. setUp signs in and queues a getInfoByPhone reply for a stranger. open()
 * builds the activity and waits until the details fragment shows the name. The tests then drive
 * the fragments' views, the title popup menu and the backend log to check the friend request, the
 * map link, the post list, and deleting a friend, which also removes the local contact.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.db.ContactSqlManager;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.YTX.local.AMapShowActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The older profile page of another user: the details page, the posts page and the menu by relationship. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPerson2ActivityTest {

    private BackendServer backend;
    private ContactsPerson2Activity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        // no login name: the page hands it to the details page as its "auto" flag, which would hide the request
        backend.reply("/user/getInfoByPhone.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"u2002\",\"nickName\":\"Ben\","
                + "\"sex\":0,\"emotion\":\"3\",\"address\":\"Xi'an\",\"lat\":\"34.26\",\"lon\":\"108.94\",\"inviteCode\":\"INV2\",\"relationship\":\"stranger\"}}");
    }

    /**
     * Returns the root view of the first held fragment of that class, or null while none is
     * attached; the wait in open() relies on that null.
     */
    private View page(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Each call builds a new activity and replaces the field, so a test can reopen the page after
     * changing local data.
     */
    private void open() {
        activity = Robolectric.buildActivity(ContactsPerson2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactsPerson2Activity.class).putExtra("userId", "u2002")).setup().get();
        // Waits on both the fragment and its name text, since the fragment can exist before the
        // reply has filled it in.
        Backend.await(() -> page(ContactsPersonOtherFragment.class) != null
                && "Ben".equals(((TextView) page(ContactsPersonOtherFragment.class).findViewById(R.id.tv_name)).getText().toString()));
    }

    /**
     * Opens the title menu and returns the item labels from the latest popup, in display order.
     */
    private List<String> menu() {
        activity.getTitleView().findViewById(R.id.contacts_add_person).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            texts.add(((TextView) items.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theDetailsAskForFriendshipAndShowThePlaceAndThePostsOpen() {
        open();
        View info = page(ContactsPersonOtherFragment.class);
        // sex 0 is expected to read as the Male string, and emotion 3 as InLove.
        assertEquals(activity.getString(R.string.Male_0300), ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals(activity.getString(R.string.InLove_0297), ((TextView) info.findViewById(R.id.tv_marriage_state)).getText().toString());
        assertEquals("INV2", ((TextView) info.findViewById(R.id.tv_inviteCode)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.submit).getVisibility());

        // The first tap sends the request; the second is refused at once with a do-not-repeat
        // toast.
        info.findViewById(R.id.submit).performClick();
        Backend.await(() -> "消息已发出，等待对方确认".equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.submit).performClick();
        assertEquals("消息已发出，请勿重复申请", ShadowToast.getTextOfLatestToast());
        // Tapping the address opens the map screen with the lat from the profile reply.
        info.findViewById(R.id.tv_address).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(AMapShowActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(34.26, map.getDoubleExtra("lat", 0), 0.0001);

        // The posts tab switches the pager to page 1; the posts are asked for with the viewed
        // user's id as findUserId.
        activity.findViewById(R.id.tv_other_dynamic).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        ListView posts = ((PullToRefreshListView) page(ContactsPersonActionFragment.class).findViewById(R.id.lv_my_topiclist)).getRefreshableView();
        Backend.await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 2);
        assertEquals("u2002", backend.last("/circle/findItPostList.json").params.get("findUserId"));
        // Position 1 is expected to open post 1101 in the circle detail screen.
        shadowOf(posts).performItemClick(1);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1101", post.getStringExtra("id"));
    }

    @Test
    public void onlyAFriendCanBeDeletedAndDeletingMarksTheContact() {
        open();
        List<String> strangerMenu = menu();
        // A stranger's menu has two items and no delete-friend entry.
        assertEquals(2, strangerMenu.size());
        assertFalse(strangerMenu.contains("删除好友"));

        // Saving a type 1 contact with this user id makes the reopened page treat the user as a
        // friend, which adds delete to the menu.
        Commucation friend = new Commucation();
        friend.setUserId("u2002");
        friend.setPhone("13900000002");
        friend.setNickName("Ben");
        friend.setType("1");
        ContactSqlManager.insertContact(friend);
        open();
        assertTrue(menu().contains("删除好友"));
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout);
        // Item 1 is expected to be the delete entry in a friend's menu; confirming it sends
        // deleteFriend and finishes the page.
        items.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.await(activity::isFinishing);
        assertEquals("u2002", backend.last("/communication/deleteFriend.json").params.get("friendId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete also removes the contact stored under that phone.
        assertFalse(ContactSqlManager.hasContact("13900000002"));
    }
}
