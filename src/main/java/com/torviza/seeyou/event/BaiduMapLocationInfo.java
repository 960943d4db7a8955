package com.torviza.seeyou.event;

import com.baidu.location.BDLocation;

/**
 * A location fix from the map SDK, posted by LocationService.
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
