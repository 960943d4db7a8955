// Stand-in for Baidu map SDK's CoordinateConverter: the stand-ins use one coordinate system, so it returns the point given.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng src) {
        coord = src;
        return this;
    }

    public LatLng convert() {
        return coord;
    }

    public enum CoordType { GPS }
}
