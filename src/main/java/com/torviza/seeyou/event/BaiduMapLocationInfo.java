/*
 * Holds one BDLocation reference, stored and returned unchanged; getLocation returns null until
 * setLocation is called.
 */
package com.torviza.seeyou.event;

import com.baidu.location.BDLocation;

/**
 * 百度定位结果，由LocationService通过EventBus发出
 */
public class BaiduMapLocationInfo {

    private BDLocation location;

    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }
}
