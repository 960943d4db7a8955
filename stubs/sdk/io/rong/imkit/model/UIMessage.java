// Stand-in for Rong Cloud's io.rong.imkit.model.UIMessage (IM UI kit, not served): a stored message as a row of the
// conversation screen hands it to its provider. Sending finishes at once, so its progress is 100.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class UIMessage {
    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    public String getExtra() {
        return message.getExtra();
    }

    public int getProgress() {
        return 100;
    }
}
