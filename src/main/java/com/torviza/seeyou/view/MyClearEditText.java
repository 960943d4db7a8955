/*
 * Extends EditText so a clear icon sits in the right compound-drawable slot whenever the field
 * holds text. A text watcher shows or hides the icon as the content changes, and a finger lifted
 * over the icon's area empties the field. The icon is the right drawable set in the layout if
 * there is one, else a default resource.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.torviza.seeyou.R;

/**
 * 有内容时右边显示清除图标，点图标清空输入框。
 */
public class MyClearEditText extends EditText {
    private Drawable mClearDrawable;

    public MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right slot; the array order is left, top, right, bottom.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.edit_clear);
        }
        // setCompoundDrawables needs bounds on the drawable; a square as tall as the text size,
        // e.g. 42 px text gives a 42x42 icon.
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the other three drawables are put back as they were.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is everything right of where the right padding begins, which holds the
        // icon; once the icon is hidden, taps there are handled normally.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
