/*
 * Draws the 26 letters and # in equal-height rows and maps a touch's y to a row. While a finger is
 * down, each move into a new row highlights it, reports its letter to the listener and shows the
 * letter in the optional text view. Lifting or cancelling clears the highlight and hides that
 * view.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧的字母索引条：按住或滑过某个字母时回调这个字母，并在 setTextView 给的控件上放大显示。
 */
public class SideBar extends View {
    /**
     * Package-visible so WaveSideBar draws and indexes the same 27 entries.
     */
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the highlighted row, -1 for none.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / LETTERS.length;
        // Text is 80% of the row height or of the width, whichever is smaller, so letters fit both
        // ways.
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#2B7BD8") : Color.parseColor("#757575"));
            // Baseline at 0.8 of each row; e.g. height 540 gives 20 px rows and A's baseline at y
            // 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // e.g. height 540, y 100: 100/540*27 = 5.0, so index 5 and letter F.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(VISIBLE);
            }
        }
        invalidate();
        return true;
    }
}
