/*
 * RongIM message content for a shared post: post id, title, photo URL, car type and car-models id.
 * encode and the byte[] constructor move the five strings as a UTF-8 JSON object. writeToParcel
 * and the Parcel constructor move them in a fixed order. obtain wraps the five-argument
 * constructor, and the getters expose the values; SensorApplication registers the class at start.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子消息：帖子id、标题、图片，新车帖子另带车型（"isNewCar"）和车型id。
 */
@MessageTag(value = "TC:topicMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomTopicMessageType extends MessageContent {
    private String postId, title, photoUrl, carType, carModelsId;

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
            // Keys with null values are left out. A post without car data, obtain("12", "Title",
            // url, null, null), encodes only postId, title and photoUrl.
            jsonObj.put("carType", carType);
            jsonObj.put("carModelsId", carModelsId);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e("JSONException", e.getMessage());
        }
        // Null is returned only when encoding fails, after the error is logged.
        return null;
    }

    public CustomTopicMessageType(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // The has() checks turn missing keys into null, so the post above decodes with
            // getCarType() and getCarModelsId() null, not "".
            postId = jsonObj.has("postId") ? jsonObj.optString("postId") : null;
            title = jsonObj.has("title") ? jsonObj.optString("title") : null;
            photoUrl = jsonObj.has("photoUrl") ? jsonObj.optString("photoUrl") : null;
            carType = jsonObj.has("carType") ? jsonObj.optString("carType") : null;
            carModelsId = jsonObj.has("carModelsId") ? jsonObj.optString("carModelsId") : null;
        } catch (Exception e) {
            // Only creating the string or parsing the JSON can fail here; the error is logged, and
            // all five fields stay null.
            Log.d("发生异常：", String.valueOf(e.getMessage()));
        }
    }

    public CustomTopicMessageType(Parcel in) {
        // Arguments are evaluated left to right, so the five reads match the order of
        // writeToParcel: postId, title, photoUrl, carType, carModelsId.
        this(ParcelUtils.readFromParcel(in), ParcelUtils.readFromParcel(in), ParcelUtils.readFromParcel(in),
                ParcelUtils.readFromParcel(in), ParcelUtils.readFromParcel(in));
    }

    public static final Creator<CustomTopicMessageType> CREATOR = new Creator<CustomTopicMessageType>() {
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
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; a swap moves values into the wrong
        // fields without any error.
        ParcelUtils.writeToParcel(dest, postId);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, photoUrl);
        ParcelUtils.writeToParcel(dest, carType);
        ParcelUtils.writeToParcel(dest, carModelsId);
    }

    @Override
    public int describeContents() {
        return 0;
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

    /**
     * Returns whatever the sender put in carType; nothing here checks the value.
     */
    public String getCarType() {
        return carType;
    }

    public String getCarModelsId() {
        return carModelsId;
    }
}
