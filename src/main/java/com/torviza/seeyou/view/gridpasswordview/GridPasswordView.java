/*
 * Builds a six-cell password grid in code: a grey LinearLayout whose white cells sit about 1 dp
 * apart, so the grey shows as grid lines, with a transparent EditText laid over it that receives
 * the input. After each change every cell shows a dot if its position is within the typed length.
 * The listener gets the full text each time, plus a finish call when it reaches six digits.
 */
package com.torviza.seeyou.view.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.view.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

/**
 * 六格支付密码输入框：每格显示一个圆点；输入由盖在格子上的透明输入框 mInputView 接收，输满六位回调 onInputFinish。
 */
public class GridPasswordView extends FrameLayout {
    private static final int PASSWORD_LENGTH = 6;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * A public field, so code outside can reach the input directly.
     */
    public ImeDelBugFixedEditText mInputView;
    private final TextView[] mCells = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout grid = new LinearLayout(context);
        grid.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // One dp in pixels, at least 1; e.g. 2 at density 2, and 1 at density 0.75 where the cast
        // gives 0.
        int line = Math.max(1, (int) getResources().getDisplayMetrics().density);
        grid.setPadding(line, line, line, line);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            mCells[i] = new TextView(context);
            mCells[i].setGravity(Gravity.CENTER);
            mCells[i].setBackgroundColor(Color.WHITE);
            mCells[i].setTextColor(Color.BLACK);
            mCells[i].setTextSize(20);
            // Zero width with weight 1 splits the width equally among the six cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Gaps only between cells; the outer border comes from the grid's padding.
            lp.leftMargin = i == 0 ? 0 : line;
            grid.addView(mCells[i], lp);
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mInputView = new ImeDelBugFixedEditText(context, null);
        mInputView.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and no cursor keep the digits unseen, so only the dots show, while the
        // field still covers the grid and takes taps.
        mInputView.setTextColor(Color.TRANSPARENT);
        mInputView.setCursorVisible(false);
        mInputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Keeps the text at most six characters, so the cell loop never needs more than six.
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addView(mInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    // A bullet per typed character; the cells never hold the real digits.
                    mCells[i].setText(i < s.length() ? "●" : "");
                }
                if (mListener != null) {
                    mListener.onTextChanged(s.toString());
                    // Fires on any change that leaves six characters, including a setText of six
                    // digits.
                    if (s.length() == PASSWORD_LENGTH) {
                        mListener.onInputFinish(s.toString());
                    }
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public String getPassWord() {
        return mInputView.getText().toString();
    }

    public void clearPassword() {
        // Goes through the watcher, so cells empty and the listener receives an empty string.
        mInputView.setText("");
    }
}
