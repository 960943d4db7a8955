/*
 * Collects a payment password in a grid input, with the amount and the payment method name shown
 * above it. Callers create it with the amount and type, may swap them later with upValues,
 * register an OnSubmitPwdListener and call show, which dims the activity; every dismissal restores
 * full opacity. When the grid reports that input is finished, the popup closes and the listener
 * receives the password as returned by SystemUtil.passwordEncrypt, not the raw digits. setCost
 * turns the popup into a withdrawal form by showing a fee computed from the displayed amount.
 */
package com.torviza.seeyou.view.walletpopup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BasePopupWindow;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.utils.TransparencyStatusBarUtils;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;

/**
 * 类描述：钱包-支付密码弹窗
 */
public class PaymentPasswordPopup extends BasePopupWindow implements PopupWindow.OnDismissListener {

    private Activity mContext;

    /**
     * 密码输入框
     */
    private GridPasswordView mGridEditText;
    private LinearLayout mLayoutType;//打开支付方式
    private TextView mTvMoney;//支付金额
    private TextView mTvType;//支付方式名称
    private OnSubmitPwdListener mListener;

    /**
     * 构造函数
     *
     * @param context
     * @param monye   支付的钱
     * @param type    支付的类型名称
     */
    public PaymentPasswordPopup(Activity context, String monye, String type) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindwow_payment_password, null),
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Registered in the constructor, so onDismiss restores the background alpha however the
        // popup is closed.
        setOnDismissListener(this);

        mContext = context;
        // These views are assigned in initViews, so they must already be bound when super returns
        // or these calls would fail.
        mTvType.setText(type);
        mTvMoney.setText(monye);

    }

    @Override
    public void init() {
    }

    /**
     * Reuses one popup for a new payment: it updates both texts, sets the inherited isCanDismiss
     * flag back to false and wipes any digits left from the last entry.
     */
    public void upValues(String money, String type) {
        mTvType.setText(type);
        mTvMoney.setText(money);
        isCanDismiss = false;
        mGridEditText.clearPassword();

    }

    @Override
    public void initViews() {
        mGridEditText = (GridPasswordView) findViewById(R.id.pswView);
        mLayoutType = (LinearLayout) mContentView.findViewById(R.id.ll_payment_type);
        mTvMoney = (TextView) mContentView.findViewById(R.id.tv_payment_money);
        mTvType = (TextView) mContentView.findViewById(R.id.tv_type_name);
        findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceDismiss();
            }
        });
    }

    /**
     * Reads the amount back from mTvMoney with any ￥ sign removed, so the amount must be set
     * first. For "￥100" and rate 0.5, the fee row shows 50.0 and the rate 0.5. An empty amount
     * leaves the fee row hidden, and text that is not a plain number makes parseDouble throw
     * NumberFormatException.
     */
    public void setCost(double rate) {
        String money = mTvMoney.getText().toString().replace("￥", "");
        TextView hint = ((TextView) findViewById(R.id.tv_hint));
        hint.setText("提现");
        if (!TextUtils.isEmpty(money)) {
            double cost = Double.parseDouble(money) * rate;
            findViewById(R.id.rl_cost).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_cost)).setText(String.valueOf(cost));
            ((TextView) findViewById(R.id.tv_rate)).setText(String.valueOf(rate));
        }
    }

    @Override
    public void initEvents() {
        // Focusable so the grid can take keyboard input, and outside touches do not close it.
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        isCanDismiss = false;
        setFocusable(true);


        mGridEditText.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The listener receives only the output of passwordEncrypt; if no listener is set,
                // the entry is dropped after the popup closes.
                forceDismiss();
                if (mListener != null) {
                    mListener.onSubmit(SystemUtil.passwordEncrypt(psw));
                }
            }
        });
        //打开支付方式弹窗
        mLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭此窗口
                forceDismiss();
            }
        });


    }


    public void setListener(OnSubmitPwdListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDismiss() {
        TransparencyStatusBarUtils.setBackgroundAlpha(mContext, 1f);
    }

    /**
     * 显示PopupWindow窗口
     */
    public void show() {
        // Anchored to the first child of the activity's content view, at the top, 150 pixels down;
        // the dim is applied after showing and undone in onDismiss.
        showAtLocation(((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0), Gravity.TOP, 0, 150);
        TransparencyStatusBarUtils.setBackgroundAlpha(mContext, 0.30f);//设置背景透明度
    }

    public interface OnSubmitPwdListener {
        void onSubmit(String psw);
    }
}
