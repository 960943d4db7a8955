/*
 * Lets a user reset a password from one screen: enter a phone number, request a code with the
 * selected dialing code, then submit the code with a new password. The code-send reply comes
 * through the object callback and supplies the key that submit carries, so submit stays disabled
 * until then. The submit reply comes through the boolean callback and returns to login. A
 * one-minute timer blocks repeat code requests, and icons clear the phone field or reveal the
 * password.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.response.back_password.BackPasswordSendResp;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.utils.StatusBarUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.SystemUtil;

public class RegisterFindPasswordActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	private Button register;
	private Button submit;
	private EditText loginNameEditText;
	private EditText passwordEditText;
	private EditText lable;

	private String password;

	private String loginName;
	private String lablecode;
	private String key;
	private ImageView iv_clear_phone;//清空电话号码
	private ImageView iv_password_see;//查看密码

	private TextView mTvRegion;
	private String mRegionName = "中国";
	private String mRegionCode = "+86";
	/**
	 * Runs for 60 seconds, showing the whole seconds left on each one-second tick and keeping the
	 * send button disabled; onFinish re-enables it.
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
		addContentView(R.layout.forget_password);
		initView();
	}

	@Override
	protected void setStatusBar() {
		StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), false);
		StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), false);
	}

	private void initView() {
		loginNameEditText = (EditText) findViewById(R.id.login_name);
		passwordEditText = (EditText) findViewById(R.id.password);
		// Attaches the space-stripping watcher to the new password field.
		setEditTextInhibitInputSpace(passwordEditText);
		lable = (EditText) findViewById(R.id.lable);
		register = (Button) findViewById(R.id.register);
		submit = (Button) findViewById(R.id.submit);
		iv_clear_phone = (ImageView) findViewById(R.id.iv_clear_phone);
		iv_password_see = (ImageView) findViewById(R.id.iv_password_see);
		// Stays disabled until a code is sent, because the key from that reply is needed by
		// submit.
		submit.setEnabled(false);
		iv_clear_phone.setOnClickListener(this);
		iv_clear_phone.setVisibility(View.GONE);
		iv_password_see.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		mTvRegion = (TextView) findViewById(R.id.tv_region_nmb);
		mTvRegion.setOnClickListener(this);
		loginNameEditText.addTextChangedListener(this);
	}

	//去除输入的空格字符串
	public static void setEditTextInhibitInputSpace(final EditText et) {

		// Static, so it can attach to any EditText. Spaces are removed as they appear, e.g. "pa
		// ss" becomes "pass"; setText re-fires the watcher, but the cleaned text has no space, so
		// it ends after one pass. The cursor returns to the edit's start.
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(" ")) {
					String[] parts = s.toString().split(" ");
					String text = "";
					for (int i = 0; i < parts.length; i++) {
						text += parts[i];
					}
					et.setText(text);
					et.setSelection(start);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_clear_phone:
				loginNameEditText.setText("");
				break;
			case R.id.iv_password_see:
				isPawSee = !isPawSee;
				if (isPawSee) {
					iv_password_see.setImageResource(R.drawable.login_close_see);
					passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					iv_password_see.setImageResource(R.drawable.login_open_see);
					passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			case R.id.register:
				loginName = loginNameEditText.getText().toString().trim();
				if (TextUtils.isEmpty(loginName)) {
					showToast(getString(R.string.PleaseEnterAValidMobilePhoneNumber_0092));
				} else {
					// The selected dialing code goes out with the number; it stays "+86" until the
					// picker returns a result.
					request(RequestObjectFactory.getBackPasswordSendRequest(loginName, mRegionCode));
				}
				break;
			case R.id.submit:
				// The checks run in order (number, password, trimmed length of at least 6), and
				// each failure shows a message and returns. The request then carries the stored
				// key, the encrypted password and the code; the phone number is read only for the
				// emptiness check.
				lablecode = lable.getText().toString().trim();
				loginName = loginNameEditText.getText().toString().trim();
				password = passwordEditText.getText().toString().trim();

				if (StringUtils.isEmpty(loginName)) {
					showToast("请输入正确的账号");
					return;
				}
				if (StringUtils.isEmpty(password)) {
					showToast(getString(R.string.PleaseInputAPassword_0236));
					return;
				}
				if (password.length() < 6) {
					showToast("密码输入不得少于6位");
					return;
				}
				//将用户输入的密码加密
				String passcode = SystemUtil.passwordEncrypt(password);
				request(RequestObjectFactory.getBackPasswordSubmitRequest(key, passcode, lablecode));
				break;
			//选择地区
			case R.id.tv_region_nmb:
				startActivityForResult(new Intent(this, RegionListActivity.class), REQUEST_REGION_CODE);
				break;
		}
	}

	@Override
	public void onSuccess(int type, Object obj) {
		// The timer starts and submit is enabled only after a successful send; each new send
		// replaces the key used by submit.
		if (type == BACK_PASSWORD_SEND) {
			showToast("发送验证码成功");
			downTimer.start();
			submit.setEnabled(true);
			BackPasswordSendResp resp = (BackPasswordSendResp) obj;
			key = resp.getKey();
		}
	}

	@Override
	protected void onSuccess(int type, boolean result) {
		if (type == BACK_PASSWORD_SUBMIT) {
			showToast("修改密码成功");
			Intent intent = new Intent(this, LoginActivity.class);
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
		// Cancels the countdown so no tick touches the button after destruction.
		downTimer.cancel();
		super.onDestroy();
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
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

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
}
