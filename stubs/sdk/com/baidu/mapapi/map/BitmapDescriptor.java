// Stand-in for Baidu map SDK's BitmapDescriptor: an icon handle; the plain map draws no icons.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    public void recycle() {
    }
}
