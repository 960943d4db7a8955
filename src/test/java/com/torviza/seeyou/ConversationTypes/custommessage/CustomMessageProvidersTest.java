/*
 * Robolectric tests that feed custom messages into the IM client as incoming ones, open the app's
 * conversation fragment in a bare FragmentActivity, and check how each message type is drawn and
 * how its card reacts. Rows are read after a forced layout, and clicks go through the list's
 * shadow or the card's buttons. Answers are checked in two places: as EventBus events collected by
 * this instance, and as the extra text stored on the message. A last case checks that opening a
 * conversation clears its unread count and that system conversations hide the input area.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.event.AddFriendEvent;
import com.torviza.seeyou.event.AddGroupEvent;
import com.torviza.seeyou.event.BroadcastRefuseGifView;
import com.torviza.seeyou.ui.TrackReplayActivity;
import com.torviza.seeyou.ui.rongchatting.ConversationFragmentEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** The app's providers, registered by SensorApplication, draw and answer its custom messages in a conversation. */
@RunWith(RobolectricTestRunner.class)
public class CustomMessageProvidersTest {

    /**
     * Events of all three types land here in arrival order, so each test indexes them by the order
     * of its clicks.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus chooses the handler by parameter type; all three overloads add to the same list.
     */
    @Subscribe
    public void on(AddFriendEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(AddGroupEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(BroadcastRefuseGifView event) {
        events.add(event);
    }

    @Before
    public void listen() {
        // JUnit creates a fresh instance for each test, so registration happens per test and is
        // paired with the unregister below; otherwise earlier instances would keep collecting
        // events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static void deliver(Conversation.ConversationType type, String targetId, MessageContent content) {
        // Message.obtain pairs the content with its conversation, and the client then treats it as
        // received, so it counts as unread until the conversation is opened.
        RongIMClient.getInstance().deliverIncoming(Message.obtain(targetId, type, content));
    }

    private static View open(Conversation.ConversationType type, String targetId) {
        ConversationFragmentEx fragment = ConversationFragmentEx.newInstance(type, targetId);
        // The fragment takes its conversation from this URI, which is built from the type's name
        // and the target id, ending in ?targetId= followed by the id.
        fragment.setUri(Uri.parse("rong://com.torviza.seeyou/conversation/" + type.getName() + "?targetId=" + targetId));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is ready when it returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static View row(ListView list, int position) {
        // The list is laid out 480 px wide and 4000 px tall, tall enough that every row of these
        // short conversations is created, so the child index equals the adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCustomMessageIsDrawnByItsProvider() {
        // The row shows the text after the [addfriend] prefix, not the prefix itself.
        deliver(Conversation.ConversationType.PRIVATE, "u5001", AddFriendAndGroupMessageType.obtain("[addfriend]Zhao Lei wants to add you", null));
        deliver(Conversation.ConversationType.PRIVATE, "u5001", ConverdationFootPrintType.obtain("08:00", "09:30", "Trip to Dameisha", null));
        deliver(Conversation.ConversationType.PRIVATE, "u5001", new BroadcastNearMessageType(0, "TC:acceptSayHi"));
        deliver(Conversation.ConversationType.PRIVATE, "u5001", CustomTopicMessageType.obtain("p1", "A post", null, "", ""));
        // The conversation is opened after four deliveries, and then a text is sent from the input
        // box, which adds a fifth row at the end.
        View screen = open(Conversation.ConversationType.PRIVATE, "u5001");
        ((TextView) screen.findViewById(io.rong.imkit.R.id.rc_edit_text)).setText("Hello");
        screen.findViewById(io.rong.imkit.R.id.rc_send).performClick();

        ListView list = screen.findViewById(io.rong.imkit.R.id.rc_list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Zhao Lei wants to add you", text(row(list, 0), R.id.chatting_text));
        assertEquals("Trip to Dameisha", text(row(list, 1), R.id.tv_myfoot));
        // For the broadcast message only the presence of its container is checked.
        assertNotNull(row(list, 2).findViewById(R.id.rl_mystery_brocast_message));
        assertEquals("A post", text(row(list, 3), R.id.tv_topic_name));
        assertEquals("Hello", text(row(list, 4), io.rong.imkit.R.id.rc_text));
    }

    @Test
    public void tappingAFootprintReplaysItsTrack() {
        // Start and end are epoch milliseconds passed as strings; the replay intent must carry
        // them as longs, for example 1500000000000L.
        deliver(Conversation.ConversationType.PRIVATE, "u5006", ConverdationFootPrintType.obtain("1500000000000", "1500003600000", "Trip to Dameisha", null));
        ListView list = open(Conversation.ConversationType.PRIVATE, "u5006").findViewById(io.rong.imkit.R.id.rc_list);
        // Laying out first gives the item click a row view to act on.
        row(list, 0);
        shadowOf(list).performItemClick(0);
        Intent replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrackReplayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(1500000000000L, replay.getLongExtra("starttime", 0));
        assertEquals(1500003600000L, replay.getLongExtra("endtime", 0));
    }

    @Test
    public void requestsAreAcceptedOrRefusedFromTheirCards() {
        deliver(Conversation.ConversationType.PRIVATE, "u5002", AddFriendAndGroupMessageType.obtain("[addfriend]Sun Mei wants to add you", null));
        deliver(Conversation.ConversationType.GROUP, "g100", AddGroupMessageType.obtain("u2001", "g100", "Zhao Lei applies to join", "Weekend drives", "applyToJoinGroup"));
        deliver(Conversation.ConversationType.PRIVATE, "u5003", new BroadcastNearMessageType(1, "TC:refuseFlower"));

        ListView friend = open(Conversation.ConversationType.PRIVATE, "u5002").findViewById(io.rong.imkit.R.id.rc_list);
        View card = row(friend, 0);
        shadowOf(friend).performItemClick(0);
        // The button belongs to the row laid out before the tap.
        card.findViewById(R.id.btn_argee).performClick();
        // Flag 0 means agree and 1 means refuse, as asserted here and in the later checks.
        assertEquals(0, ((AddFriendEvent) events.get(0)).getFlag());
        // The decision is stored as the message's extra, which the provider reads when it draws
        // the row again.
        assertEquals("已同意好友申请", RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u5002").get(0).getExtra());
        // drawn again, the card shows the decision instead of the buttons
        assertEquals(View.GONE, row(friend, 0).findViewById(R.id.ll_addfriend_layout).getVisibility());
        assertEquals("已同意好友申请", text(row(friend, 0), R.id.tv_text));

        ListView group = open(Conversation.ConversationType.GROUP, "g100").findViewById(io.rong.imkit.R.id.rc_list);
        // The group card shows the reason passed as the fourth obtain argument.
        assertEquals("Weekend drives", text(row(group, 0), R.id.tv_applyReason));
        shadowOf(group).performItemClick(0);
        row(group, 0).findViewById(R.id.btn_refuse).performClick();
        // This is index 1 because the friend answer was collected first; the group id, user id and
        // join type are copied from the message.
        AddGroupEvent refuse = (AddGroupEvent) events.get(1);
        assertEquals(1, refuse.getFlag());
        assertEquals("g100", refuse.getGroupId());
        assertEquals("u2001", refuse.getUserId());
        assertEquals("applyToJoinGroup", refuse.getJoinType());

        ListView gift = open(Conversation.ConversationType.PRIVATE, "u5003").findViewById(io.rong.imkit.R.id.rc_list);
        row(gift, 0);
        // For the broadcast card the tap alone sends the answer: flag 1, with the message type
        // taken from the message.
        shadowOf(gift).performItemClick(0);
        BroadcastRefuseGifView answer = (BroadcastRefuseGifView) events.get(2);
        assertEquals(1, answer.getFlag());
        assertEquals("TC:refuseFlower", answer.getMsgType());
    }

    @Test
    public void requestsAreAnsweredWithoutTappingTheCardFirst() {
        deliver(Conversation.ConversationType.PRIVATE, "u5005", AddFriendAndGroupMessageType.obtain("[addfriend]Qian Yu wants to add you", null));
        deliver(Conversation.ConversationType.GROUP, "g101", AddGroupMessageType.obtain("u2002", "g101", "Qian Yu applies to join", "Night rides", "applyToJoinGroup"));

        ListView friend = open(Conversation.ConversationType.PRIVATE, "u5005").findViewById(io.rong.imkit.R.id.rc_list);
        // The buttons work on the first drawn row, with no item click beforehand.
        row(friend, 0).findViewById(R.id.btn_refuse).performClick();
        assertEquals(1, ((AddFriendEvent) events.get(0)).getFlag());
        assertEquals("已拒绝好友申请", RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u5005").get(0).getExtra());

        ListView group = open(Conversation.ConversationType.GROUP, "g101").findViewById(io.rong.imkit.R.id.rc_list);
        row(group, 0).findViewById(R.id.btn_argee).performClick();
        AddGroupEvent agree = (AddGroupEvent) events.get(1);
        assertEquals(0, agree.getFlag());
        assertEquals("g101", agree.getGroupId());
        assertEquals("u2002", agree.getUserId());
    }

    @Test
    public void openingAConversationReadsItsMessagesAndSystemOnesTakeNoInput() {
        deliver(Conversation.ConversationType.PRIVATE, "u5004", AddFriendAndGroupMessageType.obtain("[addfriend]Hi", null));
        deliver(Conversation.ConversationType.PRIVATE, "u5004", ConverdationFootPrintType.obtain("08:00", "09:30", "Trip", null));
        // Both messages delivered before opening count as unread.
        assertEquals(2, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "u5004").getUnreadMessageCount());

        View screen = open(Conversation.ConversationType.PRIVATE, "u5004");
        assertEquals(0, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "u5004").getUnreadMessageCount());
        // While the fragment is open, new messages are read at once and appended, which gives
        // three rows.
        deliver(Conversation.ConversationType.PRIVATE, "u5004", ConverdationFootPrintType.obtain("10:00", "11:00", "Back home", null));
        assertEquals(0, RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "u5004").getUnreadMessageCount());
        assertEquals(3, ((ListView) screen.findViewById(io.rong.imkit.R.id.rc_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rc_extension).getVisibility());

        deliver(Conversation.ConversationType.SYSTEM, "s1", AddFriendAndGroupMessageType.obtain("[addfriend]Hi", null));
        // In a SYSTEM conversation the input area is hidden.
        assertEquals(View.GONE, open(Conversation.ConversationType.SYSTEM, "s1").findViewById(R.id.rc_extension).getVisibility());
    }
}
