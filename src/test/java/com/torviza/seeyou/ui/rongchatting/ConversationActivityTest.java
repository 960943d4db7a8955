/*
 * Robolectric tests for ConversationActivity, the chat screen. Each test opens the screen through
 * a link that the package manager resolves. It then feeds incoming messages into the chat client's
 * store, or taps rows and buttons in the message list. The tests check which backend requests
 * follow and which screens start. A fresh BackendServer is created before each test and records
 * every request, and Backend.await polls until a request or a view state shows up. Every
 * controller registered in opened is torn down after the test. The group conversation g150 is also
 * removed, because the message store is shared with other test classes.
 */
package com.torviza.seeyou.ui.rongchatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.ConversationTypes.custommessage.AddFriendAndGroupMessageType;
import com.torviza.seeyou.ConversationTypes.custommessage.AddGroupMessageType;
import com.torviza.seeyou.ConversationTypes.custommessage.BroadcastNearMessageType;
import com.torviza.seeyou.ConversationTypes.custommessage.CommentPostMessageType;
import com.torviza.seeyou.ConversationTypes.custommessage.CustomTopicMessageType;
import com.torviza.seeyou.R;
import com.torviza.seeyou.event.FileMusicEvent;
import com.torviza.seeyou.service.MusicService;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.BaiDuLocationActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

