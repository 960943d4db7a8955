// Stand-in for Rong Cloud's io.rong.imlib.model.Conversation (IM SDK, not served): a conversation of the message
// store (type, target, latest message, unread count), or a row the app fills itself for its pickers.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class Conversation implements Parcelable {
    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    private String senderUserName;
    private boolean top;
    private MessageContent latestMessage;
    private long sentTime;
    private int unreadMessageCount;

    public Conversation() {
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The top flag is not written to the parcel, so a conversation rebuilt by CREATOR is never on
     * top, while the SDK's Conversation parcels its top flag with the other fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(conversationType);
        dest.writeString(targetId);
        dest.writeString(conversationTitle);
        dest.writeString(portraitUrl);
        dest.writeString(senderUserName);
        dest.writeParcelable(latestMessage, flags);
        dest.writeLong(sentTime);
        dest.writeInt(unreadMessageCount);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            Conversation conversation = new Conversation();
            conversation.conversationType = (ConversationType) in.readSerializable();
            conversation.targetId = in.readString();
            conversation.conversationTitle = in.readString();
            conversation.portraitUrl = in.readString();
            conversation.senderUserName = in.readString();
            conversation.latestMessage = in.readParcelable(MessageContent.class.getClassLoader());
            conversation.sentTime = in.readLong();
            conversation.unreadMessageCount = in.readInt();
            return conversation;
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public enum ConversationType {
        PRIVATE, GROUP, DISCUSSION, SYSTEM, CHATROOM, CUSTOMER_SERVICE, PUBLIC_SERVICE, APP_PUBLIC_SERVICE;

        /** The lower-case name, as conversation URIs carry it. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ConversationNotificationStatus { DO_NOT_DISTURB, NOTIFY }
}
