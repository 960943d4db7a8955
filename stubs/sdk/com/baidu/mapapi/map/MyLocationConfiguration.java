// Stand-in for Baidu map SDK's MyLocationConfiguration: the look of the my-location layer, which the plain map does not draw.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker, int accuracyFillColor, int accuracyStrokeColor) {
    }

    public enum LocationMode { NORMAL, FOLLOWING }
}
