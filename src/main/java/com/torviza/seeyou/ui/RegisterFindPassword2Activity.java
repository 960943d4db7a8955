/*
 * Second step of a password reset: takes the phone number and key passed in by the starting
 * screen, checks a new password against its confirmation, and sends it encrypted together with
 * them. A successful reply opens the login screen and closes this one.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.SystemUtil;

/**
 * 忘记密码后,重新设置新密码
 */
public class RegisterFindPassword2Activity extends BaseActivity implements View.OnClickListener {

	private EditText passwordEdit;
	private String password;
	private String password2;
	private EditText password2Edit;

	private String phone;
	private String key;
	private String nick_name;
	private String invitation;
	private String inv_phone;
	private String inv_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("重新设置密码");
		addContentView(R.layout.forget_password2);

		// The starting intent must carry "phone" and "key" extras; both are kept only to be passed
		// to the submit request.
		Bundle bundle = getIntent().getExtras();
		phone = bundle.getString("phone");
		key = (String) bundle.get("key");

		initView();
	}

	private void initView() {
		passwordEdit = (EditText) findViewById(R.id.password);
		password2Edit = (EditText) findViewById(R.id.password2);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.submit:
				password = passwordEdit.getText().toString().trim();
				password2 = password2Edit.getText().toString().trim();
				// Checks run in order: password present, confirmation present, both equal, then a
				// length of 6 to 16 counted after trimming. Then the encrypted password is sent.
				if (StringUtils.isEmpty(password)) {
					showToast(getString(R.string.PleaseInputAPassword_0236));
				} else if (StringUtils.isEmpty(password2)) {
					showToast("请输入确认密码");
				} else if (!password.equals(password2)) {
					showToast("请确认输入是否正确");
				} else if (password.length() < 6 || password.length() > 16) {
					showToast("密码长度为6-16");
				} else {
					// The phone and key go out unchanged from the intent; only the password is
					// encrypted.
					request(RequestObjectFactory.getBackPasswordSubmitRequest(phone, SystemUtil.passwordEncrypt(password), key));
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onSuccess(int type, boolean result) {
		if (type == BACK_PASSWORD_SUBMIT) {
			showToast("重置密码成功");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
