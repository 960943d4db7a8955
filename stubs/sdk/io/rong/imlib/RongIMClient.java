// Stand-in for Rong Cloud's io.rong.imlib.RongIMClient (IM client and its server, not served): the message server
// in memory on this device. A non-empty token connects, as the user whose id is that token. Sending stores the
// message and answers the send callbacks; deliverIncoming(Message) plays a message the server pushes: it travels
// as bytes (encode() and the type's byte[] constructor, so its type must be registered), then reaches the store,
// the unread counts, the receive listener and the observers. getMessages/getConversationList read the store.
package io.rong.imlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final RongIMClient sInstance = new RongIMClient();

    private final Set<Class<? extends MessageContent>> mTypes = new HashSet<>();
    private final List<Message> mMessages = new ArrayList<>();
    private final Map<String, Conversation> mConversations = new LinkedHashMap<>();
    private final List<Runnable> mObservers = new ArrayList<>();
    private final Set<String> mDoNotDisturb = new HashSet<>();
    private OnReceiveMessageListener mReceiveListener;
    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String mUserId;
    private int mLastId;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public static void connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        sInstance.mUserId = token;
        sInstance.mStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        callback.onSuccess(token);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public String getCurrentUserId() {
        return mUserId;
    }

    public void disconnect() {
        mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void logout() {
        disconnect();
        mUserId = null;
    }

    public void registerMessageType(Class<? extends MessageContent> type) {
        mTypes.add(type);
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mReceiveListener = listener;
    }

    /** Runs the observer after every change of the message store. */
    public void addObserver(Runnable observer) {
        mObservers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        mObservers.remove(observer);
    }

    /** Sends a message of the connected user: stores it, then answers attached, progress (media) and success. */
    public Message sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(mUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        // Sending does not look at the connection status and never calls onError, unlike the SDK,
        // whose sends fail with an error code when the client is not connected.
        store(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        // Media sends get a single progress report of 100 here, where the SDK reports upload
        // progress step by step as the file goes up.
        if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
            ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
        }
        message.setSentStatus(Message.SentStatus.SENT);
        changed();
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message;
    }

    /** A message the server pushes to this device; the sender defaults to the target (a private chat). */
    public void deliverIncoming(Message message) {
        MessageContent content = message.getContent();
        if (!mTypes.contains(content.getClass())) {
            return;
        }
        try {
            message.setContent(content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (message.getSenderUserId() == null) {
            message.setSenderUserId(message.getTargetId());
        }
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        store(message);
        if (mReceiveListener != null) {
            mReceiveListener.onReceived(message, 0);
        }
        changed();
    }

    /** The stored messages of a conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message message : mMessages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                list.add(message);
            }
        }
        return list;
    }

    /** The stored conversations, those set on top first, then latest first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(mConversations.values());
        list.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return list;
    }

    /** Sets a stored conversation on top of the list or back; false when there is no such conversation. */
    public boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null) {
            conversation.setTop(top);
            changed();
        }
        return conversation != null;
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status) {
        if (status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            mDoNotDisturb.add(type + "/" + targetId);
        } else {
            mDoNotDisturb.remove(type + "/" + targetId);
        }
    }

    public Conversation.ConversationNotificationStatus getConversationNotificationStatus(Conversation.ConversationType type, String targetId) {
        return mDoNotDisturb.contains(type + "/" + targetId)
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return mConversations.get(type + "/" + targetId);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId) {
        mConversations.remove(type + "/" + targetId);
        changed();
    }

    public void setMessageExtra(int messageId, String extra) {
        for (Message message : mMessages) {
            if (message.getMessageId() == messageId) {
                message.setExtra(extra);
            }
        }
        changed();
    }

    public void deleteMessages(int[] messageIds) {
        for (Iterator<Message> it = mMessages.iterator(); it.hasNext(); ) {
            Message message = it.next();
            for (int id : messageIds) {
                if (message.getMessageId() == id) {
                    it.remove();
                }
            }
        }
        changed();
    }

    public void clearMessages(Conversation.ConversationType type, String targetId) {
        mMessages.removeAll(getMessages(type, targetId));
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null) {
            conversation.setLatestMessage(null);
            conversation.setUnreadMessageCount(0);
        }
        changed();
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            changed();
        }
    }

    /** Unread messages of the stored conversations of these types. */
    public int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        for (Conversation conversation : mConversations.values()) {
            for (Conversation.ConversationType type : types) {
                if (conversation.getConversationType() == type) {
                    count += conversation.getUnreadMessageCount();
                }
            }
        }
        return count;
    }

    private void store(Message message) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? 0 : tag.flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        message.setMessageId(++mLastId);
        mMessages.add(message);
        String key = message.getConversationType() + "/" + message.getTargetId();
        Conversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationType(message.getConversationType());
            conversation.setTargetId(message.getTargetId());
            mConversations.put(key, conversation);
        }
        conversation.setLatestMessage(message.getContent());
        conversation.setSentTime(message.getSentTime());
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && (flag & MessageTag.ISCOUNTED) != 0) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    private void changed() {
        for (Runnable observer : new ArrayList<>(mObservers)) {
            observer.run();
        }
    }

    /**
     * Only one code exists in this stub, while the SDK's ErrorCode lists many codes, each with its
     * own numeric value.
     */
    public enum ErrorCode { UNKNOWN }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, DISCONNECTED }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }
}
