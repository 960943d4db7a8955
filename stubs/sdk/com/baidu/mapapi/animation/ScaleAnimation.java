// Stand-in for Baidu map SDK's ScaleAnimation (marker growing/shrinking); nothing is drawn.
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {

    public ScaleAnimation(float... scales) {
    }

    public void setRepeatCount(int count) {
    }
}
