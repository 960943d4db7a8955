// Stand-in for Baidu location SDK's BDLocation: one fix of the stand-in device (a GPS fix; speed, direction, accuracy
// and satellites unknown: 0).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String addrStr;
    String time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0;
    }

    public float getDirection() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }

    /**
     * This stub always gives TypeGpsLocation, while Baidu's SDK reports each fix's real source,
     * such as TypeNetWorkLocation.
     */
    public int getLocType() {
        return TypeGpsLocation;
    }

    public String getLocTypeDescription() {
        return "GPS location";
    }

    public String getTime() {
        return time;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        Address address = new Address();
        address.address = addrStr;
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getOperators() {
        return 0;
    }

    public int getSatelliteNumber() {
        return 0;
    }
}
