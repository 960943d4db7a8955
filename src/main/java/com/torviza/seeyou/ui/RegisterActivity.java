/*
 * Drives account sign-up: the user enters a phone number, asks the server for a verification code,
 * then submits that code with a password and an optional invitation code. The code-send reply
 * supplies a key that the submit request must carry, so submit stays disabled until that reply
 * arrives. A successful registration stores the token and credentials and sends the saved language
 * to the server. Only the reply to that language request opens profile setup. A region picker sets
 * the dialing code sent with the code request, and a one-minute timer blocks repeated code
 * requests.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.response.register.RegisterSendResp;
import com.torviza.seeyou.been.response.register.RegisterSubmitResp;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.userinfo.UserInfoSetActivity;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.StatusBarUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.SystemUtil;

/**
 * Handles its own clicks and, as a TextWatcher, watches only the phone field to drive the clear
 * icon; the password field gets the separate editTexts watcher.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private Button register;
    private Button submit;
    private EditText loginNameEditText;
    private EditText passwordEditText;
    private EditText lable;
    private CheckBox chechbox;
    private TextView tv_xuke;

    private String password;//密码

    private String loginName;//登陆名
    private String lablecode;//验证码
    /**
     * Stays null until a code-send reply arrives; each later successful send overwrites it, so
     * submit always uses the key from the latest code.
     */
    private String key;//code
    private String recommendPhone;//推荐人
    private ImageView iv_clear_phone;//清空电话号码
    private ImageView iv_password_see;//查看密码
    //邀请码
    private EditText mEt_invitation_code;

    /**
     * Defaults that hold until the region picker returns a result; only the code is sent with the
     * code request.
     */
    private String mRegionName = "中国";
    private String mRegionCode = "+86";
    private TextView mTvRegion;

    /**
     * Counts down 60 seconds in one-second ticks, showing whole seconds left (45300 ms left shows
     * 45) and keeping the send button disabled; onFinish re-enables it and restores its label.
     */
    CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            register.setText(millisUntilFinished / 1000 + getString(R.string.RepeatInSeconds_0112));
            register.setEnabled(false);
        }

        public void onFinish() {
            register.setEnabled(true);
            register.setText(getString(R.string.PleaseGetTheAuthenticationCode_0244));
        }
    };
    private boolean isPawSee = false;//是否显示密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleView();
        addContentView(R.layout.activity_resigter);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), false);
        StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), false);
    }

    //初始化视图
    private void initView() {
        chechbox = (CheckBox) findViewById(R.id.chechbox);
        tv_xuke = (TextView) findViewById(R.id.tv_xuke);
        tv_xuke.setOnClickListener(this);
        loginNameEditText = (EditText) findViewById(R.id.login_name);
        passwordEditText = (EditText) findViewById(R.id.password);
        // Strips spaces from the password as they are typed, while the phone field below gets this
        // class's own watcher for the clear icon.
        passwordEditText.addTextChangedListener(editTexts);
        lable = (EditText) findViewById(R.id.lable);
        register = (Button) findViewById(R.id.register);
        submit = (Button) findViewById(R.id.submit);
        iv_clear_phone = (ImageView) findViewById(R.id.iv_clear_phone);
        iv_password_see = (ImageView) findViewById(R.id.iv_password_see);
        mEt_invitation_code = (EditText) findViewById(R.id.et_invitation_code);
        mTvRegion = (TextView) findViewById(R.id.tv_region_nmb);
        mTvRegion.setOnClickListener(this);
        iv_clear_phone.setOnClickListener(this);
        // Hidden at start because the phone field is empty; afterTextChanged shows it once the
        // field has text.
        iv_clear_phone.setVisibility(View.GONE);
        iv_password_see.setOnClickListener(this);
        // Enabled only in onSuccess after a code is sent, because the submit request needs the key
        // from that reply.
        submit.setEnabled(false);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        loginNameEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清除输入框
            case R.id.iv_clear_phone:
                loginNameEditText.setText("");
                break;
            //点击查看密码
            case R.id.iv_password_see:
                // Each tap flips the flag; true switches to visible-password input with the
                // closed-eye icon, false masks the text again.
                isPawSee = !isPawSee;
                if (isPawSee) {
                    iv_password_see.setImageResource(R.drawable.login_close_see);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    iv_password_see.setImageResource(R.drawable.login_open_see);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            //获取验证码
            case R.id.register:
                // Trimming makes an all-space entry count as empty; no other format check is made
                // before the request.
                loginName = loginNameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(loginName)) {
                    showToast(getString(R.string.PleaseEnterAValidMobilePhoneNumber_0092));
                } else {
                    request(RequestObjectFactory.getRegisterSendRequest(loginName, mRegionCode));
                }
                break;
            //注册提交
            case R.id.submit:
                // Every field is re-read at submit time. The checks run in order (number,
                // password, trimmed length of at least 6, code), and the first one that fails
                // shows a message and returns without any request; an empty invitation code is
                // allowed.
                lablecode = lable.getText().toString().trim();
                loginName = loginNameEditText.getText().toString().trim();
                password = passwordEditText.getText().toString().trim();
                String invitationCode = mEt_invitation_code.getText().toString().trim();
                if (StringUtils.isEmpty(loginName)) {
                    showToast("请输入正确的账号");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    showToast(getString(R.string.PleaseInputAPassword_0236));
                    return;
                }
                if (password.length() < 6) {
                    Toast.makeText(this, "密码输入不能少于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(lablecode)) {
                    showToast("验证码不能为空");
                    return;
                }
                // Only the encrypted form goes to the server, while the plain password stays in
                // the field so it can be stored after a successful reply.
                String passcode = SystemUtil.passwordEncrypt(password);
                Log.e("用户的邀请码", "用户的邀请码是：" + invitationCode);
                request(RequestObjectFactory.getRegisterSubmitCode(key, passcode, lablecode, invitationCode));
                break;
            //选择地区
            case R.id.tv_region_nmb:
                // The picker's answer arrives in onActivityResult, which replaces the region code
                // and its label.
                startActivityForResult(new Intent(this, RegionListActivity.class), REQUEST_REGION_CODE);
                break;
            case R.id.tv_xuke:
                startActivity(new Intent(this, UserTextWebView.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for the region request is applied. The field shows the code, not the region
        // name.
        if (requestCode == REQUEST_REGION_CODE && resultCode == RegionListActivity.RESULT_OK) {
            mRegionCode = data.getStringExtra("regionCode");
            mRegionName = data.getStringExtra("regionName");
            mTvRegion.setText(mRegionCode);
        }
    }

    @Override
    public void onSuccess(int type, Object obj) {
        // 106 is the code-send reply and carries the key. 107 is the registration reply. 725, the
        // language sync sent after it, opens the profile page and closes this screen.
        if (type == REGISTER_SEND) {
            showToast("发送验证码成功");
            // The timer starts only on a successful send, so a failed request leaves the send
            // button usable.
            downTimer.start();
            submit.setEnabled(true);
            RegisterSendResp resp = (RegisterSendResp) obj;
            key = resp.getKey();
        } else if (type == REGISTER_SUBMIT) {
            showToast(getString(R.string.loginWasSuccessful_0086));
            // Called before the static update below; its return value is not kept.
            LoginUtils.getInstance(RegisterActivity.this);
            RegisterSubmitResp resp = (RegisterSubmitResp) obj;
            String access_token = resp.getAccess_token();
            String rongCloudToken = resp.getRongCloudToken();
            //更新本地用户名、密码、token
            LoginUtils.updateLoginUser(access_token, loginName, password);
            // The token is saved under "login_token" only when the reply has one; otherwise any
            // earlier stored value remains.
            if (rongCloudToken != null) {
                SharedPreferencesUtils.setParam(this, "login_token", rongCloudToken);
            }
            // Falls back to "en" when no language was saved. The screen stays open until this
            // request's reply arrives; if it fails, onFailure only shows the message.
            String language = (String) SharedPreferencesUtils.getParam(this, "save_language", "en");
            request(RequestObjectFactory.setServiceLanguage(language));
            SensorApplication app = (SensorApplication) getApplication();
            app.setLoginName(loginName);
            app.setPassWord(password);
        } else if (type == SET_LANGUAGE) {//注册完成，进入完善个人信息页面
            Intent intent = new Intent(this, UserInfoSetActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onFailure(RequestDate obj) {
        super.onFailure(obj);
        showToast(obj.msg);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching the button after the activity is gone.
        downTimer.cancel();
        super.onDestroy();
    }


    @Override
    public void afterTextChanged(Editable s) {
        //字符数大于0,显示清除edittext内容
        if (s.toString().length() > 0) {
            iv_clear_phone.setVisibility(View.VISIBLE);
        } else {
            iv_clear_phone.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 输入框实时监听,去掉输入的空格
     **/
    TextWatcher editTexts = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Rebuilds the text without spaces, e.g. "ab c" becomes "abc". setText fires this
            // watcher again, but the new text has no space, so it stops after one pass; the cursor
            // goes back to where the edit began.
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String text = "";
                for (int i = 0; i < parts.length; i++) {
                    text += parts[i];
                }
                passwordEditText.setText(text);
                passwordEditText.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
