// Stand-in for Baidu map SDK's UiSettings: compass and gestures concern drawing and touch handling, which the plain map lacks.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
