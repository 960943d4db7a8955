/*
 * Tests the group detail screen for group g110 as seen by an owner (u1001), a manager (u1002) and
 * an ordinary member (u1003), all per the backend's data. openAs saves the signed-in user and
 * opens the screen. It waits until both the member grid has an adapter and the group name is
 * filled in, so every later assertion reads loaded data. Owner-only actions are renaming and
 * dismissing. Owners and managers can remove picked members, after which the member list is
 * fetched again. Members can invite contacts, and anyone can quit, which finishes the screen.
 */
package com.torviza.seeyou.ui.rongchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.ConversationTypes.custommessage.AddGroupMessageType;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.AddressBooksActivity;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.ui.nearbyfriends.NearbyActivity;
import com.torviza.seeyou.ui.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** A group's details: what the owner and the members may do. */
@RunWith(RobolectricTestRunner.class)
public class RongGroupDetailActivityTest {

    private BackendServer backend;
    private RongGroupDetailActivity detail;

    /**
     * Creates a new backend each time, so the request log starts empty for the user being opened.
     */
    private void openAs(String userId, int sex) throws Exception {
        backend = Backend.fresh();
        User me = new User();
        me.setId(userId);
        // The name Me reappears in the invitation text, and the sex is sent as quitUserGender when
        // this user quits.
        me.setName("Me");
        me.setSex(sex);
        // isLastlogin 1 makes this row the signed-in user that the screen reads.
        me.setIsLastlogin(1);
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().create(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RongGroupDetailActivity.class)
                .putExtra("TargetId", "g110").putExtra("conversationType", Conversation.ConversationType.GROUP);
        detail = Robolectric.buildActivity(RongGroupDetailActivity.class, intent).setup().get();
        GridView members = detail.findViewById(R.id.gridview);
        // Both conditions are needed: the grid adapter alone can exist before the group name is
        // shown.
        Backend.await(() -> members.getAdapter() != null && text(R.id.group_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static AlertDialog confirm() {
        // Presses the positive button of whichever dialog opened last and returns that dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void theOwnerRenamesTheGroupSeesItsMembersAndDismissesIt() throws Exception {
        // A message is delivered first so the group conversation exists in the store. That lets
        // the pin, do-not-disturb and removal checks below act on a real conversation.
        RongIMClient.getInstance().deliverIncoming(Message.obtain("g110", Conversation.ConversationType.GROUP, TextMessage.obtain("Hi all")));
        openAs("u1001", 1);
        assertEquals("Shenzhen Drivers", text(R.id.group_name));
        // The member count is shown over the group limit, inside fixed wording.
        assertEquals("查看全部圈内成员(3/200)", text(R.id.group_member_size));
        // The owner's quit button reads as dismissing the group.
        assertEquals("解散圈子", text(R.id.group_quit));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_setting_manager).getVisibility());
        // three members, then the add and remove cells
        assertEquals(5, ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount());

        // The member-count row opens NearbyActivity with the group id and the owner's id.
        detail.findViewById(R.id.group_member_size_item).performClick();
        Intent members = shadowOf(detail).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("g110", members.getStringExtra("groupid"));
        assertEquals("u1001", members.getStringExtra("owner"));

        detail.findViewById(R.id.ll_group_name).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(rename).getView()).setText("SZ Drivers");
        confirm();
        Backend.await(() -> backend.last("/group/updateGroup.json") != null);
        assertEquals("SZ Drivers", backend.last("/group/updateGroup.json").params.get("name"));
        // After the update request, the kit's cached group info is renamed too, so chat headers
        // pick up the new name.
        assertEquals("SZ Drivers", RongUserInfoManager.getInstance().getGroupInfo("g110").getName());

        ((SwitchButton) detail.findViewById(R.id.sw_group_top)).setChecked(true);
        ((SwitchButton) detail.findViewById(R.id.sw_group_notfaction)).setChecked(true);
        // The two switches change the stored conversation directly, with no confirmation step.
        assertTrue(RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "g110").isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, "g110"));

        detail.findViewById(R.id.group_quit).performClick();
        confirm();
        // Dismissing runs asynchronously, and the screen finishes only after the deleteGroup
        // reply.
        Backend.await(detail::isFinishing);
        assertEquals("g110", backend.last("/group/deleteGroup.json").params.get("groupId"));
        assertEquals("解散圈子成功", ShadowToast.getTextOfLatestToast());
        // The dismissed group's conversation is removed from the store, and the launcher is
        // started.
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "g110"));
        assertEquals(LauncherActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerRemovesPickedMembers() throws Exception {
        openAs("u1001", 1);
        GridView grid = detail.findViewById(R.id.gridview);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        // Cell 4 is the remove cell: members fill cells 0 to 2, the add cell is 3 and the remove
        // cell is 4.
        grid.getChildAt(4).findViewById(R.id.iv_avatar).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(RongGroupDetailDeteleActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("g110", pick.getStringExtra("fromConversationId"));

        // The picker returns parallel arrays of ids and sexes. Result code 201 selects the removal
        // path.
        Intent picked = new Intent().putExtra("deteleMemberUserId", new String[]{"u1003"}).putExtra("deteleMemberSex", new String[]{"1"});
        shadowOf(detail).receiveResult(pick, 201, picked);
        // once removed, the members are asked for again
        Backend.await(() -> backend.log().stream().filter(r -> r.path.equals("/group/memberList.json")).count() == 2);
        BackendServer.Request remove = backend.last("/group/deleteMember.json");
        assertEquals("g110", remove.params.get("groupId"));
        assertEquals("u1003", remove.params.get("quitUserId"));
        // Removing others leaves the owner on the screen.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aMemberInvitesContactsAndQuits() throws Exception {
        openAs("u1003", 1);
        // A non-owner's quit button reads as leaving the group, and renaming is refused with a
        // toast.
        assertEquals("退出圈子", text(R.id.group_quit));
        detail.findViewById(R.id.ll_group_name).performClick();
        assertEquals("您没有权限修改", ShadowToast.getTextOfLatestToast());

        GridView grid = detail.findViewById(R.id.gridview);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        // Cell 3 is the add cell, which a member can use to open the contacts picker.
        grid.getChildAt(3).findViewById(R.id.iv_avatar).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(AddressBooksActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent().putExtra("Select_user_id", new String[]{"u1004"}).putExtra("Select_user_name", new String[]{"Wang Fang"});
        // Result code 101 with parallel id and name arrays selects the invitation path.
        shadowOf(detail).receiveResult(pick, 101, picked);
        assertEquals("邀请已发出，等待对方确认", ShadowToast.getTextOfLatestToast());
        // the invitation went to the contact, and its copy left this device
        assertEquals(0, RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u1004").size());
        AddGroupMessageType invite = (AddGroupMessageType) RongIMClient.getInstance()
                .getConversation(Conversation.ConversationType.PRIVATE, "u1004").getLatestMessage();
        assertEquals("inviteToJoinGroup", invite.getJoinType());
        // The invitation text joins the inviter's name from openAs with the group's name inside
        // fixed wording.
        assertEquals("Me邀请您加入圈子：Shenzhen Drivers", invite.getContent());

        detail.findViewById(R.id.group_quit).performClick();
        confirm();
        Backend.await(detail::isFinishing);
        BackendServer.Request quit = backend.last("/group/deleteMember.json");
        assertEquals("u1003", quit.params.get("quitUserId"));
        // A member's quit sends their own id and the sex saved by openAs as a string.
        assertEquals("1", quit.params.get("quitUserGender"));
    }

    @Test
    public void aManagerRemovesAMemberAndThenQuits() throws Exception {
        // Sex 2 here, so the quit request below must carry 2 rather than the 1 used for other
        // users.
        openAs("u1002", 2);
        GridView grid = detail.findViewById(R.id.gridview);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        // A manager's grid also ends with the remove cell at position 4.
        grid.getChildAt(4).findViewById(R.id.iv_avatar).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("deteleMemberUserId", new String[]{"u1003"}).putExtra("deteleMemberSex", new String[]{"1"});
        shadowOf(detail).receiveResult(pick, 201, picked);
        Backend.await(() -> backend.log().stream().filter(r -> r.path.equals("/group/memberList.json")).count() == 2);

        detail.findViewById(R.id.group_quit).performClick();
        confirm();
        // The removal already logged a deleteMember request. The wait therefore matches on
        // quitUserId, because a plain non-null check would pass at once.
        Backend.await(() -> "u1002".equals(backend.last("/group/deleteMember.json").params.get("quitUserId")));
        assertEquals("2", backend.last("/group/deleteMember.json").params.get("quitUserGender"));
        // Unlike removing a member, quitting finishes the manager's screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void allMembersAreAskedForSoAManagerPastTheFirstTenIsFound() throws Exception {
        openAs("u1002", 2);
        // Asking with a pageSize of Integer.MAX_VALUE fetches every member, so the signed-in
        // manager is found however far down the list they appear.
        assertEquals(String.valueOf(Integer.MAX_VALUE), backend.last("/group/memberList.json").params.get("pageSize"));
    }
}
