/*
 * Lets the user type a new payment password twice and, when both entries match, sends it encrypted
 * together with the previous password from the "old_pwd" extra. On success it re-encrypts the new
 * password and passes it as "old_pwd" to either BindWalletActivity or AddBankCardActivity, chosen
 * by the "add_bank_card" extra, then closes itself.
 */
package com.torviza.seeyou.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.merchant.AddBankCardActivity;
import com.torviza.seeyou.utils.SystemUtil;

public class PasswordSettingsActivity extends BaseActivity implements View.OnClickListener {


    private EditText cet_pwd, cet_confirm_pwd;
    /**
     * Read from the "old_pwd" extra and sent unchanged; it is null when the caller passes no such
     * extra.
     */
    private String mOldPwd;
    /**
     * Kept as typed until onSuccess, where it is encrypted again for the next screen.
     */
    private String mNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.SecuritySetting_0230));
        addContentView(R.layout.activity_password_settings);
        mOldPwd = getIntent().getStringExtra("old_pwd");
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        cet_pwd = (EditText) findViewById(R.id.cet_pwd);
        cet_confirm_pwd = (EditText) findViewById(R.id.cet_confirm_pwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                mNewPwd = cet_pwd.getText().toString();
                String confirmStr = cet_confirm_pwd.getText().toString();
                // If either field is empty the click does nothing and shows no message.
                if (!TextUtils.isEmpty(mNewPwd) && !TextUtils.isEmpty(confirmStr)) {
                    if (mNewPwd.equals(confirmStr)) {
                        // Only the new password is encrypted here; the old one is sent exactly as
                        // it was received.
                        request(RequestObjectFactory.setPassword(SystemUtil.passwordEncrypt(mNewPwd), mOldPwd));
                    } else {
                        showToast("两次密码输入不一致！");
                    }
                }
                break;
        }
    }

    @Override
    protected void onSuccess(int requestInt, Object object) {
        super.onSuccess(requestInt, object);
        switch (requestInt) {
            case SETPAYMENTPASSWORD:
                showToast(getString(R.string.PasswordSettingSuccessfully_0248));
                // Only an extra equal to 1 leads to BindWalletActivity; an absent extra reads as 0
                // and leads to AddBankCardActivity.
                if (getIntent().getIntExtra("add_bank_card", 0) == 1) { // 返回到银行卡列表
                    Intent intent = new Intent(this, BindWalletActivity.class);
                    intent.putExtra("old_pwd", SystemUtil.passwordEncrypt(mNewPwd));
                    startActivity(intent);
                } else { // 返回到添加银行卡
                    Intent intent = new Intent(this, AddBankCardActivity.class);
                    intent.putExtra("old_pwd", SystemUtil.passwordEncrypt(mNewPwd));
                    startActivity(intent);
                }
                // Closing here keeps Back on the next screen from returning to this form.
                finish();
                break;
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        showToast(requestDate.msg);
    }
}
