/*
 * Checks the user's transaction password before letting them go on to password reset or to the
 * binding screens. The "handPwd" extra picks the start state: true shows the verification layout,
 * and false either forwards at once to PasswordSettingsActivity or shows the input layout. Submit
 * encrypts the typed password, keeps it in mOldPwd and sends a check request. On result "0",
 * onSuccess routes by the "add_bank_card" code and passes mOldPwd on as "old_pwd".
 */
package com.torviza.seeyou.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.merchant.AddBankCardActivity;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutVerification;
    private LinearLayout mLayoutInput;
    private GridPasswordView pswView;
    /**
     * The encrypted form of the last submitted entry. It is set on each submit, before the server
     * replies, and stays null if submit was never pressed.
     */
    private String mOldPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.SecuritySetting_0230));
        addContentView(R.layout.activity_wallet_security);

        findViewById(R.id.rl_security_pwd).setOnClickListener(this);
        mLayoutVerification = findViewById(R.id.ll_sure_pwd);
        mLayoutInput = findViewById(R.id.ll_input_pwd);
        findViewById(R.id.btn_sumbit).setOnClickListener(this);

        pswView = findViewById(R.id.pswView);

        // A missing extra counts as true and shows the verification layout.
        boolean isHandPwd = getIntent().getBooleanExtra("handPwd", true);
        if (isHandPwd) {
            mLayoutInput.setVisibility(View.GONE);
            mLayoutVerification.setVisibility(View.VISIBLE);
        } else {
            int code = getIntent().getIntExtra("add_bank_card", 0);
            // A non-zero code skips this screen entirely: PasswordSettingsActivity gets the code
            // and this activity finishes at once.
            if (code != 0) {
                Intent intent = new Intent(this, PasswordSettingsActivity.class);
                intent.putExtra("add_bank_card", code);
                startActivity(intent);
                finish();

            } else {
                mLayoutInput.setVisibility(View.VISIBLE);
                mLayoutVerification.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sumbit:   //校验交易密码
                mOldPwd = SystemUtil.passwordEncrypt(pswView.getPassWord());
                // The length test applies to the encrypted string, not the raw digits.
                // TextUtils.isEmpty also returns true for null.
                if (TextUtils.isEmpty(mOldPwd) || mOldPwd.length() < 6) return;
                request(RequestObjectFactory.checktPassword(mOldPwd));
                break;
            case R.id.rl_security_pwd:  //验证成功之后，重新设置交易密码
                Intent intent = new Intent(this, PasswordSettingsActivity.class);
                // Passes whatever mOldPwd holds, which is null if submit was never pressed.
                intent.putExtra("old_pwd", mOldPwd);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onSuccess(int action, Object o) {
        super.onSuccess(action, o);
        if (CHECKTPAYMENTPASSWORD == action) {  //校验密码 success
            try {
                JSONObject jsonObject = new JSONObject((String) o);
                String result = jsonObject.optString("result");
                // A result other than "0" keeps the user on the verification layout with an error
                // toast.
                if ("0".equals(result)) {
                    int code = getIntent().getIntExtra("add_bank_card", 0);
                    // Code 1 goes to BindWalletActivity and code 2 to AddBankCardActivity, and
                    // this screen finishes in both cases. Any other value swaps to the input
                    // layout.
                    if (code == 1) {
                        Intent intent = new Intent(this, BindWalletActivity.class);
                        intent.putExtra("old_pwd", mOldPwd);
                        startActivity(intent);
                        finish();
                    } else if (code == 2) {
                        Intent intent = new Intent(this, AddBankCardActivity.class);
                        intent.putExtra("old_pwd", mOldPwd);
                        startActivity(intent);
                        finish();
                    } else {
                        mLayoutInput.setVisibility(View.VISIBLE);
                        mLayoutVerification.setVisibility(View.GONE);
                    }
                } else {
                    showToast("输入密码有误！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        showToast(requestDate.msg);
    }
}
