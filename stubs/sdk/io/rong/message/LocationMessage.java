// Stand-in for Rong Cloud's io.rong.message.LocationMessage (IM SDK, not served): a place (position, name, map image).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:Location", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LocationMessage extends JsonMessageContent {

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        super(data);
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.put("latitude", lat);
        message.put("longitude", lng);
        message.put("poi", poi);
        message.put("imgUri", String.valueOf(imgUri));
        return message;
    }

    public double getLat() {
        return json.optDouble("latitude");
    }

    public double getLng() {
        return json.optDouble("longitude");
    }

    public String getPoi() {
        return json.optString("poi");
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
