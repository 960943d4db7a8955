/*
 * Shows a paid-amount confirmation with a close button and dims the activity while shown.
 * onDismiss restores the background and then calls the inherited mOnSubmitClickListener if one is
 * set. Because of this, any way of closing the popup triggers that callback, not only the close
 * button.
 */
package com.torviza.seeyou.view.walletpopup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BasePopupWindow;
import com.torviza.seeyou.utils.TransparencyStatusBarUtils;

/**
 * 类描述：钱包-支付成功弹窗
 */
public class PaymentSuccessPopup extends BasePopupWindow implements PopupWindow.OnDismissListener {

    private Activity mContext;

    public PaymentSuccessPopup(Activity context, String money) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindwow_payment_success, null),
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Registered in the constructor because initEvents here is empty; every dismissal goes
        // through onDismiss.
        setOnDismissListener(this);

        ((TextView) findViewById(R.id.tv_money)).setText(money);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Set after the views are wired; only showViewTop and onDismiss read it.
        mContext = context;
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onDismiss() {
        TransparencyStatusBarUtils.setBackgroundAlpha(mContext, 1f);
        if (mOnSubmitClickListener != null) {
            mOnSubmitClickListener.onClick();
        }

    }

    /**
     * 显示PopupWindow窗口
     */
    public void showViewTop() {
        // Same placement as the password popup: at the top of the activity's first content child,
        // 150 pixels down.
        showAtLocation(((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0), Gravity.TOP, 0, 150);
        TransparencyStatusBarUtils.setBackgroundAlpha(mContext, 0.30f);//设置背景透明度
    }

}
