/*
 * Checks forwarding a post, given by the postid, posttitle and postimgurl extras, as a topic
 * message in chat. setUp stores a contact and a group and delivers one incoming message from each,
 * so both appear as recent chats on SelectFriendOrGroupActivity. Sending from that screen or from
 * AddressAndGroupActivity adds a CustomTopicMessageType to each chosen conversation, and lastTopic
 * reads it back. With nothing chosen, the send button only shows a toast. The contacts screen can
 * also search groups and contacts on the server.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.ConversationTypes.custommessage.CustomTopicMessageType;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.ContactUser;
import com.torviza.seeyou.been.GroupInfos;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class SelectFriendOrGroupActivityTest {

    /**
     * Every test uses the same intent, and the last test also starts AddressAndGroupActivity with
     * it directly.
     */
    private final Intent post = new Intent().putExtra("postid", "1001").putExtra("posttitle", "Coastal road")
            .putExtra("postimgurl", "http://images.example/circle/p1001a.png");

    @Before
    public void setUp() throws Exception {
        ContactUser mei = new ContactUser();
        mei.setUserId("u2002");
        mei.setNickName("Mei");
        // createOrUpdate writes the row whether or not one with the same key is already stored.
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getContactUserDao().createOrUpdate(mei);
        GroupInfos group = new GroupInfos();
        group.setGroupId("g301");
        group.setGroupName("Weekend drivers");
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getGroupInfosDao().createOrUpdate(group);
        RongIM.init(RuntimeEnvironment.getApplication());
        // The callbacks are left empty because the tests never wait on the connection result.
        RongIM.connect("u1001", new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
        // One incoming message per conversation puts the group and Mei into the recent-chat list,
        // which gives the two rows counted in the first test.
        RongIMClient.getInstance().deliverIncoming(Message.obtain("g301", Conversation.ConversationType.GROUP, TextMessage.obtain("Who drives on Sunday?")));
        RongIMClient.getInstance().deliverIncoming(Message.obtain("u2002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("Nice photos")));
    }

    /**
     * Returns the content of the newest message in that conversation; it throws if the
     * conversation has no messages or if the last message is not a topic message.
     */
    private static CustomTopicMessageType lastTopic(Conversation.ConversationType type, String targetId) {
        List<Message> messages = RongIMClient.getInstance().getMessages(type, targetId);
        return (CustomTopicMessageType) messages.get(messages.size() - 1).getContent();
    }

    /**
     * Lays out all rows and returns the child index of the row whose title matches; tests pass
     * this index as the item position, which agrees while the list starts at its first row.
     */
    private static int row(ListView list, String title) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) return i;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aPostIsForwardedToARecentChat() {
        SelectFriendOrGroupActivity activity = Robolectric.buildActivity(SelectFriendOrGroupActivity.class, post).setup().get();
        ListView list = activity.findViewById(R.id.lv_result);
        assertEquals(2, list.getAdapter().getCount());
        row(list, "Weekend drivers");
        // Only Mei is ticked here, so the topic goes to the private conversation with u2002.
        shadowOf(list).performItemClick(row(list, "Mei"));
        activity.findViewById(R.id.send_text).performClick();
        assertTrue(activity.isFinishing());
        CustomTopicMessageType topic = lastTopic(Conversation.ConversationType.PRIVATE, "u2002");
        assertEquals("1001", topic.getPostId());
        assertEquals("Coastal road", topic.getTitle());
        // The toast text is a fixed string rather than a resource, so it is compared literally.
        assertEquals("帖子已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupTickedInTheRecentChatsIsStillSentToAfterItsRowIsDrawnAgain() {
        SelectFriendOrGroupActivity activity = Robolectric.buildActivity(SelectFriendOrGroupActivity.class, post).setup().get();
        ListView list = activity.findViewById(R.id.lv_result);
        int group = row(list, "Weekend drivers");
        // After this tick, the getView call below passes the row's own view back as convertView,
        // so the adapter rebinds it in place; the send still reaching g301 shows the tick is kept
        // through that.
        shadowOf(list).performItemClick(group);
        // the list draws the row again into its own view, as after scrolling it off and back
        list.getAdapter().getView(group, list.getChildAt(group), list);
        // Counting before the send lets the check below expect exactly one new message, whatever
        // setUp and earlier sends left behind.
        int sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, "g301").size();
        activity.findViewById(R.id.send_text).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(sent + 1, RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, "g301").size());
        assertEquals("1001", lastTopic(Conversation.ConversationType.GROUP, "g301").getPostId());
    }

    @Test
    public void aPostIsForwardedToAGroupPickedFromTheContacts() {
        SelectFriendOrGroupActivity activity = Robolectric.buildActivity(SelectFriendOrGroupActivity.class, post).setup().get();
        // Sending with nothing picked only shows a toast and keeps the screen open.
        activity.findViewById(R.id.send_text).performClick();
        assertEquals(activity.getString(R.string.PleaseSelectAContactPerson_0267), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // tv_create opens AddressAndGroupActivity and finishes this screen.
        activity.findViewById(R.id.tv_create).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressAndGroupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The contacts screen is built from the intent that was actually started, so it gets
        // whatever extras were passed on.
        AddressAndGroupActivity contacts = Robolectric.buildActivity(AddressAndGroupActivity.class, next).setup().get();
        ListView list = contacts.findViewById(R.id.lv_result);
        shadowOf(list).performItemClick(row(list, "Weekend drivers"));
        contacts.findViewById(R.id.send_text).performClick();
        assertTrue(contacts.isFinishing());
        CustomTopicMessageType topic = lastTopic(Conversation.ConversationType.GROUP, "g301");
        assertEquals("1001", topic.getPostId());
        // A post forwarded this way has no car type set.
        assertNull(topic.getCarType());
    }

    @Test
    public void aPostIsForwardedToAGroupAndAContactFoundOnTheServer() {
        BackendServer backend = Backend.fresh();
        AddressAndGroupActivity contacts = Robolectric.buildActivity(AddressAndGroupActivity.class, post).setup().get();
        contacts.findViewById(R.id.tv_search).performClick();
        assertEquals(contacts.getString(R.string.Searchcontentcannotbeempty_0102), ShadowToast.getTextOfLatestToast());
        // An empty search shows a toast and sends no request, so the log stays empty.
        assertTrue(backend.log().isEmpty());

        ((TextView) contacts.findViewById(R.id.et_search)).setText("EV");
        contacts.findViewById(R.id.tv_search).performClick();
        ListView list = contacts.findViewById(R.id.lv_result);
        // One search queries both groups and contacts with the same text, and the four rows
        // include results from both.
        Backend.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("EV", backend.last("/group/searchGroupList.json").params.get("groupName"));
        assertEquals("EV", backend.last("/communication/getCommucationList.json").params.get("keywords"));
        // a searched group gets a group message, a searched contact a private one to the user id
        shadowOf(list).performItemClick(row(list, "Shenzhen Drivers"));
        shadowOf(list).performItemClick(row(list, "Driver Li"));
        contacts.findViewById(R.id.send_text).performClick();
        assertEquals("1001", lastTopic(Conversation.ConversationType.GROUP, "g100").getPostId());
        assertEquals("1001", lastTopic(Conversation.ConversationType.PRIVATE, "u1003").getPostId());
        // the message store outlives the test: other tests read group g100
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.GROUP, "g100");
    }
}
