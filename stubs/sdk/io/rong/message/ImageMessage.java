// Stand-in for Rong Cloud's io.rong.message.ImageMessage (IM SDK, not served): an image message (image and thumbnail).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:Image", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends JsonMessageContent {

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
    }

    public static ImageMessage obtain(Uri imageUri, Uri thumbUri) {
        ImageMessage message = new ImageMessage();
        message.put("imageUri", String.valueOf(imageUri));
        message.put("thumbUri", String.valueOf(thumbUri));
        return message;
    }

    public Uri getThumUri() {
        return Uri.parse(json.optString("thumbUri"));
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
