/*
 * Confirms or rejects a web login tied to a scanned id. Opening the screen reports the scan,
 * either button sends the decision, and the screen closes once the decision request succeeds or
 * any request fails.
 */
package com.torviza.seeyou.ui.YTX;

import android.os.Bundle;
import android.view.View;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

/**
 * 网页端扫码登录：告诉服务器二维码已扫，再由用户确认（3）或拒绝（4）网页端的登录。
 */
public class WindowLoginActivity extends BaseActivity implements View.OnClickListener {

	private String mScanId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.WebLogin));
		addContentView(R.layout.activity_window_login);
		mScanId = getIntent().getStringExtra("controlStr");
		findViewById(R.id.btn_login_confirm).setOnClickListener(this);
		findViewById(R.id.btn_login_cancel).setOnClickListener(this);
		request(RequestObjectFactory.scanningpad(mScanId));
	}

	@Override
	public void onClick(View v) {
		// The decision is true only for the confirm button; the cancel button sends false.
		request(RequestObjectFactory.decidepad(mScanId, v.getId() == R.id.btn_login_confirm));
	}

	@Override
	protected void onSuccess(int requestName, Object result) {
		if (requestName == PADDECIDE) {
			finish();
		}
	}

	@Override
	protected void onSuccess(int requestName, boolean result) {
		// Forwards the boolean form to the Object form, so a successful decision closes the screen
		// whichever form the success arrives in.
		onSuccess(requestName, (Object) result);
	}

	@Override
	protected void onFailure(RequestDate requestDate) {
		super.onFailure(requestDate);
		showToast(requestDate.msg);
		// A failure of either request, including the initial scan report, closes the screen after
		// showing the server message.
		finish();
	}
}
