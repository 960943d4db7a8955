/*
 * RongIM message content with an int type and a string msgType. encode writes both fields as a
 * UTF-8 JSON object for sending, and the byte[] constructor reads them back. writeToParcel and the
 * Parcel constructor carry the same two values between components. The MessageTag flags mark the
 * message as counted as unread and stored, and SensorApplication registers the class at start.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * 附近的人广播（打招呼、送花）的回应消息：msgType 为 TC:acceptSayHi、TC:acceptFlower、TC:refuseSayHi 或
 * TC:refuseFlower，由服务器推送。
 */
@MessageTag(value = "TC:BroadcastNearMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BroadcastNearMessageType extends MessageContent {
    private int type;
    private String msgType;

    public BroadcastNearMessageType(int type, String msgType) {
        this.type = type;
        this.msgType = msgType;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", type);
            // org.json's put drops a key whose value is null, so a null msgType is left out of the
            // JSON and decodes back as null.
            jsonObj.put("msgType", msgType);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e("JSONException", e.getMessage());
        }
        // Reached only when encoding fails: the error is logged and null is returned instead of
        // bytes.
        return null;
    }

    public BroadcastNearMessageType(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // optInt gives 0 when type is missing or not a number.
            type = jsonObj.optInt("type");
            // has() is checked first, so a missing msgType becomes null rather than the "" that
            // optString would return.
            msgType = jsonObj.has("msgType") ? jsonObj.optString("msgType") : null;
        } catch (Exception e) {
            // Bad bytes or JSON are only logged; the message keeps type 0 and msgType null.
            Log.d("发生异常：", String.valueOf(e.getMessage()));
        }
    }

    public BroadcastNearMessageType(Parcel in) {
        // Reads in the order writeToParcel writes: the int first, then the string through
        // ParcelUtils.
        this(in.readInt(), ParcelUtils.readFromParcel(in));
    }

    public static final Creator<BroadcastNearMessageType> CREATOR = new Creator<BroadcastNearMessageType>() {
        @Override
        public BroadcastNearMessageType createFromParcel(Parcel source) {
            return new BroadcastNearMessageType(source);
        }

        @Override
        public BroadcastNearMessageType[] newArray(int size) {
            return new BroadcastNearMessageType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor.
        dest.writeInt(type);
        ParcelUtils.writeToParcel(dest, msgType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public String getMsgType() {
        return msgType;
    }
}
