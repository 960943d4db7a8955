/*
 * Crops the image to a circle whose diameter is the shorter side, or to a rounded rectangle
 * covering the view when mType is 2. The mask is drawn after the image inside its own layer, and
 * restoring that layer puts the cropped result on screen.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形或圆角的图片：先画图片，再用 Xfermode（DST_IN）按形状裁掉外面的部分。
 */
public class XCRoundImageViewByXfermode extends ImageView {
    private static final int TYPE_CIRCLE = 1;
    private static final int TYPE_ROUND = 2;

    /**
     * Any value other than 2 gives a circle.
     */
    private int mType = TYPE_CIRCLE;
    private int mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /** 1 圆形，2 圆角 */
    public void setType(int type) {
        mType = type;
        invalidate();
    }

    /** 圆角半径，单位 dp */
    public void setRoundBorderRadius(int radius) {
        // Converted to pixels once here, e.g. 8 dp at density 3 becomes 24 px.
        mRadius = (int) (radius * getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the offscreen layer, DST_IN would also cut into whatever lies beneath the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        if (mType == TYPE_ROUND) {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), mRadius, mRadius, mPaint);
        } else {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
        }
        canvas.restoreToCount(layer);
    }
}
