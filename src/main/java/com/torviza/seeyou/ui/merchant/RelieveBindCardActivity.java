/*
 * Screen for unbinding a bank card with a six-digit payment password. The card comes from the
 * "card_deatil" parcelable extra, and the button sends its id and the typed password in one
 * request. Any success reply closes the screen, while a failure shows the server message and
 * leaves the screen open for another try.
 */
package com.torviza.seeyou.ui.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.merchant.BindAccountAndBankCardBean;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;

/**
 * 解绑银行卡
 */

public class RelieveBindCardActivity extends BaseActivity implements View.OnClickListener {
    private GridPasswordView mGpv;
    private BindAccountAndBankCardBean.BankCardListBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right-hand title view becomes a plain "Cancel" text below, with its drawable removed
        // and the back icon hidden, so tapping it finishes the screen.
        addBackAndRightSendView("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvRightTitle = (TextView) findViewById(R.id.send_text);
        //返回
        ImageView ivBack = (ImageView) findViewById(R.id.back);
        tvRightTitle.setText(getResources().getString(R.string.Cancel_0167));
        tvRightTitle.setCompoundDrawables(null, null, null, null);
        ivBack.setVisibility(View.GONE);
        addContentView(R.layout.activity_relieve_bind);
        findViewById(R.id.btn_relieve).setOnClickListener(this);
        mGpv = (GridPasswordView) findViewById(R.id.gpv_pswd);
        // mBean must be non-null by the time the button is pressed, since onClick calls getId on
        // it.
        mBean = getIntent().getParcelableExtra("card_deatil");
    }

    @Override
    public void onClick(View v) {
        String password = mGpv.getPassWord(); //得到用户输入的密码
        // Any length other than six sends nothing and gives no feedback.
        if (password.length() == 6) {
            mLoadAnimationDialog.show();
            request(RequestObjectFactory.relieveBindBankCard(mBean.getId(), mGpv.getPassWord()));
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        mLoadAnimationDialog.dismiss();
        showToast(requestDate.msg);
    }

    @Override
    protected void onSuccess(int statu, Object response) {
        super.onSuccess(statu, response);
        mLoadAnimationDialog.dismiss();
        finish();
    }

    @Override
    protected void onSuccess(int statu, boolean result) {
        super.onSuccess(statu, result);
        mLoadAnimationDialog.dismiss();
        finish();
    }
}
