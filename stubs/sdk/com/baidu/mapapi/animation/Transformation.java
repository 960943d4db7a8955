// Stand-in for Baidu map SDK's Transformation (marker moving between screen points); nothing is drawn.
package com.baidu.mapapi.animation;

import android.graphics.Point;

public class Transformation extends Animation {

    public Transformation(Point... points) {
    }
}
