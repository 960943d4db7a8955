/*
 * Tests the messages tab of LauncherActivity. Before each test, a fresh backend is created, a user
 * row is saved as the last login, and the login token is stored, so the launcher opens straight
 * into the signed-in home. tab is then the view of the RongConversationListFragment found among
 * its fragments. The system notice row is filled from the backend's latest-message reply. Its red
 * point and the newmessage broadcast follow the reply's unread count. Incoming chat messages
 * appear as rows in the kit's conversation list below it.
 */
package com.torviza.seeyou.ui.rongchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.ui.rongchatting.system.FindSysMsgListActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The messages tab of the home screen: the latest system notice above the conversations. */
@RunWith(RobolectricTestRunner.class)
public class RongConversationListFragmentTest {

    private BackendServer backend;
    private LauncherActivity home;
    private View tab;

    /**
     * The saved user, marked with isLastlogin 1, and the login_token preference together let the
     * launcher treat the session as signed in without a login screen.
     */
    @Before
    public void signInAndOpenHome() throws Exception {
        backend = Backend.fresh();
        User me = new User();
        me.setId("u1001");
        me.setLoginName("13800001001");
        me.setIsLastlogin(1);
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().create(me);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "login_token", "u1001");
        home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The fragment is found by type. findFirst().get() fails the setup outright if the tab was
        // never attached.
        tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(RongConversationListFragment.class::isInstance).findFirst().get().getView();
    }

    /**
     * Reads a TextView inside the tab only, so ids that repeat elsewhere in the home screen are
     * not picked up.
     */
    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void theLatestSystemNoticeOpensTheNoticesAndCanBeCleared() {
        View system = tab.findViewById(R.id.rl_system);
        // The notice loads asynchronously and the row stays hidden until it arrives, so the test
        // waits for it to become visible.
        Backend.await(() -> system.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.SystemMessage_0489), text(R.id.tv_name));
        assertEquals("Welcome to SeeYou", text(R.id.tv_content));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_red_point).getVisibility());
        // Several newmessage broadcasts may be sent. reduce keeps the last one, which carries the
        // current count.
        Intent count = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.torviza.ecd.newmessage".equals(i.getAction())).reduce((a, b) -> b).get();
        // The default reply reports one unread notice, which is also why the red point shows.
        assertEquals(1, count.getIntExtra("msgNum", -1));

        // Tapping the row opens the notice list.
        system.performClick();
        assertEquals(FindSysMsgListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A long press offers options. Item 0 hides the row and asks the backend to clean the
        // messages.
        system.performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(0);
        Backend.await(() -> system.getVisibility() == View.GONE);
        assertTrue(backend.log().stream().anyMatch(r -> r.path.equals("/systemPushMsg/cleanMsg.json")));
    }

    @Test
    public void anIncomingMessageListsItsConversationWhichOpensTheChat() {
        RongIMClient.getInstance().deliverIncoming(Message.obtain("u1002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("See you at six")));
        // The kit's list is the first child of the conversationList container, not the container
        // itself.
        ListView list = (ListView) ((ViewGroup) tab.findViewById(R.id.conversationList)).getChildAt(0);
        // The incoming message reaches the list adapter asynchronously.
        Backend.await(() -> list.getAdapter().getCount() > 0);
        // Laying out the list creates its row views, so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.getChildAt(0);
        assertEquals("Chen Jing", ((TextView) row.findViewById(io.rong.imkit.R.id.rc_conversation_title)).getText().toString());
        assertEquals("See you at six", ((TextView) row.findViewById(io.rong.imkit.R.id.rc_conversation_content)).getText().toString());
        // A single incoming message leaves an unread badge of 1.
        assertEquals("1", ((TextView) row.findViewById(io.rong.imkit.R.id.rc_unread_message)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        // The tap starts a link that resolves to ConversationActivity and carries the sender as
        // its targetId query parameter.
        assertEquals(ConversationActivity.class.getName(), home.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("u1002", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void aReadSystemNoticeStaysListedWithoutTheRedPoint() {
        // Waiting for the first notice makes sure the default reply was consumed before the
        // override below takes effect.
        Backend.await(() -> "Welcome to SeeYou".equals(text(R.id.tv_content)));
        // The replacement reply has a count of 0 and a new title, so only the next request for the
        // latest message sees it.
        backend.reply("/systemPushMsg/getLatestMsg.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":0,"
                + "\"msg\":{\"title\":\"Your post was featured\",\"createDate\":\"2019-05-20 18:30:00\"}}}");
        // Tapping the menu_1 tab reloads the notice.
        home.findViewById(R.id.menu_1).performClick();
        Backend.await(() -> "Your post was featured".equals(text(R.id.tv_content)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_system).getVisibility());
        // A count of 0 keeps the row listed but hides the red point.
        assertEquals(View.GONE, tab.findViewById(R.id.iv_red_point).getVisibility());
    }
}
