// Stand-in for Baidu map SDK's Overlay: one thing kept on a BaiduMap, with its extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

    private final BaiduMap map;
    private Bundle extraInfo;

    Overlay(BaiduMap map, Bundle extraInfo) {
        this.map = map;
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
