// Stand-in for Baidu map SDK's marker Animation: the plain map draws no markers, so nothing moves.
package com.baidu.mapapi.animation;

import android.view.animation.Interpolator;

public abstract class Animation {

    public void setDuration(long duration) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }
}
