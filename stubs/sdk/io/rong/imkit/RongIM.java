// Stand-in for Rong Cloud's io.rong.imkit.RongIM (IM UI kit, not served): the kit's entry point over the in-memory
// RongIMClient. It keeps the registered message types and providers (templates), the user/group info providers,
// the conversation behaviour listener and the unread-count observers, and opens a conversation through the
// rong://<package>/conversation/<type>?targetId=… VIEW intent that the app's conversation screen filters.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.LocationMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class RongIM {
    private static final RongIM sInstance = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> sTemplates = new LinkedHashMap<>();
    private static ConversationBehaviorListener sBehaviorListener;

    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> mUnreadObservers = new LinkedHashMap<>();
    private IGroupMembersProvider mGroupMembersProvider;

    private RongIM() {
        RongIMClient.getInstance().addObserver(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : mUnreadObservers.entrySet()) {
                    e.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(e.getValue()));
                }
            }
        });
    }

    /** Sets up the kit with its own message types and the text, image and location message providers. */
    public static void init(Context context) {
        RongContext.init(context);
        registerMessageType(TextMessage.class);
        registerMessageType(FileMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(ContactNotificationMessage.class);
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new LocationMessageItemProvider());
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.getInstance().registerMessageType(type);
    }

    /** Registers the provider that draws the message type named by its @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        sTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** The provider registered for a message type, or null. */
    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        return sTemplates.get(type);
    }

    /** All registered providers, in the order of registration. */
    public static List<IContainerItemProvider.MessageProvider> getMessageTemplates() {
        return new ArrayList<>(sTemplates.values());
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return sBehaviorListener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.getInstance().setOnReceiveMessageListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /** The server's clock minus this device's: both are this device here. */
    public long getDeltaTime() {
        return 0;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
        // Unlike Rong Cloud's RongIM, which sends over the network and reports later, this stub
        // stores the message through RongIMClient and calls onSuccess before returning;
        // pushContent and pushData, the push text for offline receivers, are ignored.
        Message message = RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, content), null);
        callback.onSuccess(message.getMessageId());
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are dropped here; Rong Cloud's uses them for the push shown to
        // receivers who are offline.
        RongIMClient.getInstance().sendMessage(message, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, callback);
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, callback);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, RongIMClient.SendImageMessageCallback callback) {
        // No image is uploaded: this stub calls onAttached, onProgress at 100 and onSuccess in a
        // row before returning, where Rong Cloud's reports upload progress as it goes.
        Message message = RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, content), null);
        callback.onAttached(message);
        callback.onProgress(message, 100);
        callback.onSuccess(message);
    }

    /** A message is sent at once here, so there is never one left to cancel. */
    public void cancelSendMediaMessage(Message message, RongIMClient.OperationCallback callback) {
        if (callback != null) {
            callback.onError(RongIMClient.ErrorCode.UNKNOWN);
        }
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        // The callback hears success before this method returns, whatever RongIMClient did with
        // the ids, where Rong Cloud's answers on its own schedule and can report an error.
        RongIMClient.getInstance().deleteMessages(messageIds);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Takes a sent message back: it leaves the store. */
    public void recallMessage(Message message, String pushContent) {
        // Rong Cloud's recall turns the message into a recall notice in its conversation; this
        // stub deletes it outright and ignores pushContent.
        RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()});
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        // Rong Cloud's answers this on its own schedule; this stub calls onSuccess before
        // returning.
        callback.onSuccess(RongIMClient.getInstance().getConversation(type, targetId));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        callback.onSuccess(RongIMClient.getInstance().getConversationNotificationStatus(type, targetId));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status);
        // The status is reported as set right after the local store is written, in the calling
        // thread, where Rong Cloud's waits for the server.
        callback.onSuccess(status);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        callback.onSuccess(RongIMClient.getInstance().setConversationToTop(type, targetId, top));
    }

    public List<Conversation> getConversationList() {
        return RongIMClient.getInstance().getConversationList();
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId);
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().clearMessages(type, targetId);
    }

    /** The observer hears the unread count of these conversation types now and after every change. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        mUnreadObservers.put(observer, types);
        observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        mGroupMembersProvider = provider;
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }
}
