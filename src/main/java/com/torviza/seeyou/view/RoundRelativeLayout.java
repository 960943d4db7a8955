/*
 * Clips the drawing of child views to a rounded rectangle the size of the layout, with corner
 * radius mRadius in pixels; at the default radius 0 the clip is a plain rectangle.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角的 RelativeLayout：子控件画在圆角矩形内，半径单位为 px。
 */
public class RoundRelativeLayout extends RelativeLayout {
    private int mRadius;
    private final Path mPath = new Path();

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectAdius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows the current size. Only children are
        // clipped; the layout's own background is drawn before dispatchDraw and keeps square
        // corners. Save and restore stop the clip from affecting later drawing.
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
