/*
 * Runs a two-mode sign-in screen whose mode comes from the jingmi or geilibao string extra; each
 * extra is compared with its constant, and the jingmi check wins when both match. In jingmi mode,
 * submit first validates phone and password and sends a login with the MD5 of the password, and a
 * successful reply leads to a sync login. The register button instead requests a verification
 * code; its reply stores a key and sets isSendKey, so later submits send the sync login with that
 * key and the typed code. A successful sync login saves the token and credentials, requests the
 * communication list and moves on to LauncherActivity.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.response.back_password.BackPasswordSendResp;
import com.torviza.seeyou.been.response.login.LoginResp;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.MD5;
import com.torviza.seeyou.utils.StringUtils;

public class ThirdPartyActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Raw extras; a mode is active only when the extra equals its constant, so any other value
	 * leaves neither mode's layout changes applied.
	 */
	private String jingmi, geilibao;
	private EditText loginNameEditText, lable, passwordEditText;
	private Button submit, register;
	private LinearLayout ll_register;
	private TextView back_password;
	private String loginName, password, lablecode;
	private static final String JINGMI = "jingmi";
	private static final String GEILIBAO = "geilibao";
	private String key;
	/**
	 * Set only after a code-send request succeeds; from then on, submit sends the sync login with
	 * key and code instead of the first login.
	 */
	private boolean isSendKey = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		addContentView(R.layout.activity_third_party);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		jingmi = extras.getString(JINGMI);
		geilibao = extras.getString(GEILIBAO);
		System.out.println("geilibao" + geilibao);
		initView();
	}

	private void initView() {
		LinearLayout ll_password = (LinearLayout) findViewById(R.id.ll_password);
		ll_register = (LinearLayout) findViewById(R.id.ll_register);
		back_password = (TextView) findViewById(R.id.back_password);
		back_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		back_password.getPaint().setAntiAlias(true);
		loginNameEditText = (EditText) findViewById(R.id.login_name);
		passwordEditText = (EditText) findViewById(R.id.password);
		lable = (EditText) findViewById(R.id.lable);
		register = (Button) findViewById(R.id.register);
		submit = (Button) findViewById(R.id.submit);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		// Jingmi mode uses a password, so the code row starts hidden; geilibao mode logs in by
		// code alone, so the password row and its link are hidden.
		if (JINGMI.equals(jingmi)) {
			loginNameEditText.setHint("京米账号(手机号)");
			ll_register.setVisibility(View.GONE);
		} else if (GEILIBAO.equals(geilibao)) {
			loginNameEditText.setHint("给力宝账号(手机号)");
			ll_password.setVisibility(View.GONE);
			back_password.setVisibility(View.GONE);
		}
		// Opening the code row disables submit until a successful code-send reply re-enables it in
		// onSuccess.
		back_password.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_register.setVisibility(View.VISIBLE);
				submit.setEnabled(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (JINGMI.equals(jingmi)) {
				// Before a key exists, the first login is sent; the isSendKey check below is
				// separate, so once a key exists, submit goes straight to the sync login.
				if (!isSendKey) {
					loginName = loginNameEditText.getText().toString().trim();
					password = passwordEditText.getText().toString().trim();
					if (!StringUtils.isPhoneNum(loginName)) {
						showToast("请输入正确的账号");
						break;
					} else if (StringUtils.isEmpty(password)) {
						showToast("请输入密码");
						break;
					}
					// Only the hash goes to the first login, but the plain password stays in the
					// field for the later sync login and the stored credentials.
					String md5password = MD5.md5(password);
					request(RequestObjectFactory.jingmiLogin(loginName,
							md5password));
				}
			}
			if (isSendKey) {
				lablecode = lable.getText().toString().trim();
				if (JINGMI.equals(jingmi)) {
					request(RequestObjectFactory.synchronizaLogin(loginName,
							password, key, lablecode));
				} else {
					request(RequestObjectFactory.synchronizaLogin(loginName,
							null, key, lablecode));
				}

			}
			break;
		case R.id.register:
			loginName = loginNameEditText.getText().toString().trim();
			// Only emptiness is checked here, unlike submit, which requires a phone number format.
			if (TextUtils.isEmpty(loginName)) {
				showToast("请输入手机号码");
				break;
			} else {
				if (JINGMI.equals(jingmi)) {
					request(RequestObjectFactory.jmgsSend(loginName));
				} else if (GEILIBAO.equals(geilibao)) {
					request(RequestObjectFactory.glbSend(loginName));
				}
			}

			break;
		}
	}

	/**
	 * Locks the register button for 60000 ms after a code is sent, relabelling it every 1000 ms;
	 * for example, 45200 ms left shows 45 in the label.
	 */
	CountDownTimer downTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			register.setText(millisUntilFinished / 1000 + "秒后重新发送");
			register.setEnabled(false);
		}

		@Override
		public void onFinish() {
			register.setEnabled(true);
			register.setText("获取验证码");
		}
	};

	@Override
	public void onSuccess(int requestName, Object data) {
		if (requestName == JMGSSEND
				|| requestName == GLBSEND) {
			showToast("发送验证码成功");
			// The timer starts only after a successful send, so a failed request leaves the button
			// usable at once.
			downTimer.start();
			submit.setEnabled(true);
			BackPasswordSendResp backPasswordSendResp = (BackPasswordSendResp) data;
			// The key from the reply is sent back with the typed code by the sync login.
			key = backPasswordSendResp.getKey();
			isSendKey = true;
		}
		if (requestName == SYNCHRONIZALOGIN) {
			// Called only for its effect before the static update; the returned instance is
			// discarded.
			LoginUtils.getInstance(this);
			LoginResp loginResp = (LoginResp) data;
			LoginUtils.updateLoginUser(loginResp.getAccess_token(), loginName,
					password);
			SensorApplication sensor = (SensorApplication) getApplication();
			// Fires the list request, then stores the credentials on the application object and
			// leaves for LauncherActivity.
			request(RequestObjectFactory.getCommucationList());
			sensor.setLoginName(loginName);
			sensor.setPassWord(password);
			Intent intent = new Intent(this, LauncherActivity.class);
			startActivity(intent);
			finish();
		}

	}

	@Override
	protected void onSuccess(int requestName, boolean success) {
		if (requestName == JINGMILOGIN) {
			request(RequestObjectFactory.synchronizaLogin(loginName, password,
					null, null));
		}
	}

	@Override
	protected void onFailure(RequestDate requestDate) {
		super.onFailure(requestDate);

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so onTick cannot touch the button after the screen is gone.
		downTimer.cancel();
		super.onDestroy();
	}
}