/** Chats opened through the rong:// link: texts go out, friend and group-join requests are answered, places and pictures are shown. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /**
     * Request log of the stub backend, replaced before each test. Tests wait until last(path) is
     * non-null and then read that request's params.
     */
    private BackendServer backend;
    /**
     * Controllers built through start, or added by hand, so close can pause, stop and destroy each
     * one. A controller that a test destroys itself is left out, so it is not destroyed twice.
     */
    private final List<ActivityController<ConversationActivity>> opened = new ArrayList<>();
    /**
     * Set by open and read by row and the assertions, so open must run before either of them.
     */
    private ConversationActivity chat;
    private ListView messages;

    /**
     * A fresh backend keeps requests from an earlier test from satisfying a last() lookup in this
     * one.
     */
    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    @After
    public void close() {
        // Steps back through the lifecycle in order, so each screen releases its listeners and
        // bindings before the next test starts.
        for (ActivityController<ConversationActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        // the message store outlives the test: other screens' tests count the group chats
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, "g150");
    }

    /**
     * Opens a chat the way the app does: startConversation builds the link intent, and the test
     * checks that it resolves to ConversationActivity. The screen is then built from that same
     * intent, so the link format and the manifest entry are tested together.
     */
    private void open(Conversation.ConversationType type, String targetId, String title) {
        // startConversation needs a context to start from, and a throwaway host's shadow records
        // the intent it fires.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startConversation(from, type, targetId, title);
        Intent link = shadowOf(from).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        chat = start(link);
        // rc_list is the message list view that the kit's layout supplies.
        messages = chat.findViewById(io.rong.imkit.R.id.rc_list);
    }

    private ConversationActivity start(Intent link) {
        // setup runs create, start and resume, so the screen has loaded its views and listeners
        // before the test touches them.
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, link).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Builds the screen from a bare link with no extras, so the title can come only from the query
     * parameters or a fallback.
     */
    private String titleOf(String link) {
        return ((TextView) start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * A ListView creates no child views until it is measured and laid out, so without this
     * getChildAt returns null. The 4000-pixel height keeps every row visible, which makes child
     * index equal adapter position for these short lists. Each call also performs an item click on
     * that row, so calling row(n) alone fires the row's click handler.
     */
    private View row(int position) {
        messages.measure(0, 0);
        messages.layout(0, 0, 480, 4000);
        shadowOf(messages).performItemClick(position);
        return messages.getChildAt(position);
    }

    private static void deliver(Conversation.ConversationType type, String targetId, io.rong.imlib.model.MessageContent content) {
        // Wraps the content in a message for the given conversation and hands it to the client as
        // if it had arrived from the server.
        RongIMClient.getInstance().deliverIncoming(Message.obtain(targetId, type, content));
    }

    @Test
    public void aPrivateChatSendsATextAndAnswersFriendRequests() {
        // The title passed to startConversation travels in the link and appears in tv_title.
        open(Conversation.ConversationType.PRIVATE, "u5101", "Zhao Lei");
        assertEquals("Zhao Lei", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        ((TextView) chat.findViewById(io.rong.imkit.R.id.rc_edit_text)).setText("On my way");
        chat.findViewById(io.rong.imkit.R.id.rc_send).performClick();
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u5101");
        assertEquals("On my way", ((TextMessage) sent.get(0).getContent()).getContent());
        // The typed text is stored first in the conversation, and it is already marked SENT once
        // the click returns.
        assertEquals(Message.SentStatus.SENT, sent.get(0).getSentStatus());

        deliver(Conversation.ConversationType.PRIVATE, "u5101", AddFriendAndGroupMessageType.obtain("[addfriend]Zhao Lei wants to add you", null));
        deliver(Conversation.ConversationType.PRIVATE, "u5101", AddFriendAndGroupMessageType.obtain("[addfriend]Zhao Lei asks again", null));
        // Three rows: the sent text at position 0 and the two friend requests at positions 1 and
        // 2.
        assertEquals(3, messages.getAdapter().getCount());
        row(1).findViewById(R.id.btn_argee).performClick();
        // The agree request runs asynchronously, so the test waits for it before reading its
        // params.
        Backend.await(() -> backend.last("/communication/addNewFriends.json") != null);
        assertEquals("u5101", backend.last("/communication/addNewFriends.json").params.get("id"));
        // Both answers post the chat's target id as id, one to the accept path and one to the
        // refuse path.
        row(2).findViewById(R.id.btn_refuse).performClick();
        Backend.await(() -> backend.last("/communication/refuseNewFriends.json") != null);
        assertEquals("u5101", backend.last("/communication/refuseNewFriends.json").params.get("id"));
    }

    @Test
    public void aNearbyGreetingIsAcceptedFromItsRowAndAFlowerRefusedFromItsButton() {
        open(Conversation.ConversationType.PRIVATE, "u5109", "Sun Mei");
        // Two nearby messages: a greeting at row 0 and a flower at row 1.
        deliver(Conversation.ConversationType.PRIVATE, "u5109", new BroadcastNearMessageType(0, "TC:sayHiToNearbyPeople"));
        deliver(Conversation.ConversationType.PRIVATE, "u5109", new BroadcastNearMessageType(0, "TC:sendFlowersToNearbyPeople"));
        // Only the item click that row(0) performs is needed: tapping the greeting row accepts it,
        // with no button press.
        row(0);
        Backend.await(() -> backend.last("/user/updateNearbyMsgState.json") != null);
        assertEquals("TC:acceptSayHi", backend.last("/user/updateNearbyMsgState.json").params.get("msgType"));
        // The accept carries both the accepted type and the chat target as the message's source
        // user.
        assertEquals("u5109", backend.last("/user/updateNearbyMsgState.json").params.get("msgSourceUserId"));
        // Clearing the log is required, because otherwise the wait below would return at once on
        // the earlier accept request.
        backend.clearLog();
        // The child is read directly rather than through row, so the flower row's item click does
        // not fire and only its refuse button acts.
        messages.getChildAt(1).findViewById(R.id.tv_refuse).performClick();
        Backend.await(() -> backend.last("/user/updateNearbyMsgState.json") != null);
        assertEquals("TC:refuseFlower", backend.last("/user/updateNearbyMsgState.json").params.get("msgType"));
    }

    @Test
    public void aGroupChatLoadsItsMembersAndAnswersJoinRequests() {
        open(Conversation.ConversationType.GROUP, "g150", "Shenzhen Drivers");
        assertEquals("Shenzhen Drivers", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // Opening a group chat requests its member list, keyed by groupId.
        Backend.await(() -> backend.last("/group/memberList.json") != null);
        assertEquals("g150", backend.last("/group/memberList.json").params.get("groupId"));

        deliver(Conversation.ConversationType.GROUP, "g150", AddGroupMessageType.obtain("u2001", "g150", "Zhao Lei applies to join", "Weekend drives", "applyToJoinGroup"));
        // The second request has an empty fourth argument. It is refused below, so the agree path
        // is checked only with a filled one.
        deliver(Conversation.ConversationType.GROUP, "g150", AddGroupMessageType.obtain("u2002", "g150", "Sun Mei applies to join", "", "applyToJoinGroup"));
        // Join requests arrive in a group chat with no sent text before them, so they sit at rows
        // 0 and 1.
        row(0).findViewById(R.id.btn_argee).performClick();
        Backend.await(() -> backend.last("/group/addMember.json") != null);
        BackendServer.Request add = backend.last("/group/addMember.json");
        assertEquals("g150", add.params.get("groupId"));
        assertEquals("u2001", add.params.get("userId"));
        assertEquals("applyToJoinGroup", add.params.get("joinType"));
        // After an accepted join, a creategroupsuccess broadcast is expected. It is awaited
        // because it follows the asynchronous addMember request.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.torviza.ecd.creategroupsuccess".equals(i.getAction())));

        row(1).findViewById(R.id.btn_refuse).performClick();
        Backend.await(() -> backend.last("/group/refusePersonJoinGroupRequest.json") != null);
        BackendServer.Request refuse = backend.last("/group/refusePersonJoinGroupRequest.json");
        // The refusal names the applicant from the second message, not the first.
        assertEquals("u2002", refuse.params.get("userId"));
        assertEquals("g150", refuse.params.get("groupId"));

        // The right title button opens the group detail screen for this chat's id.
        chat.findViewById(R.id.btn_right).performClick();
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(RongGroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g150", detail.getStringExtra("TargetId"));
        // Group join answers must use only the group paths, never the friend paths.
        assertTrue(backend.log().stream().noneMatch(r -> r.path.contains("NewFriends")));
    }

    @Test
    public void commentAndTopicMessagesShowTheirPostsAndOpenThem() {
        open(Conversation.ConversationType.PRIVATE, "u5102", "Sun Mei");
        deliver(Conversation.ConversationType.PRIVATE, "u5102", CommentPostMessageType.obtain("p1001", "Weekend trip", "Nice", "http://images.example/circle/p1001a.png", "Sun Mei", "Li Wei"));
        // The third argument of the topic message is null, and its last argument surfaces below as
        // mCarModelsId.
        deliver(Conversation.ConversationType.PRIVATE, "u5102", CustomTopicMessageType.obtain("p2001", "New EV review", null, "isNewCar", "m88"));

        View comment = row(0);
        assertEquals("Weekend trip", ((TextView) comment.findViewById(R.id.tv_post_title)).getText().toString());
        // The line is built from the last two arguments of CommentPostMessageType.obtain, set
        // inside fixed wording.
        assertEquals("Sun Mei回复了Li Wei的评论。", ((TextView) comment.findViewById(R.id.tv_broadcast_name)).getText().toString());
        // The application's shadow is read because the post screen is expected to start through
        // the application context rather than through chat.
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CircleSocietyDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("p1001", post.getStringExtra("id"));

        assertEquals("New EV review", ((TextView) row(1).findViewById(R.id.tv_topic_name)).getText().toString());
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The topic row passes both its post id and its model id to the screen it opens.
        assertEquals("p2001", topic.getStringExtra("id"));
        assertEquals("m88", topic.getStringExtra("mCarModelsId"));
    }

    @Test
    public void aPlaceShowsItsAddressAndOpensTheMapAndAPictureShowsItself() throws Exception {
        open(Conversation.ConversationType.PRIVATE, "u5107", "Qian Hao");
        // The image message needs a real file on disk, so an 8-by-8 PNG is written to the cache
        // directory and used for both its URIs.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        deliver(Conversation.ConversationType.PRIVATE, "u5107", LocationMessage.obtain(23.1291, 113.2644, "Canton Tower", Uri.parse("geo:23.1291,113.2644")));
        deliver(Conversation.ConversationType.PRIVATE, "u5107", ImageMessage.obtain(Uri.fromFile(picture), Uri.fromFile(picture)));

        // The location row shows its place name in the kit's rc_text view.
        assertEquals("Canton Tower", ((TextView) row(0).findViewById(io.rong.imkit.R.id.rc_text)).getText().toString());
        // Unlike the post rows, the map screen is started from chat itself, so chat's shadow is
        // read.
        Intent map = shadowOf(chat).getNextStartedActivity();
        assertEquals(BaiDuLocationActivity.class.getName(), map.getComponent().getClassName());
        // The whole LocationMessage is passed along as the location parcelable, and its poi
        // survives the trip.
        assertEquals("Canton Tower", ((LocationMessage) map.getParcelableExtra("location")).getPoi());
        // The image row's first child is the ImageView, and it holds a drawable once the file has
        // loaded.
        assertNotNull(((ImageView) ((ViewGroup) row(1)).getChildAt(0)).getDrawable());
    }

    @Test
    public void aChatWithoutAUsableTitleIsNamedFromTheCacheOrByItsKind() {
        // Puts a display name for u5105 in the user cache before any screen opens.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("u5105", "Zhou Min", null));
        // A title parameter that is the literal text null counts as no title, and the cached user
        // name is used instead.
        assertEquals("Zhou Min", titleOf("rong://com.torviza.seeyou/conversation/private?targetId=u5105&title=null"));
        // With no cached user, a private chat falls back to a fixed default label.
        assertEquals("用户", titleOf("rong://com.torviza.seeyou/conversation/private?targetId=u5106&title=null"));
        // With the title parameter absent altogether, the fixed label is expected even though
        // u5105 is cached, so only the literal null triggers the cache lookup.
        assertEquals("用户", titleOf("rong://com.torviza.seeyou/conversation/private?targetId=u5105"));
        assertEquals("群聊", titleOf("rong://com.torviza.seeyou/conversation/group?targetId=g160"));
        // System chats take their title from the SystemMessage_0489 string resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.SystemMessage_0489),
                titleOf("rong://com.torviza.seeyou/conversation/system?targetId=s1"));
    }

    @Test
    public void eachAudioTapReleasesThePreviousMusicConnectionAndLeavingReleasesTheLast() {
        Intent music = new Intent(RuntimeEnvironment.getApplication(), MusicService.class);
        // Robolectric binds a service only when a binder is registered for its intent. Here the
        // binder comes from a real MusicService created for the test.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(music,
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(music));
        // This controller is not added to opened because the test destroys it itself below.
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.torviza.seeyou/conversation/private?targetId=u5108"))).setup();
        // Two taps, so the first tap's connection has to be released when the second one binds.
        for (int tap = 0; tap < 2; tap++) {
            FileMusicEvent tapped = new FileMusicEvent();
            tapped.setFileUrl("file:///sdcard/ECDtx/seeyou_audio/a.mp3");
            EventBus.getDefault().post(tapped);
        }
        // After two taps only one connection remains bound, so each tap unbinds the one before it.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        controller.pause().stop().destroy();
        // Destroying the screen unbinds the last connection, leaving none.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void animationsLoadAgainAfterThePauseOfADialogOnTop() {
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.torviza.seeyou/conversation/private?targetId=u5110"))).setup();
        // Registered so close tears this controller down, since the test only pauses and resumes
        // it.
        opened.add(controller);
        // the first pause sets Glide up for this screen, so the second one is what a later dialog does
        controller.pause().resume().pause().resume();
        // After the second resume, Glide's request manager for this activity must no longer be
        // paused.
        assertFalse(Glide.with(controller.get()).isPaused());
    }

    @Test
    public void aGroupChatAsksForAllItsMembersToMentionAndCall() {
        open(Conversation.ConversationType.GROUP, "g150", "Shenzhen Drivers");
        Backend.await(() -> backend.last("/group/memberList.json") != null);
        // A pageSize of Integer.MAX_VALUE asks for every member in one page, rather than only the
        // first page.
        assertEquals(String.valueOf(Integer.MAX_VALUE), backend.last("/group/memberList.json").params.get("pageSize"));
    }
}
