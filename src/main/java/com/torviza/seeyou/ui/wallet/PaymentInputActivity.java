/*
 * Pays the owner of a receive-money code. The code and an optional preset amount come from the
 * "receiveParam" URI. Creating the screen loads the payee's name and avatar, and every resume
 * reloads the wallet to learn whether a payment password exists. On submit, the selected index
 * picks the wallet, WeChat or Alipay. The wallet path asks for the password in a popup and pays
 * directly. The other two fetch order data and pass it to PayUtils. Success arrives either as a
 * request result or as a PayEvent on EventBus, and both open ReceiptSuccessActivity.
 */
package com.torviza.seeyou.ui.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.wallet.PaymentTypeBean;
import com.torviza.seeyou.been.wallet.ReceiptCodeBean;
import com.torviza.seeyou.been.wallet.WalletBean;
import com.torviza.seeyou.event.PayEvent;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PayUtils;
import com.torviza.seeyou.view.NoTitleDialog;
import com.torviza.seeyou.view.walletpopup.PaymentPasswordPopup;
import com.torviza.seeyou.view.walletpopup.PaymentTypeTopPopup;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentInputActivity extends BaseActivity {

    private CircularImage mIvUserIcon;
    private TextView mTvUserName;
    private EditText mPaymentInput;
    private EditText mPaymentRemarks;
    private LinearLayout mLayoutType;
    private TextView mTvPayTypeName;
    private Button mSmb;
    private PaymentPasswordPopup mPymentPopup;

    private String receiveMoneyCode;
    /**
     * Built in onCreate in a fixed order. The list index is the selection id, so 0 is the wallet,
     * 1 is WeChat and 2 is Alipay, matching the branches in the submit handler.
     */
    private List<PaymentTypeBean> mPaymentTypeBenas;
    private int mSelectId = 0;
    private PaymentTypeTopPopup mPaymentTypeTopPopup;
    /**
     * Captured from the field on each submit click and still carrying the "￥" prefix. The prefix
     * is stripped before any request, but it is kept in the text passed to the success screen.
     */
    private String mAmountStr;
    /**
     * Preset amount from the URI. Any value of 0.1 or more locks the input field.
     */
    private float mAmount;

    //判断请求用户是否设置支付密码
    private boolean isUsePwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.Payment_0015));
        addContentView(R.layout.activity_payment_input);
        String codeParametor = getIntent().getStringExtra("receiveParam");
        // The same URI supplies both receiveMoneyCode and amount as query parameters.
        receiveMoneyCode = Uri.parse(codeParametor).getQueryParameter("receiveMoneyCode");
        if (TextUtils.isEmpty(receiveMoneyCode)) {
            finish();
        }
        String amountStr = Uri.parse(codeParametor).getQueryParameter("amount");
        // A missing amount becomes 0, which is below the 0.1 threshold, so the input stays
        // editable. A non-numeric value is treated as 0 as well.
        try {
            mAmount = Float.parseFloat(TextUtils.isEmpty(amountStr) ? "0" : amountStr);
        } catch (NumberFormatException e) {
            mAmount = 0;
        }


        mPaymentInput = (EditText) findViewById(R.id.et_payment_input);
        mPaymentRemarks = (EditText) findViewById(R.id.et_payment_remarks);
        mLayoutType = (LinearLayout) findViewById(R.id.ll_payment_type);
        mTvPayTypeName = (TextView) findViewById(R.id.tv_type_name);
        mSmb = (Button) findViewById(R.id.btn_submit);

        mIvUserIcon = (CircularImage) findViewById(R.id.iv_user_icon);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);

        mPaymentTypeBenas = new ArrayList<>();
        PaymentTypeBean mPaymentTypeBean = new PaymentTypeBean();
        mPaymentTypeBean.setPaymentId("1");
        // The icon is stored as the drawable resource id written as a string, not as an image URL.
        mPaymentTypeBean.setPaymentIcon(String.valueOf(R.drawable.icon_my_wallet));
        mPaymentTypeBean.setPaymentName(getString(R.string.MyWallet_0120));
        mPaymentTypeBenas.add(mPaymentTypeBean);

        PaymentTypeBean mPaymentTypeBean1 = new PaymentTypeBean();
        mPaymentTypeBean1.setPaymentId("2");
        mPaymentTypeBean1.setPaymentIcon(String.valueOf(R.drawable.wx_pay_icon));
        mPaymentTypeBean1.setPaymentName(getString(R.string.WeChat_0076));
        mPaymentTypeBenas.add(mPaymentTypeBean1);

        PaymentTypeBean mPaymentTypeBean2 = new PaymentTypeBean();
        mPaymentTypeBean2.setPaymentId("3");
        mPaymentTypeBean2.setPaymentIcon(String.valueOf(R.drawable.zfb_pay_icon));
        mPaymentTypeBean2.setPaymentName(getString(R.string.Alipay_0071));
        mPaymentTypeBenas.add(mPaymentTypeBean2);
        initAction();

        // The reply, GETRECEIVEMONEYCODEDETAIL, fills in the payee's name and avatar in onSuccess.
        request(RequestObjectFactory.getPayDetail(receiveMoneyCode));
        // Receives PayEvent results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    private void initAction() {
        // The label starts on entry 0, the wallet, to match the initial mSelectId.
        mTvPayTypeName.setText(mPaymentTypeBenas.get(0).getPaymentName());
        // The field always starts with the currency prefix, and the cursor is placed after it.
        mPaymentInput.setText("￥");
        mPaymentInput.setSelection(mPaymentInput.getText().length());
        mPaymentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the user deletes the prefix it is added back, so clearing the field and
                // typing "5" gives "￥5". The nested setText fires this listener again, but that
                // text now contains "￥", so it does not recurse further.
                if (!TextUtils.isEmpty(s) && !s.toString().contains("￥")) {
                    mPaymentInput.setText("￥" + s);
                    mPaymentInput.setSelection(mPaymentInput.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The prefix alone has length 1 and keeps submit disabled, while "￥8" enables it.
                if (!TextUtils.isEmpty(s) && s.length() > 1) {
                    mSmb.setEnabled(true);
                } else {
                    mSmb.setEnabled(false);

                }
            }
        });
        // Example: a preset amount of 12.5 sets the text "12.5". The watcher then turns it into
        // "￥12.5", which also enables submit, before the field is made read-only.
        if (mAmount >= 0.1f) {  //判断后台是否有金额数据传来;
            mPaymentInput.setText("" + mAmount);
            mPaymentInput.setTextColor(getResources().getColor(R.color.title_text_color));
            mPaymentInput.setKeyListener(null);
            mPaymentInput.setEnabled(false);
        } else {
            mPaymentInput.requestFocus();
            mPaymentInput.setFocusable(true);
        }

        mLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created once, starting at index 0. Later opens only move its
                // highlight to the current mSelectId.
                if (mPaymentTypeTopPopup == null) {
                    mPaymentTypeTopPopup = new PaymentTypeTopPopup(PaymentInputActivity.this, mPaymentTypeBenas, 0);
                    mPaymentTypeTopPopup.setListener(new PaymentTypeTopPopup.OnPaymentPopuDismiss() {

                        @Override
                        public void onDismiss(int mBeanId) {
                            // The index the popup reports is used directly into mPaymentTypeBenas.
                            mSelectId = mBeanId;
                            mTvPayTypeName.setText(mPaymentTypeBenas.get(mBeanId).getPaymentName());
                        }
                    });
                } else {
                    mPaymentTypeTopPopup.updataValues(mSelectId);
                }
                mPaymentTypeTopPopup.showViewTop();
            }
        });

        mSmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAmountStr = mPaymentInput.getText().toString();

                // isUsePwd comes from the latest wallet reply. Until that reply arrives it is
                // false, so choosing the wallet shows the set-password prompt.
                if (mSelectId == 0) {

                    if (isUsePwd) {               //判断用户是否设置支付密码
                        showPaymentPage();
                    } else
                        alertSettingPwd();
                } else if (mSelectId == 1) {
                    // The reply, GETALIWIXINPAY, is parsed as XML and handed to the WeChat pay
                    // call.
                    request(RequestObjectFactory.getPaymenteWxPay(mAmountStr.replace("￥", ""), receiveMoneyCode));
                } else if (mSelectId == 2) {
                    // The reply, GETALIPAYORDERID, is passed as an order string to
                    // PayUtils.payIntent.
                    request(RequestObjectFactory.getPaymentOrderId(mAmountStr.replace("￥", ""), receiveMoneyCode));
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断用户是否设置支付密码
        request(RequestObjectFactory.getMyWallet());
    }

    /*
       还没有设置支付密码，且要进行支付会弹出该对话框提示用户设置支付密码
      */
    private void alertSettingPwd() {
        NoTitleDialog.Builder builder = new NoTitleDialog.Builder(this);
        builder.setMessage(getString(R.string.EnsureTheSafetySetThePaymentPasswordFirst_0566));
        builder.setPositiveButton(getString(R.string.ToSetUp_0456), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Started without "old_pwd" or "add_bank_card" extras, so after success that
                // screen goes on to AddBankCardActivity.
                Intent intent = new Intent(PaymentInputActivity.this, PasswordSettingsActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Cancel_0167), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showPaymentPage() {
        // Any out-of-range index falls back to 0, the wallet.
        mSelectId = mSelectId < mPaymentTypeBenas.size() && mSelectId >= 0 ? mSelectId : 0;
        if (mPymentPopup == null) {
            // The popup shows the field text including "￥". Later calls reuse the same popup and
            // refresh its amount and type name through upValues.
            mPymentPopup = new PaymentPasswordPopup(PaymentInputActivity.this, mPaymentInput.getText().toString(), mPaymentTypeBenas.get(mSelectId).getPaymentName());
            mPymentPopup.setListener(new PaymentPasswordPopup.OnSubmitPwdListener() {
                @Override
                public void onSubmit(String pwd) {

                    // The reply, PAYMENT_BAY_WALLET, goes straight to paySuccessFun in onSuccess.
                    request(RequestObjectFactory.paymentByWallet(mAmountStr.replace("￥", ""), receiveMoneyCode, pwd));

                }
            });
        } else
            mPymentPopup.upValues(mPaymentInput.getText().toString(), mPaymentTypeBenas.get(mSelectId).getPaymentName());

        mPymentPopup.show();

    }

    /**
     * Delivered on the main thread. Code 0 counts as success, and any other code only shows a
     * failure toast, leaving the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEventMessage(PayEvent event) {
        if (event.getCode() == 0) paySuccessFun();
        else showToast("支付失败");
    }

    private void paySuccessFun() {
        Intent intent = new Intent(PaymentInputActivity.this, ReceiptSuccessActivity.class);
        // The amount text still has its "￥" prefix here, for example "￥12.5".
        intent.putExtra("payment_amount", mAmountStr);
        intent.putExtra("payment_name", mTvUserName.getText());
        intent.putExtra("payment_type", mTvPayTypeName.getText());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        showToast(requestDate.msg);
    }

    @Override
    protected void onSuccess(int requestInt, Object object) {
        super.onSuccess(requestInt, object);
        if (requestInt == GETAWALLET) {
            // Only the exact flag "Y" counts as having a payment password; null or any other value
            // gives false.
            isUsePwd = "Y".equals(((WalletBean) object).getPaymentPassword());

        } else if (requestInt == GETRECEIVEMONEYCODEDETAIL) {
            mTvUserName.setText(((ReceiptCodeBean) object).getNickName());
            ImageUtils.displayImage(this, ((ReceiptCodeBean) object).getHeadImgUrl(), mIvUserIcon, R.drawable.user_default_image, R.drawable.user_default_image);
        } else if (GETALIPAYORDERID == requestInt) {
            String orderInfo = String.valueOf(object);
            // 完整的符合支付宝参数规范的订单信息
            PayUtils.payIntent(this, orderInfo);
        } else if (GETALIWIXINPAY == requestInt) {
            String orderInfo = String.valueOf(object);
            PayUtils.invokeWxPay(this, PayUtils.parseXml(orderInfo));
        } else if (PAYMENT_BAY_WALLET == requestInt) {
            paySuccessFun();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
