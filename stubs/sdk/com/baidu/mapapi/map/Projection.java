// Stand-in for Baidu map SDK's Projection: screen point <-> LatLng around the map centre, 256 px for 360 degrees at zoom 0.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final LatLng target;
    private final Point centre;
    private final double degreesPerPixel;

    Projection(LatLng target, float zoom, Point centre) {
        this.target = target;
        this.centre = centre;
        // Degrees map linearly to pixels on both axes, unlike the SDK's Mercator projection.
        this.degreesPerPixel = 360 / (256 * Math.pow(2, zoom));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(target.latitude - (p.y - centre.y) * degreesPerPixel, target.longitude + (p.x - centre.x) * degreesPerPixel);
    }

    public Point toScreenLocation(LatLng ll) {
        return new Point((int) Math.round(centre.x + (ll.longitude - target.longitude) / degreesPerPixel),
                (int) Math.round(centre.y - (ll.latitude - target.latitude) / degreesPerPixel));
    }
}
