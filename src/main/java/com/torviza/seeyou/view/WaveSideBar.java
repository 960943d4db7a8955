/*
 * Index bar over SideBar's letters drawn near the right edge. While a finger is down, letters
 * within three rows of it shift left more the closer they are, and the selected one is drawn
 * larger and highlighted. As in SideBar, each move into a new row reports that letter, and lift or
 * cancel clears the selection and the wave.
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
 * 字母索引条：手指处的字母和它上下的几个向左鼓出成波浪，选中的字母放大；选中时回调这个字母。
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private OnSelectIndexItemListener mListener;
    private int mChoose = -1;
    /**
     * Finger y, or -1 when no finger is down, which turns the wave off.
     */
    private float mTouchY = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String[] letters = SideBar.LETTERS;
        float itemHeight = (float) getHeight() / letters.length;
        // At most 40% of the width, leaving room for the shift.
        float textSize = Math.min(itemHeight * 0.8f, getWidth() * 0.4f);
        // Centre x of the letters at rest, since text is centre-aligned.
        float x = getWidth() - textSize;
        for (int i = 0; i < letters.length; i++) {
            float y = itemHeight * (i + 0.8f);
            // 离手指越近向左移得越多，3 个字母以外不动
            float wave = mTouchY < 0 ? 0 : Math.max(0, 1 - Math.abs(y - mTouchY) / (itemHeight * 3));
            mPaint.setColor(i == mChoose ? Color.parseColor("#2B7BD8") : Color.parseColor("#757575"));
            mPaint.setTextSize(i == mChoose ? textSize * 1.5f : textSize);
            // A full wave shifts the letter left by width minus twice the text size; e.g. width
            // 100, text 20: centre moves from 80 to 20.
            canvas.drawText(letters[i], x - wave * (getWidth() - 2 * textSize), y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * SideBar.LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            mTouchY = -1;
        } else {
            mTouchY = event.getY();
            if (index != mChoose && index >= 0 && index < SideBar.LETTERS.length) {
                mChoose = index;
                if (mListener != null) {
                    mListener.onSelectIndexItem(SideBar.LETTERS[index]);
                }
            }
        }
        invalidate();
        return true;
    }
}
