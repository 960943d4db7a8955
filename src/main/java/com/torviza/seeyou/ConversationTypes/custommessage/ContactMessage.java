/*
 * RongIM message content carrying a user id, a name and an image URL. encode and the byte[]
 * constructor move the three strings as a UTF-8 JSON object. writeToParcel and the Parcel
 * constructor move them as three ParcelUtils strings, and obtain is a factory for the
 * three-argument constructor. There are no getters, so the values leave the object only by these
 * two routes.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * 名片消息：用户id、名称、头像。
 */
@MessageTag(value = "TC:contactMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ContactMessage extends MessageContent {
    private String userId, name, imgUrl;

    public ContactMessage(String userId, String name, String imgUrl) {
        this.userId = userId;
        this.name = name;
        this.imgUrl = imgUrl;
    }

    public static ContactMessage obtain(String userId, String name, String imgUrl) {
        return new ContactMessage(userId, name, imgUrl);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null value drops its key from the JSON, so obtain("7", null, null) encodes as
            // {"userId":"7"}.
            jsonObj.put("userId", userId);
            jsonObj.put("name", name);
            jsonObj.put("imgUrl", imgUrl);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e("JSONException", e.getMessage());
        }
        // Null is returned only after a failure, and that failure is logged.
        return null;
    }

    public ContactMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // Each key is checked with has(), so a missing key gives null rather than the "" of
            // optString; {"userId":"7"} decodes to "7", null, null.
            userId = jsonObj.has("userId") ? jsonObj.optString("userId") : null;
            name = jsonObj.has("name") ? jsonObj.optString("name") : null;
            imgUrl = jsonObj.has("imgUrl") ? jsonObj.optString("imgUrl") : null;
        } catch (Exception e) {
            // A decoding failure is only logged, and all three fields stay null.
            Log.d("发生异常：", String.valueOf(e.getMessage()));
        }
    }

    public ContactMessage(Parcel in) {
        // Java evaluates arguments left to right, so the three reads take userId, name and imgUrl
        // in the order writeToParcel wrote them.
        this(ParcelUtils.readFromParcel(in), ParcelUtils.readFromParcel(in), ParcelUtils.readFromParcel(in));
    }

    public static final Creator<ContactMessage> CREATOR = new Creator<ContactMessage>() {
        @Override
        public ContactMessage createFromParcel(Parcel source) {
            return new ContactMessage(source);
        }

        @Override
        public ContactMessage[] newArray(int size) {
            return new ContactMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order breaks the Parcel constructor, which reads the values back in this
        // sequence.
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
