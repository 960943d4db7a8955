package com.torviza.seeyou.ConversationTypes.custommessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * 名片消息：用户 id、昵称、头像。
 */
@MessageTag(value = "TC:contactCard", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ContactMessage extends MessageContent {
    private String userId;
    private String name;
    private String imgUrl;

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
            jsonObj.put("userId", userId);
            jsonObj.put("name", name);
            jsonObj.put("imgUrl", imgUrl);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
            return null;
        }
    }

    public ContactMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            userId = jsonObj.optString("userId", null);
            name = jsonObj.optString("name", null);
            imgUrl = jsonObj.optString("imgUrl", null);
        } catch (Exception e) {
            Log.d("发生异常：", String.valueOf(e.getMessage()));
        }
    }

    public ContactMessage(Parcel in) {
        userId = ParcelUtils.readFromParcel(in);
        name = ParcelUtils.readFromParcel(in);
        imgUrl = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, imgUrl);
    }

    public static final Parcelable.Creator<ContactMessage> CREATOR = new Parcelable.Creator<ContactMessage>() {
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
    public int describeContents() {
        return 0;
    }
}
