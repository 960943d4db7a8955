/*
 * Draws a 0 to 100 range bar with two thumbs. On touch-down the thumb nearest the finger is
 * picked, and it stays picked for the rest of the gesture. Progress maps linearly to x between
 * mThumbRadius and width minus mThumbRadius, so thumbs never draw past the edges. Each touch event
 * updates one value, keeps mLow no higher than mHigh, redraws, and reports both values, with extra
 * callbacks on down and up.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 两个滑块的区间拖动条，取值 0～100：拖动离手指近的滑块，回调低值和高值。
 */
public class SeekBarPressure extends View {
    private static final int MAX = 100;

    /** 按下时 onProgressBefore，拖动时 onProgressChanged，抬起时 onProgressAfter */
    public interface OnSeekBarChangeListener {
        void onProgressBefore();

        void onProgressChanged(SeekBarPressure seekBarPressure, double progressLow, double progressHigh);

        void onProgressAfter();
    }

    private double mLow = 0;
    private double mHigh = MAX;
    private boolean mDraggingLow;
    private OnSeekBarChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 10 dp in pixels; the track stroke is a third of it and the default height
     * three times it.
     */
    private final float mThumbRadius;

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * Values are stored as given, without clamping to 0..100 or comparing with the other value.
     */
    public void setProgressLow(int low) {
        mLow = low;
        invalidate();
    }

    public void setProgressHigh(int high) {
        mHigh = high;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes whatever the parent offers; height defaults to three radii, e.g. 90 px at
        // density 3, unless the spec forces another size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) (mThumbRadius * 3), heightMeasureSpec));
    }

    private float xOf(double progress) {
        return mThumbRadius + (float) (progress / MAX * (getWidth() - 2 * mThumbRadius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStrokeWidth(mThumbRadius / 3);
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(xOf(0), y, xOf(MAX), y, mPaint);
        mPaint.setColor(Color.parseColor("#2B7BD8"));
        canvas.drawLine(xOf(mLow), y, xOf(mHigh), y, mPaint);
        canvas.drawCircle(xOf(mLow), y, mThumbRadius, mPaint);
        canvas.drawCircle(xOf(mHigh), y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Inverse of xOf, clamped to 0..100; e.g. width 500, radius 25: x 250 gives
        // (250-25)/450*100 = 50.
        double progress = (event.getX() - mThumbRadius) / (getWidth() - 2 * mThumbRadius) * MAX;
        progress = Math.max(0, Math.min(MAX, progress));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Ties go to the high thumb. When both thumbs overlap, a touch left of them takes the
            // low thumb, so the thumbs can be pulled apart either way.
            mDraggingLow = Math.abs(progress - mLow) < Math.abs(progress - mHigh)
                    || (mLow == mHigh && progress < mLow);
            if (mListener != null) {
                mListener.onProgressBefore();
            }
        }
        if (mDraggingLow) {
            // Clamping against the other thumb stops the thumbs from crossing.
            mLow = Math.min(progress, mHigh);
        } else {
            mHigh = Math.max(progress, mLow);
        }
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, mLow, mHigh);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mListener.onProgressAfter();
            }
        }
        return true;
    }
}
