/*
 * Drives the profile screen in two roles: one's own page, opened with the reviseInfo extra, and
 * another user's page as a stranger, a blacklisted user or a friend. Each open() queues a
 * getPersonalInfo reply with the chosen id and relationship, builds a new activity, and waits for
 * the nickname. Helpers click a view or a popup menu item and confirm the latest dialog; the
 * started intents and the backend log then show where each action went. Native graphics mode lets
 * a real bitmap be encoded for the photo-wall upload.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.ui.userinfo.ContactsPersonInfoActivity;
import com.torviza.seeyou.ui.userinfo.PhotoWallActivity;
import com.torviza.seeyou.ui.userinfo.UserInfoChangeActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A profile page: one's own (to edit, with the photo wall) and another user's (friend request, chat, the more menu). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsPersonActivityTest {

    private BackendServer backend;
    private ContactsPersonActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
    }

    /**
     * The reply always names Ben so the wait knows loading has finished, and the logged findUserId
     * checks that the page asked for the id it was given.
     */
    private void open(String userId, boolean mine, String relationship) {
        backend.reply("/user/getPersonalInfo.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"" + userId + "\",\"nickName\":\"Ben\","
                + "\"loginName\":\"13900000002\",\"headImgUrl\":\"http://avatar-cdn.example/u2002.jpg\",\"sex\":0,\"schoolName\":\"Tongji\","
                + "\"relationship\":\"" + relationship + "\",\"userPhotoWall\":[{\"id\":\"w9\",\"photoUrl\":\"http://photos.example/wall/9.jpg\"}]}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ContactsPersonActivity.class).putExtra("userId", userId);
        if (mine) {
            // The reviseInfo extra switches the page to one's own editing view.
            start.putExtra("reviseInfo", "reviseInfo");
        }
        activity = Robolectric.buildActivity(ContactsPersonActivity.class, start).setup().get();
        TextView name = activity.findViewById(R.id.tv_nickName);
        Backend.await(() -> "Ben".equals(name.getText().toString()));
        assertEquals(userId, backend.last("/user/getPersonalInfo.json").params.get("findUserId"));
    }

    /**
     * Returns the next intent started after the click, or null if none was started.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Matches by label text, not position, since the items differ with the relationship; an
     * unknown label fails the test.
     */
    private void menu(String item) {
        activity.findViewById(R.id.iv_user_more).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(((TextView) items.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Idling runs the work that the positive button queues on the main looper.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myOwnProfileOpensItsEditorsAndAPhotoJoinsTheWall() throws Exception {
        open("u1001", true, "myself");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_change).getVisibility());
        // One's own page hides the footer and, with no signature in the reply, shows the
        // edit-signature prompt.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_footer).getVisibility());
        assertEquals(activity.getString(R.string.EditorsPersonalSignature_0635), ((TextView) activity.findViewById(R.id.tv_signature)).getText().toString());
        assertEquals(UserInfoChangeActivity.class.getName(), click(R.id.rl_user_detail).getComponent().getClassName());
        Intent wall = click(R.id.rl_image_wall);
        assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("isMySelf", wall.getStringExtra("isMySelf"));
        assertEquals("u1001", wall.getStringExtra("findUserId"));

        activity.findViewById(R.id.ll_update_photo).performClick();
        // The negative button of the photo dialog is expected to start a gallery pick with
        // ACTION_PICK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 120x90 PNG written to disk is returned as the pick result, so the upload has a real
        // image to read.
        File photo = File.createTempFile("wall", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clearing the log makes the two later last() lookups see only requests caused by this
        // pick.
        backend.clearLog();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Backend.await(() -> backend.last("/userPhotoWall/addPhotoWall.json") != null);
        // The photoUrl sent to addPhotoWall is expected to be a numbered .jpg under the storage
        // host.
        assertTrue(backend.last("/userPhotoWall/addPhotoWall.json").params.get("photoUrl")
                .matches("http://cnl\\.oss-cn-zhangjiakou\\.aliyuncs\\.com/\\d+\\.jpg"));
        // The profile is expected to be fetched again after the photo joins the wall.
        Backend.await(() -> backend.last("/user/getPersonalInfo.json") != null);
    }

    @Test
    public void anotherUsersProfileAsksForFriendshipOnceAndOpensTheChat() {
        open("u2002", false, "stranger");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add_friend).getVisibility());
        Intent details = click(R.id.rl_user_detail);
        assertEquals(ContactsPersonInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("u2002", details.getStringExtra("userId"));

        // The first tap sends a friend request; the second is refused at once with a toast.
        activity.findViewById(R.id.ll_add_friend).performClick();
        Backend.await(() -> "消息已发出，等待对方确认".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.ll_add_friend).performClick();
        assertEquals("请勿重复申请", ShadowToast.getTextOfLatestToast());

        Intent chat = click(R.id.ll_chat);
        // The chat is opened through a URI whose targetId and title query carry the user id and
        // nickname, and the profile page finishes.
        assertEquals("u2002", Uri.parse(chat.getDataString()).getQueryParameter("targetId"));
        assertEquals("Ben", Uri.parse(chat.getDataString()).getQueryParameter("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMoreMenuFollowsTheRelationship() {
        open("u2002", false, "stranger");
        menu(activity.getString(R.string.SendTheBusinessCard_0246));
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFriendOrGroupActivity.class.getName(), card.getComponent().getClassName());
        // The card message packs name, head URL and phone into one string, split by semicolons
        // after the [card] prefix.
        assertEquals("[card]name=Ben;head=http://avatar-cdn.example/u2002.jpg;phone=13900000002", card.getStringExtra("message"));
        // Blacklisting, once confirmed, calls black/add and closes the page.
        menu(activity.getString(R.string.Blacklist_0238));
        confirm();
        Backend.await(activity::isFinishing);
        assertEquals("u2002", backend.last("/black/add.json").params.get("blackUserId"));

        // Reopening as black offers the remove entry, which calls black/remove.
        open("u2002", false, "black");
        menu("移出黑名单");
        confirm();
        Backend.await(activity::isFinishing);
        assertEquals("u2002", backend.last("/black/remove.json").params.get("blackUserId"));

        // For a friend, the add-friend button is hidden and the menu offers delete, which calls
        // deleteFriend and shows the success toast.
        open("u2002", false, "friend");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_add_friend).getVisibility());
        menu(activity.getString(R.string.DeleteFriends_0261));
        confirm();
        Backend.await(activity::isFinishing);
        assertEquals("u2002", backend.last("/communication/deleteFriend.json").params.get("friendId"));
        assertEquals(activity.getString(R.string.SuccessfulDeletion_0239), ShadowToast.getTextOfLatestToast());
    }
}
