// Stand-in for Rong Cloud's io.rong.message.TextMessage (IM SDK, not served): a text message.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;

@MessageTag(value = "RC:Text", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMessage extends JsonMessageContent {
    private MentionedInfo mentionedInfo;

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        super(data);
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.put("content", text);
        return message;
    }

    public String getContent() {
        return json.optString("content");
    }

    public void setMentionedInfo(MentionedInfo info) {
        mentionedInfo = info;
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in.createByteArray());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
