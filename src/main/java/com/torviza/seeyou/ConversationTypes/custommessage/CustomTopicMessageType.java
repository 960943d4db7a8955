package com.torviza.seeyou.ConversationTypes.custommessage;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * 推荐帖子消息：帖子 id、标题、图片，新车帖还带车型类别和车型 id。
 */
@MessageTag(value = "TC:topicPost", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomTopicMessageType extends MessageContent {
    private String postId;
    private String title;
    private String photoUrl;
    private String carType;
    private String carModelsId;

    public CustomTopicMessageType(String postId, String title, String photoUrl, String carType, String carModelsId) {
        this.postId = postId;
        this.title = title;
        this.photoUrl = photoUrl;
        this.carType = carType;
        this.carModelsId = carModelsId;
    }

    public static CustomTopicMessageType obtain(String postId, String title, String photoUrl, String carType, String carModelsId) {
        return new CustomTopicMessageType(postId, title, photoUrl, carType, carModelsId);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("postId", postId);
            jsonObj.put("title", title);
            jsonObj.put("photoUrl", photoUrl);
            jsonObj.put("carType", carType);
            jsonObj.put("carModelsId", carModelsId);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
            return null;
        }
    }

    public CustomTopicMessageType(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            postId = jsonObj.optString("postId", null);
            title = jsonObj.optString("title", null);
            photoUrl = jsonObj.optString("photoUrl", null);
            carType = jsonObj.optString("carType", null);
            carModelsId = jsonObj.optString("carModelsId", null);
        } catch (Exception e) {
            Log.d("发生异常：", String.valueOf(e.getMessage()));
        }
    }

    public CustomTopicMessageType(Parcel in) {
        postId = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        photoUrl = ParcelUtils.readFromParcel(in);
        carType = ParcelUtils.readFromParcel(in);
        carModelsId = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, postId);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, photoUrl);
        ParcelUtils.writeToParcel(dest, carType);
        ParcelUtils.writeToParcel(dest, carModelsId);
    }

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarModelsId() {
        return carModelsId;
    }

    public static final Parcelable.Creator<CustomTopicMessageType> CREATOR = new Parcelable.Creator<CustomTopicMessageType>() {
        @Override
        public CustomTopicMessageType createFromParcel(Parcel source) {
            return new CustomTopicMessageType(source);
        }

        @Override
        public CustomTopicMessageType[] newArray(int size) {
            return new CustomTopicMessageType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
