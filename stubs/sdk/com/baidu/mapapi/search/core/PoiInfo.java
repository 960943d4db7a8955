// Stand-in for Baidu map SDK's PoiInfo: one place (Parcelable only, as the app passes it in intents and bundles).
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {

    public String name;
    public String address;
    public String city;
    public String province;
    public String area;
    public LatLng location;

    public PoiInfo() {
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels only name, address, city, province, area and location, so any other PoiInfo data is
     * lost when passed in an intent or bundle; the SDK's PoiInfo also has fields such as uid and
     * phone number.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(address);
        out.writeString(city);
        out.writeString(province);
        out.writeString(area);
        out.writeInt(location == null ? 0 : 1);
        if (location != null) {
            out.writeDouble(location.latitude);
            out.writeDouble(location.longitude);
        }
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel in) {
            PoiInfo poi = new PoiInfo();
            poi.name = in.readString();
            poi.address = in.readString();
            poi.city = in.readString();
            poi.province = in.readString();
            poi.area = in.readString();
            if (in.readInt() == 1) {
                poi.location = new LatLng(in.readDouble(), in.readDouble());
            }
            return poi;
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
