/*
 * Custom message content for a post-comment notification, registered under "TC:commentPost" as
 * counted and persisted. It carries six strings: the post id, title, content, image URL and two
 * nicknames. encode and the byte[] constructor map them to and from UTF-8 JSON for sending.
 * writeToParcel and the Parcel constructor copy them in one fixed order for Android parcels, so
 * each pair must change together.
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

@MessageTag(value = "TC:commentPost", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CommentPostMessageType extends MessageContent {
    private String postTitle;
    private String content;
    private String postId;
    private String imageUrl;
    private String fromUserNickName;
    private String replyUserNickName;

    /**
     * Arguments come in the order post id, title, content, image URL, commenter nickname,
     * replied-to nickname, which differs from the field order.
     */
    public CommentPostMessageType(String postId,String title,String content, String imgUrl,String fromUserNickName,String replyUserNickName) {
        this.postId = postId;
        this.postTitle = title;
        this.content = content;
        this.imageUrl=imgUrl;
        this.fromUserNickName = fromUserNickName;
        this.replyUserNickName = replyUserNickName;
    }
    /**
     * Factory that forwards its arguments unchanged to the constructor.
     */
    public static CommentPostMessageType obtain(String postId,String title,String content, String imgUrl,String fromUserNickName,String replyUserNickName) {
        return new CommentPostMessageType(postId,title,content, imgUrl,fromUserNickName,replyUserNickName);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null field such as replyUserNickName
            // is left out of the JSON rather than written as null.
            jsonObj.put("postId",getPostId());
            jsonObj.put("postTitle",getPostTitle());
            jsonObj.put("content",getContent());
            jsonObj.put("imageUrl",getImageUrl());
            jsonObj.put("fromUserNickName",getFromUserNickName());
            jsonObj.put("replyUserNickName",getReplyUserNickName());
        } catch ( JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // A failure while encoding the string returns null instead of throwing.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public CommentPostMessageType(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each field is set only when its key exists, so a key omitted by encode leaves the
            // field null; a null replyUserNickName then makes the provider show the reply-to-post
            // line.
            if (jsonObj.has("postId"))
                this.setPostId(jsonObj.optString("postId"));
            if (jsonObj.has("postTitle"))
                this.setPostTitle(jsonObj.optString("postTitle"));
            if (jsonObj.has("content"))
                this.setContent(jsonObj.optString("content"));
            if (jsonObj.has("imageUrl"))
                this.setImageUrl(jsonObj.optString("imageUrl"));
            if (jsonObj.has("fromUserNickName"))
                this.setFromUserNickName(jsonObj.optString("fromUserNickName"));
            if (jsonObj.has("replyUserNickName"))
                this.setReplyUserNickName(jsonObj.optString("replyUserNickName"));
        } catch (JSONException e) {
            // A malformed payload is only logged, and fields not yet read stay null.
            Log.d("发生异常：", e.getMessage());
        }
    }

    public CommentPostMessageType(Parcel in) {
        // Reads must follow the exact order writeToParcel uses; swapping two lines here would put
        // values into the wrong fields.
        this.setPostId(ParcelUtils.readFromParcel(in));
        this.setPostTitle(ParcelUtils.readFromParcel(in));
        this.setContent(ParcelUtils.readFromParcel(in));
        this.setImageUrl(ParcelUtils.readFromParcel(in));
        this.setFromUserNickName(ParcelUtils.readFromParcel(in));
        this.setReplyUserNickName(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is post id, title, content, image URL, commenter, replied-to, and the Parcel
        // constructor reads back in this same order.
        ParcelUtils.writeToParcel(dest, getPostId());
        ParcelUtils.writeToParcel(dest, getPostTitle());
        ParcelUtils.writeToParcel(dest, getContent());
        ParcelUtils.writeToParcel(dest, getImageUrl());
        ParcelUtils.writeToParcel(dest, getFromUserNickName());
        ParcelUtils.writeToParcel(dest, getReplyUserNickName());
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public void setFromUserNickName(String fromUserNickName) {
        this.fromUserNickName = fromUserNickName;
    }

    public String getReplyUserNickName() {
        return replyUserNickName;
    }

    public void setReplyUserNickName(String replyUserNickName) {
        this.replyUserNickName = replyUserNickName;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<CommentPostMessageType> CREATOR = new Parcelable.Creator<CommentPostMessageType>() {

        //  通过Parcel对象创建CommentPostMessageType对象
        @Override
        public CommentPostMessageType createFromParcel(Parcel source) {
            return new CommentPostMessageType(source);
        }

        //  创建CommentPostMessageType数组
        @Override
        public CommentPostMessageType[] newArray(int size) {
            return new CommentPostMessageType[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

}
