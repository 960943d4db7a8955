/*
 * Routes the user when the conversation list opens. A rong-scheme link whose push parameter is
 * "true", or a RongIM client whose status is DISCONNECTED, leads to a reconnect with the saved
 * login token. Any other connection status goes straight to the kit's MainActivity. Without a
 * saved token, or when the server rejects it, the login screen opens instead, and each of those
 * exits finishes this activity.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.LoginActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import io.rong.imkit.MainActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class ConversationListActivity extends BaseRongActivity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversationlist);
		Intent intent = getIntent();
		if (intent.getData().getScheme().equals("rong")&& null != intent.getData().getQueryParameter("push")) {
			Log.e("接收到的是2；", "-----------------------------------------------------------");
			// A push parameter with any other value matches neither inner branch, so the activity
			// stays on its list layout without connecting or redirecting.
			if (intent.getData().getQueryParameter("push").equals("true")) {

				enterActivity();
			}


		} else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
			Log.e("接收到的是；", "-----------------------------------------------------------");
			enterActivity();
		}else {
            startActivity(new Intent(ConversationListActivity.this,
                    MainActivity.class));
            finish();
		}

	}



	private void enterActivity() {


		// "default" is the fallback when no login_token is stored, and the check below reads it as
		// a user who never logged in.
		String token = (String) SharedPreferencesUtils.getParam(this,"login_token",
				"default");

		if (token.equals("default")) {

			startActivity(new Intent(ConversationListActivity.this,
					LoginActivity.class));
			finish();

		} else {
			reconnect(token);
		}
	}

	/**
	 * 使用保存的 token 连接融云服务器
	 *
	 * @param token
	 */
	private void reconnect(String token) {

		// Token rejection and success both navigate away and finish. Other errors only show a
		// toast and leave the user here, and nothing in this class retries.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {

				Log.e("", "---onTokenIncorrect--");
				startActivity(new Intent(ConversationListActivity.this,
						LoginActivity.class));
				finish();

			}

			@Override
			public void onSuccess(String userid) {

				Log.i("", "---onSuccess--" + userid);

				startActivity(new Intent(ConversationListActivity.this,
						MainActivity.class));
				finish();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

				Log.e("log", "---onError--" + errorCode);
				showToast("网络不给力，请稍后重试");

			}
		});

	}


}
