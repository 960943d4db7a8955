// Stand-in for Rong Cloud's io.rong.common.ParcelUtils (IM SDK, not served): strings in and out of a Parcel.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }
}
