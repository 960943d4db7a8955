// Stand-in for Baidu map SDK's Marker: a marker kept on a BaiduMap (position, icon, title, extra info); not drawn.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private LatLng position;
    private final BitmapDescriptor icon;
    private final String title;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options.extraInfo);
        position = options.position;
        icon = options.icon;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    // Anchor, pinning to the screen and animations concern drawing only.
    public void setAnchor(float x, float y) {
    }

    public void setFixedScreenPosition(Point point) {
    }

    public void setAnimation(Animation animation) {
    }

    public void startAnimation() {
    }
}
