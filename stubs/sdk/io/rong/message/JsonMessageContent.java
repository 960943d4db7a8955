// Part of the stand-in for Rong Cloud's io.rong.message types (IM SDK, not served): the kit's own message bodies
// keep their fields in one JSON object, which is also their bytes on the wire and in a Parcel.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

abstract class JsonMessageContent extends MessageContent {
    final JSONObject json;

    JsonMessageContent() {
        json = new JSONObject();
    }

    JsonMessageContent(byte[] data) {
        try {
            json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
