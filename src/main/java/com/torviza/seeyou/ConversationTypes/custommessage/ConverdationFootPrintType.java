/*
 * Carries a footprint share as a custom Rong IM message made of four strings: start time, end
 * time, share name and head URL. encode writes them into a UTF-8 JSON object for sending, and the
 * byte[] constructor reads that JSON back. writeToParcel and the Parcel constructor move the same
 * four fields through an Android Parcel in one fixed order. ConverdationFootPrintProvider reads
 * the times and the name from instances of this class.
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

/**
 * The tag value names this message type on the wire, and the flags make each message count toward
 * unread totals and be stored locally.
 */
@MessageTag(value = "TC:FootPrintMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ConverdationFootPrintType extends MessageContent {
    private String starttime,endtime,sharename,headUrl;

    public ConverdationFootPrintType(String starttime, String endtime, String sharename, String headUrl) {
        this.starttime = starttime;
        this.endtime = endtime;
        this.sharename = sharename;
        this.headUrl = headUrl;
    }
    /**
     * Static factory that does exactly what the four-argument constructor does.
     */
    public static ConverdationFootPrintType obtain(String starttime,String endtime, String sharename,String headUrl) {
        return new ConverdationFootPrintType(starttime,endtime, sharename,headUrl);
    }
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The inner catch handles JSONException; any keys added before the failure stay in the
            // object, and encoding carries on with them.
            try {
                // With org.json, putting a null value removes the key, so null fields are left out
                // of the JSON instead of being written as null.
                jsonObj.put("starttime", getStarttime());
                jsonObj.put("endtime", getEndtime());
                jsonObj.put("sharename", getSharename());
                jsonObj.put("headUrl", getHeadUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // Bytes are produced as UTF-8 to match the decoding in the byte[] constructor; null is
            // returned only if this conversion throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public ConverdationFootPrintType(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each has-check leaves a field null when its key is absent, which mirrors encode
            // leaving out null fields, so a null field is still null after a round trip.
            if (jsonObj.has("starttime")) {
                this.setStarttime(jsonObj.optString("starttime"));
            }
            if (jsonObj.has("endtime")) {
                this.setEndtime(jsonObj.optString("endtime"));
            }
            if (jsonObj.has("sharename")) {
                this.setSharename(jsonObj.optString("sharename"));
            }
            if (jsonObj.has("headUrl")) {
                this.setHeadUrl(jsonObj.optString("headUrl"));
            }
        } catch (JSONException e) {
            Log.d("发生异常：",e.getMessage());
        }
    }
    public static final Creator<ConverdationFootPrintType> CREATOR = new Creator<ConverdationFootPrintType>() {
        @Override
        public ConverdationFootPrintType createFromParcel(Parcel source) {
            return new ConverdationFootPrintType(source);
        }
        @Override
        public ConverdationFootPrintType[] newArray(int size) {
            return new ConverdationFootPrintType[size];
        }
    };

    /**
     * The reads must run in the same order as the writes in writeToParcel; swapping a line on
     * either side silently swaps field values.
     */
    public ConverdationFootPrintType(Parcel in) {
        setStarttime(ParcelUtils.readFromParcel(in));
        setEndtime(ParcelUtils.readFromParcel(in));
        setSharename(ParcelUtils.readFromParcel(in));
        setHeadUrl(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getStarttime());
        ParcelUtils.writeToParcel(dest, getEndtime());
        ParcelUtils.writeToParcel(dest, getSharename());
        ParcelUtils.writeToParcel(dest, getHeadUrl());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getSharename() {
        return sharename;
    }

    public void setSharename(String sharename) {
        this.sharename = sharename;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
