/*
 * Draws five stars in squares sized to the height or a fifth of the width, whichever is smaller.
 * Each star is drawn grey, then again in amber under a horizontal clip, so a fractional score
 * lights part of a star. When touchable, the x of every touch event becomes a score that
 * setStarMark clamps to 0..5, rounding up in integer mode, before the listener receives it.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五颗星的评分条，分数 0～5 可带小数；可点选时按手指位置打分并回调。
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private float mStarMark;
    private boolean mIntegerMark;
    /**
     * Starts false, so the bar only displays until setNoTouchEvent(true) is called.
     */
    private boolean mTouchable;
    private OnStarChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        mListener = listener;
    }

    /** 为 true 时分数只取整数（向上取整） */
    public void setIntegerMark(boolean integerMark) {
        mIntegerMark = integerMark;
    }

    /** 为 true 时可以点选星级打分，为 false 时只显示 */
    public void setNoTouchEvent(boolean touchable) {
        mTouchable = touchable;
    }

    public void setStarMark(float mark) {
        // e.g. 3.2 stays 3.2, or becomes 4 in integer mode; -1 becomes 0 and 7 becomes 5. The mode
        // is read now, so changing it later does not alter a stored mark.
        mark = Math.max(0, Math.min(mark, STAR_COUNT));
        mStarMark = mIntegerMark ? (float) Math.ceil(mark) : mark;
        invalidate();
    }

    /** 未给定大小时每颗星 20dp */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 20 dp per star, e.g. 60 px at density 3, giving a default of 300x60 px.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            mStar.reset();
            // Ten points, 36 degrees apart from the top, alternate between outer radius size/2 and
            // inner radius size/5, forming a five-pointed star centred in square i.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = p % 2 == 0 ? size / 2 : size / 5;
                float x = size * i + size / 2 + (float) (r * Math.cos(angle));
                float y = size / 2 + (float) (r * Math.sin(angle));
                if (p == 0) mStar.moveTo(x, y); else mStar.lineTo(x, y);
            }
            mStar.close();
            mPaint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(mStar, mPaint);
            // 点亮的部分：第 i 颗星亮 mStarMark - i（0～1）
            float lit = Math.max(0, Math.min(1, mStarMark - i));
            if (lit > 0) {
                canvas.save();
                // e.g. mark 2.5: star index 2 gets lit 0.5, so the clip covers its left half.
                canvas.clipRect(size * i, 0, size * (i + lit), size);
                mPaint.setColor(Color.parseColor("#FFB300"));
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchable) {
            return super.onTouchEvent(event);
        }
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        // e.g. size 40: x 90 gives 2.25, or 3 in integer mode. This runs on every move event, so
        // dragging rescores continuously and calls the listener each time.
        setStarMark(event.getX() / size);
        if (mListener != null) {
            mListener.onStarChange(mStarMark);
        }
        return true;
    }
}
