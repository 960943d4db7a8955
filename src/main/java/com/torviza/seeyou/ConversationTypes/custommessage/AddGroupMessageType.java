/*
 * Defines the group join request message content that the chat library sends and stores, with
 * applicant id, group id, display text, reason and join type kept as strings. The MessageTag gives
 * its type name and marks it counted and persisted. encode writes the five fields as a UTF-8 JSON
 * object, and the byte[] constructor reads them back by the same keys. writeToParcel and the
 * Parcel constructor carry the fields in one fixed order, which both must keep in step.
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

@MessageTag(value = "TC:joinGroup", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AddGroupMessageType extends MessageContent {

    private String applyUserId;// 用户 id
    private String groupId;// 要添加的 groupId
    private String content;//消息的内容
    private String applyReason;// 申请的理由
    private String joinType; // 申请的类型
    public AddGroupMessageType(String applyUserId,String groupId, String content, String applyReason, String joinType) {
        this.applyUserId = applyUserId;
        this.groupId = groupId;
        this.content = content;
        this.applyReason=applyReason;
        this.joinType = joinType;
    }

    /**
     * Static factory that takes the same argument order as the five-argument constructor.
     */
    public static AddGroupMessageType obtain(String applyUserId,String groupId, String content, String applyReason, String joinType) {
        return new AddGroupMessageType(applyUserId,groupId, content, applyReason, joinType);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // A JSON error while putting is printed, and the object keeps only the keys put before it.
        try {
            try {
                jsonObj.put("applyUserId", getApplyUserId());
                jsonObj.put("groupId", getGroupId());
                jsonObj.put("content", getContent());
                jsonObj.put("applyReason", getApplyReason());
                jsonObj.put("joinType", getJoinType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // The result is UTF-8 JSON such as {"groupId":"g1","joinType":"1"}; a null field
            // leaves no key, because org.json's put with a null value removes the key.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public AddGroupMessageType(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Checking has() first keeps the field null for a missing key, where optString alone
            // would store an empty string.
            if (jsonObject.has("applyUserId")) {
                 setApplyUserId(jsonObject.optString("applyUserId"));
            }
            if (jsonObject.has("groupId")) {
                setGroupId(jsonObject.optString("groupId"));
            }
            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("applyReason")) {
                setApplyReason(jsonObject.optString("applyReason"));
            }
            if (jsonObject.has("joinType")) {
                setJoinType(jsonObject.optString("joinType"));
            }
        } catch (JSONException e) {
            Log.d("发生异常：", e.getMessage());
        }
    }

    public AddGroupMessageType(Parcel in) {
        // Reads in the order writeToParcel writes: applicant id, group id, content, reason, join
        // type.
        setApplyUserId(ParcelUtils.readFromParcel(in));
        setGroupId(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setApplyReason(ParcelUtils.readFromParcel(in));
        setJoinType(ParcelUtils.readFromParcel(in));
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<AddGroupMessageType> CREATOR = new Parcelable.Creator<AddGroupMessageType>() {

        @Override
        public AddGroupMessageType createFromParcel(Parcel source) {
            return new AddGroupMessageType(source);
        }

        @Override
        public AddGroupMessageType[] newArray(int size) {
            return new AddGroupMessageType[size];
        }
    };

    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor's reads, or the fields come back swapped.
        ParcelUtils.writeToParcel(dest, getApplyUserId());
        ParcelUtils.writeToParcel(dest, getGroupId());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getApplyReason());
        ParcelUtils.writeToParcel(dest, getJoinType());
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }
}
