/*
 * Screen that binds a phone number to an account from a third-party login, using user fields
 * passed in as Intent extras. Two requests go through the inherited request method, and their
 * replies arrive in the onSuccess override keyed by requestName. The send-code reply stores key
 * and starts a 60-second countdown on the code button, and binding is refused until key is set, so
 * the code must be requested first. A region picked in RegionListActivity replaces the dial code
 * sent with the send-code request.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.response.login.LoginResp;
import com.torviza.seeyou.been.response.register.RegisterSendResp;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.StatusBarUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Binds a phone number to a third-party login. Reply 600 reports that a code was sent and carries
 * the key; reply 601 completes the binding, saves the login and connects RongIM before opening
 * LauncherActivity.
 */
public class BindPhoneLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private Button btn_verification;
    private Button but_bindphone;
    private EditText et_lable;
    /**
     * Filled from the "loginId" extra; a missing extra leaves null, which is passed unchanged into
     * getLoginBindPhone.
     */
    private  String userId;
    private String mType;
    private String userName;
    private String userIcon;
    private TextView mTitleName;
    private String userGender;
    private ImageView mBactIv;
    private TextView mTvRegion;
    /**
     * Defaults used until RegionListActivity returns a region.
     */
    private String mRegionName="中国";
    private String mRegionCode="+86";
    /**
     * Null until a send-code reply arrives; the bind click returns early while it is null.
     */
    private String key;
    /**
     * Read again from et_phone on each click, then used by onSuccess when saving the login.
     */
    private String phone;
    /**
     * Set from the Intent, but onSuccess declares a local with the same name from the reply, and
     * that local is the token it connects with.
     */
    private String rongCloudToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递过来的值
        Intent intent=getIntent();
        if(intent!=null){
            userId = intent.getStringExtra("loginId");
            mType=intent.getStringExtra("loginType");
            userName=intent.getStringExtra("nickName");
            userIcon=intent.getStringExtra("avatar");
            userGender=intent.getStringExtra("gender");
            rongCloudToken = intent.getStringExtra("rongCloudToken");
        }
        // initView looks up views from activity_bind_phone, so the layout is added before it runs.
        hideTitleView();
        addContentView(R.layout.activity_bind_phone);
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), false);
        StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), false);
    }

    public void initView(){
        et_phone= (EditText) findViewById(R.id.et_phone);
        but_bindphone= (Button) findViewById(R.id.but_bindphone);
        et_lable= (EditText) findViewById(R.id.et_lable);
        btn_verification= (Button) findViewById(R.id.btn_verification);
        mBactIv = (ImageView) findViewById(R.id.back_btn_iv);
        mTitleName= (TextView) findViewById(R.id.tv_title_name);
        mTvRegion = (TextView) findViewById(R.id.tv_region_nmb);

        btn_verification.setOnClickListener(this);
        but_bindphone.setOnClickListener(this);
        mTvRegion.setOnClickListener(this);
        mBactIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                finish();
            }
        });
        mTitleName.setText(getString(R.string.BindingMobilePhone_0348));
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_verification:
                // 点击发送验证码
                phone = et_phone.getText().toString().trim();
                Log.e("电话是：","电话："+phone);
                if(TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.PleaseEnterAValidMobilePhoneNumber_0092));
                    return;
                }
                Log.e("电话是：","电话11："+phone);
                // Sends mRegionCode, which is "+86" until a region is chosen.
                RequestObject requestObject = RequestObjectFactory.getBindphone(phone,mRegionCode);
                request(requestObject);

                break;
            case R.id.but_bindphone:
                // 点击立即绑定手机
                String lable = et_lable.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                if(TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.PleaseEnterAValidMobilePhoneNumber_0092));
                    return;
                }
                if(TextUtils.isEmpty(lable)) {
                    showToast("验证码不能为空");
                    return;
                }
                if(key ==null){
                    Log.e("key值","key值为空");
                    return;
                }
                Log.e("查看值：","userid:"+userId+",mType:"+mType+", userName:"+userName
                        +",userIcon:"+userIcon+",userGender"+userGender+",phone"+phone);
                // Uses the number in the field now, which can differ from the one the code was
                // sent to if the user edited it.
                RequestObject requestObject2 = RequestObjectFactory.getLoginBindPhone(userId,mType,userName,userIcon,userGender,phone,lable,key);
                request(requestObject2);
                break;
            case R.id.tv_region_nmb:
                // 选择地区
                Intent regionIntent = new Intent(BindPhoneLoginActivity.this, RegionListActivity.class);
                // REQUEST_REGION_CODE must match the case in onActivityResult.
                startActivityForResult(regionIntent,REQUEST_REGION_CODE);
                break;
        }
    }

    @Override
    protected void onSuccess(int requestName, Object responseObject) {
        super.onSuccess(requestName, responseObject);
        // A send-code reply starts the countdown and keeps the key; the cast assumes the response
        // type is RegisterSendResp.
        if(requestName == BINDPHONE){
            showToast("发送验证码成功");
            downTimer.start();
            RegisterSendResp response = (RegisterSendResp) responseObject;
            key = response.getKey();

        }else if(requestName == LOGINBINDPHONE){
            showToast("绑定手机号成功！");
            LoginUtils.getInstance(this);
            LoginResp loginResp = (LoginResp) responseObject;
            if(loginResp != null) {
                // Stores the access token with the phone number and an empty string.
                LoginUtils.updateLoginUser(loginResp.getAccess_token(), phone, "");
                //保存用户信息
                SensorApplication app2 = (SensorApplication) getApplication();
                app2.setLoginName(phone);
                String rongCloudToken = loginResp.getRongCloudToken();
                // With no token in the reply, no connect happens and the user stays on this screen
                // after the toast.
                if (rongCloudToken != null) {
                    //融云登录
                    ContentRongYunKit(rongCloudToken);
                    // The connect result arrives later in a callback, so the token is saved here
                    // whether or not the connect succeeds.
                    SharedPreferencesUtils.setParam(BindPhoneLoginActivity.this, "login_token", rongCloudToken);
                }
            }
        }
    }
    // 倒计时
    CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_verification.setText(millisUntilFinished / 1000 + getString(R.string.RepeatInSeconds_0112));
            btn_verification.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btn_verification.setEnabled(true);
            btn_verification.setText(getString(R.string.PleaseGetTheAuthenticationCode_0244));
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled before the screen is destroyed so later ticks do not update the button.
        downTimer.cancel();
        super.onDestroy();
    }

    /**
     * activity 返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_REGION_CODE:
                // Only RESULT_OK updates the region; the label shows the code, and mRegionName is
                // kept without being shown or sent here.
                if (resultCode == RESULT_OK) {
                    mRegionCode = data.getStringExtra("regionCode");
                    mRegionName = data.getStringExtra("regionName");
                    mTvRegion.setText(mRegionCode);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 连接融云，成功后进入主页
     * @param token 融云的token
     */
    private void ContentRongYunKit(String token) {

        String currentProcessName = SensorApplication.getCurProcessName(getApplicationContext());
        String packageName = getApplicationInfo().packageName;

        // Connects only when running in the app's main process, found by comparing the current
        // process name with the package name; in any other process nothing happens.
        if (packageName.equals(currentProcessName)) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {

                    Log.e("LoginActivity", "--onSuccess" + s);

                    // LauncherActivity opens only after a successful connect; on error the user stays
                    // here and sees a toast.
                    Intent intent = new Intent(BindPhoneLoginActivity.this, LauncherActivity.class);
                    startActivity(intent);
                    finish();

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("连接融云失败", "--errorCode：" + errorCode);
                    // onError and onTokenIncorrect show the same toast and leave the user on this
                    // screen.
                    Toast.makeText(getApplicationContext(), "网络不给力，请稍候重试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onTokenIncorrect() {
                    Toast.makeText(getApplicationContext(), "网络不给力，请稍候重试", Toast.LENGTH_LONG).show();
                }

            });
        }
    }
}
