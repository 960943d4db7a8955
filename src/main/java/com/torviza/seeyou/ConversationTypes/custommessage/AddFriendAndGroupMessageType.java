/*
 * Defines a persisted, unread-counted Rong message type tagged "TC:applyAddFriend" that carries
 * two strings, content and extra. It converts to and from JSON bytes for sending and storage, and
 * to and from a Parcel for passing between components. Both paths keep the same two fields.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "TC:applyAddFriend", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AddFriendAndGroupMessageType extends MessageContent  {
    /**
     * AddFriendProvider shows this text after its first ']'.
     */
    private String content;
    private String extra;

    public AddFriendAndGroupMessageType(String content,
                                        String extra) {
        this.content = content;
        this.extra = extra;

    }
    public static AddFriendAndGroupMessageType obtain(String content, String extra) {
        return new AddFriendAndGroupMessageType(content, extra);
    }
    /**
     * Decodes bytes produced by encode: UTF-8 to a JSON object, copying each key only if it is
     * present, so absent keys leave the field null; a JSON parse error is logged and leaves both
     * fields null.
     */
    public AddFriendAndGroupMessageType(byte[] data) {


        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

        } catch (JSONException e) {
            Log.d("发生异常：", e.getMessage());
        }

    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written content first, then extra, and the Parcel constructor reads them in
        // the same order, so the two must change together.
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getExtra());

    }
    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public static final Creator<AddFriendAndGroupMessageType> CREATOR = new Creator<AddFriendAndGroupMessageType>() {

        public AddFriendAndGroupMessageType createFromParcel(Parcel source) {
            return new AddFriendAndGroupMessageType(source);
        }

        public AddFriendAndGroupMessageType[] newArray(int size) {
            return new AddFriendAndGroupMessageType[size];
        }
    };


    /**
     * Used by CREATOR to rebuild a message from a Parcel written by writeToParcel.
     */
    public AddFriendAndGroupMessageType(Parcel in) {
        setContent(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
    }

    /**
     * 将消息属性封装成json字符串，再转换成byte[]。
     */

    @Override
    public byte[] encode() {
        // A null field makes put drop the key, so encode omits it and the byte[] constructor
        // leaves it null again, which keeps the round trip consistent.
        JSONObject jsonObj = new JSONObject();

        try {
            try {
                jsonObj.put("content", getContent());
                jsonObj.put("extra", getExtra());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // The result is null only if UTF-8 encoding fails.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
