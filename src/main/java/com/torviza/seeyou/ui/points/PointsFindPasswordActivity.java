/*
 * Resets the points password by using a verification code. The register button asks the server to
 * send a code. The SENDFORGETVALID reply starts a 60-second countdown on that button, enables
 * submit and keeps the key returned with it. Submit sends that key, the password from the grid
 * view and the typed code, and the SETNEWPASWD reply closes the screen.
 */
package com.torviza.seeyou.ui.points;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.response.back_password.BackPasswordSendResp;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;

/*
找回密码  页面
 */

public class PointsFindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText lable;
    private String lablecode;
    private String password;
    private GridPasswordView pswView;
    private Button register;
    private Button submit;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("找回密码");
        this.addContentView(R.layout.activity_forget_password_points);
        initView();
    }

    private void initView() {
        pswView = (GridPasswordView) findViewById(R.id.pswView);
        lable = (EditText) findViewById(R.id.lable);
        register = (Button) findViewById(R.id.register);
        submit = (Button) findViewById(R.id.submit);
        // Submit stays disabled until a code has been sent, so the key from that reply is set
        // before setNewPaswd uses it.
        submit.setEnabled(false);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                lablecode=lable.getText().toString().trim();
                password=pswView.getPassWord();
                // An empty password or one shorter than 6 characters is dropped without any
                // message.
                if(TextUtils.isEmpty(password)||password.length()<6){
                    return;
                }
                if(TextUtils.isEmpty(lablecode)){
                    showToast("验证码不能为空");
                    return;
                }
                // The key from the send-code reply ties this request to that code.
                request(RequestObjectFactory.setNewPaswd(key,password,lablecode));
                break;
            case R.id.register:
                request(RequestObjectFactory.sendForgetValid());
                break;
            default:
                break;
        }
    }

    /**
     * Runs 60000 ms with a tick every 1000 ms; the label shows whole seconds left, e.g. 59400 ms
     * shows 59.
     */
    CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            register.setText(millisUntilFinished / 1000 + getString(R.string.RepeatInSeconds_0112));
            // Disabled again on each tick, so the button can't be pressed until onFinish.
            register.setEnabled(false);
        }

        @Override
        public void onFinish() {
            register.setEnabled(true);
            register.setText(getString(R.string.PleaseGetTheAuthenticationCode_0244));
        }
    };

    @Override
    public void onSuccess(int requestType, Object response) {
        switch (requestType) {
            case SENDFORGETVALID:
                showToast("发送验证码成功");
                downTimer.start();
                // Submit is enabled only once a code has gone out.
                submit.setEnabled(true);
                BackPasswordSendResp resp = ((BackPasswordSendResp) response);
                key  = resp.getKey();
                break;
        }
    }

    @Override
    protected void onSuccess(int requestType, boolean result) {
        switch (requestType){
            case SETNEWPASWD:
                showToast("修改新密码成功");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before destroy stops later ticks from writing to the button of a closed
        // screen.
        downTimer.cancel();
        super.onDestroy();
    }
}
