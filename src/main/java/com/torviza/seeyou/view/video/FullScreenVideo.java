/*
 * Video view that fills whatever size its parent offers, ignoring the video's aspect ratio, so the
 * picture can stretch.
 */
package com.torviza.seeyou.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 占满给定区域的 VideoView（不按视频比例缩小）。
 */
public class FullScreenVideo extends VideoView {

    public FullScreenVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the fallback, getDefaultSize returns the spec size for EXACTLY and AT_MOST,
        // and returns 0 for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
