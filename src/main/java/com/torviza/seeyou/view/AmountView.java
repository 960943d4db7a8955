/*
 * A quantity picker built in code from a minus button, a number field and a plus button in a row.
 * The buttons never set mAmount themselves; they only change the field's text. afterTextChanged is
 * the one place that reads the text, clamps it, stores mAmount and notifies the listener. The
 * allowed range is 1 to the stock given by setGoods_storage, which starts at 1.
 */
package com.torviza.seeyou.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数量选择：减号、数量输入框、加号，数量在 1 和库存之间；变化时回调。
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    private int mAmount = 1;
    private int mGoodsStorage = 1;
    private OnAmountChangeListener mListener;
    private final EditText mEtAmount;
    private final Button mBtnDecrease;
    private final Button mBtnIncrease;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mBtnDecrease = new Button(context);
        mBtnDecrease.setText("-");
        mEtAmount = new EditText(context);
        mEtAmount.setGravity(Gravity.CENTER);
        mEtAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Set before the watcher is attached, so this initial text does not reach the listener.
        mEtAmount.setText(String.valueOf(mAmount));
        mBtnIncrease = new Button(context);
        mBtnIncrease.setText("+");
        addView(mBtnDecrease, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1 gives the field all the width the two buttons leave.
        addView(mEtAmount, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mBtnIncrease, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mBtnDecrease.setOnClickListener(this);
        mBtnIncrease.setOnClickListener(this);
        mEtAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    /** 库存，即可选的最大数量 */
    public void setGoods_storage(int goodsStorage) {
        mGoodsStorage = goodsStorage;
    }

    @Override
    public void onClick(View v) {
        // At the bounds, a click does nothing: minus stops at 1 and plus stops at the stock.
        if (v == mBtnDecrease && mAmount > 1) {
            mEtAmount.setText(String.valueOf(mAmount - 1));
        } else if (v == mBtnIncrease && mAmount < mGoodsStorage) {
            mEtAmount.setText(String.valueOf(mAmount + 1));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** 输入超过库存时改为库存，清空或为 0 时按 1 算 */
    @Override
    public void afterTextChanged(Editable s) {
        int amount;
        try {
            // An empty field counts as 1 without rewriting the text, so the user can clear it and
            // type a new number.
            amount = s.length() == 0 ? 1 : Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            // Text that is not a valid int, such as digits too long for an int, is treated as over
            // the stock and replaced by it.
            amount = Integer.MAX_VALUE;
        }
        if (amount > mGoodsStorage) {
            // This setText runs afterTextChanged again with the stock value, and that nested call
            // stores and reports it. Returning here prevents a second report: with stock 5 and
            // input 9, the text becomes 5 and the listener gets 5 once.
            mEtAmount.setText(String.valueOf(mGoodsStorage));
            return;
        }
        // Raises 0 to 1 in mAmount, though the field still shows 0.
        mAmount = Math.max(amount, 1);
        if (mListener != null) {
            mListener.onAmountChange(this, mAmount);
        }
    }
}
