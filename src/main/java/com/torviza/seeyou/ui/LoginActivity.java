/*
 * Signs a user in with an account name and password or through a third-party platform authorized
 * by ShareSDK, then opens LauncherActivity. Before the screen is built, onCreate deletes stored
 * tokens and clears every user's last-login flag. Password login goes request, onSuccess(LOGIN), a
 * language-sync request, then onSuccess(SET_LANGUAGE); third-party login goes authorize, the
 * platform listener, mHandler, mThirdLogin and onSuccess(OTHERWAYSLOGIN), which either opens phone
 * binding or joins the same language step. Profile and credential fields carry data between these
 * steps, and any RongIM token that arrives is used to connect in the app's main process.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.response.login.LoginResp;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.StatusBarUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.SystemUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private EditText loginNameEditText;
	private SensorApplication  sensor;
	private EditText passwordEditText;
	private Dao<User, Integer> userDao;
	private Dao<Token, Integer> tokenDao;
	/**
	 * True while the password shows as plain text; flipped by the eye icon.
	 */
	private boolean isPawSee = false;
	private ImageView iv_clear_phone;
	private ImageView iv_password_see;
	private TextView back_password;
    /**
     * Defaults used until RegionListActivity returns another choice; only mRegionCode is sent with
     * the login request.
     */
    private String mRegionName = "中国";
    private String mRegionCode = "+86";
	private TextView mTvRegion;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialised before any platform lookup made by the third-party buttons.
		ShareSDK.initSDK(this);
		hideTitleView();
		// The handler must exist before any authorization callback posts to it.
		initHandler();
		// Paired with savePersonalKey(false) in finish.
		savePersonalKey(true);
		// Clears stored login state before the layout is attached.
		getSqlData();
		this.addContentView(R.layout.login_in);
		initView();
	}

	//清除数据库数据
	public void getSqlData() {
		// Reads nothing back: it deletes every stored Token row and sets isLastlogin to 0 on every
		// User row, through the DAOs from DBDaoUtils. A SQLException part way through is only
		// printed, so earlier changes stay and later rows are left as they were.
		try {
			userDao = DBDaoUtils.getHelper(LoginActivity.this).getUserDao();
			tokenDao = DBDaoUtils.getHelper(LoginActivity.this).getTokenDao();
			QueryBuilder<Token, Integer> tokenBuilder = tokenDao.queryBuilder();
			QueryBuilder<User, Integer> userBuilder = userDao.queryBuilder();
			List<Token> tokenList = tokenBuilder.query();
			for (int i = 0; i < tokenList.size(); i++) {
				tokenDao.delete(tokenList.get(i));
			}
			List<User> userList = userBuilder.query();
			//这里是把数据库中的用户全部设置为未上次登录
			for (int i = 0; i < userList.size(); i++) {
				User user = userList.get(i);
				user.setIsLastlogin(0);
				userDao.update(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns light status-bar mode off through both StatusBarUtils helpers in place of the base
	 * styling.
	 */
	@Override
	protected void setStatusBar() {
		StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), false);
		StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), false);
	}

	/**
	 * Receives the listener callbacks as Messages carrying the Platform in obj and the action in
	 * arg2.
	 */
	private Handler mHandler;

	private static final int MSG_AUTH_ERROR = 1; // 三方授权失败
	private static final int MSG_AUTH_COMPLETE = 333; // 三方授权成功
	private static final int MSG_AUTH_CANCEL = 22; // 三方授权取消

	private void initHandler() {
		// Built without a Looper argument, so it is bound to the thread running onCreate and
		// handles its messages there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// obj is the Platform put there by ThirdPartyLoginPlatformActionListener, which
				// fills it in all three of its callbacks.
				Platform plat = (Platform) msg.obj;
				plat.getDb();
				switch (msg.what) {
				case MSG_AUTH_ERROR:
					Log.e("第三方登录", "userId是：");
					break;
				case MSG_AUTH_CANCEL:
					break;
				case MSG_AUTH_COMPLETE:
					// arg2 holds the action code from the listener; only the value 1 goes on, any
					// other action is ignored.
					if (msg.arg2 == 1) {
						if (plat.isAuthValid()) {
							userId = plat.getDb().getUserId();
							userIcon = plat.getDb().getUserIcon();
							userName = plat.getDb().getUserName();
							String userGenders = plat.getDb().getUserGender();
							// m maps to 0 and f to 1; anything else, null included, also becomes
							// 0. For example a profile gender of f gives userGender 1.
							if ("m".equals(userGenders)) {
								userGender = "0";
							} else if ("f".equals(userGenders)) {
								userGender = "1";
							} else {
								userGender ="0";
							}

							Log.e("第三方登录", "userGender是："+userGender+"\n"+
									"userid:"+userId+"\n"+"userIcon:"+userIcon+"\n"+
									"userName:"+userName);
                            // The platform name picks mType, which BindPhoneLoginActivity later
                            // receives, and the same string is sent as the login type; a name
                            // matching none of the three sends no request.
                            if (plat.getName() == QQ.NAME) {
                                //qq
                                mType = "qq";
                                mThirdLogin(userId, userIcon, userName, "qq");
                            } else if (plat.getName() == Wechat.NAME) {
                                //微信
                                mType = "weixin";
                                mThirdLogin(userId, userIcon, userName, "weixin");
                            } else if (plat.getName() == SinaWeibo.NAME) {
                                mType = "sina";
                                mThirdLogin(userId, userIcon, userName, "sina");
                            }
						}
					}
					break;
				}
			}
		};
	}

	//调用接口，调用后台第三方登录方式
    protected void mThirdLogin(String userId, String userIcon, String userName,
							   String Type) {
        // Only userId and Type reach the server; the icon and name are read later from the fields
        // set in handleMessage.
        request(RequestObjectFactory.getOtherWaysLogin(userId, Type));
    }

	/**
	 * Finds the views in login_in, routes every button to onClick, and uses this activity's own
	 * TextWatcher methods on the account field to show or hide the clear icon.
	 */
	private void initView() {
		loginNameEditText = (EditText) findViewById(R.id.login_name);
		passwordEditText = (EditText) findViewById(R.id.password);
		mTvRegion = (TextView) findViewById(R.id.tv_region_nmb);
		//禁止输入空格
		setEditTextInhibitInputSpace(passwordEditText);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.iv_thrid_qq).setOnClickListener(this);//qq
		findViewById(R.id.iv_thrid_wx).setOnClickListener(this);//微信
		findViewById(R.id.iv_thrid_wb).setOnClickListener(this);//微博
		mTvRegion.setOnClickListener(this);
		iv_password_see = (ImageView) findViewById(R.id.iv_password_see);
		// 清除编辑文本
		iv_clear_phone = (ImageView) findViewById(R.id.iv_clear_phone);
		// 设置监听
		iv_clear_phone.setOnClickListener(this);
		// 将按钮隐藏
		iv_clear_phone.setVisibility(View.GONE);
		iv_password_see.setOnClickListener(this);
		back_password = (TextView) findViewById(R.id.back_password);
		back_password.setOnClickListener(this);
		// Only the account field reaches afterTextChanged below; the password field has its own
		// watcher from setEditTextInhibitInputSpace.
		loginNameEditText.addTextChangedListener(this);
	}

	/**
	 * Removes every space as soon as one is typed, by joining the pieces split on single spaces,
	 * e.g. "ab c" becomes "abc".
	 */
	public static void setEditTextInhibitInputSpace(final EditText editText){  
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去掉输入的空格
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String text = "";
                    for (int i = 0; i < parts.length; i++) {
                        text = text + parts[i];
                    }
                    // setText fires this watcher again, but the new text holds no space, so that
                    // nested call does nothing.
                    editText.setText(text);
                    // The text before the edit point was already space-free and stays unchanged,
                    // so start is still a valid cursor index.
                    editText.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }  

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.submit:// 登录
			// Both values are trimmed; the trimmed password is encrypted for the request and also
			// kept as is for use after success.
			loginName = loginNameEditText.getText().toString().trim();
			password = passwordEditText.getText().toString().trim();
			if (StringUtils.isEmpty(loginName)) {
				showToast(getString(R.string.PleaseEnterYourAccountNumber_0087));
				return;
			}
			if (StringUtils.isEmpty(password)) {
				showToast(getString(R.string.PleaseInputAPassword_0236));
				return;
			}
			// Only the SystemUtil-encrypted form is sent, together with the current mRegionCode.
			String passwordEncrypt = SystemUtil.passwordEncrypt(password);

			// The dialog stays up until onFailure or the LOGIN branch of onSuccess dismisses it.
			if (mLoadAnimationDialog != null) {
				mLoadAnimationDialog.show();
			}
			request(RequestObjectFactory.getLoginRequest(loginName,
					passwordEncrypt, mRegionCode));
			break;
		case R.id.iv_thrid_qq:
            // Each third-party button first checks that the platform's client package is
            // installed; if it is not, a toast is shown and no authorization starts.
            if (isAppInstalled(this, "com.tencent.mobileqq")) {
                onQQLogin();
            } else {
                showToast("未安装QQ客户端");
            }
			break;
		case R.id.iv_thrid_wx:
            if (isAppInstalled(this, "com.tencent.mm")) {
                onWeChatLogin();
            } else {
                showToast("未安装微信客户端");
            }
			break;
		case R.id.iv_thrid_wb:
            if (isAppInstalled(this, "com.sina.weibo")) {
                onSinaWeibo();
            } else {
                showToast("未安装新浪微博客户端");
            }
			break;
		case R.id.register:// 注册
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.back_password://忘记密码
			startActivity(new Intent(LoginActivity.this,RegisterFindPasswordActivity.class));
			break;
		case R.id.iv_clear_phone://清空手机号
			loginNameEditText.setText("");
			break;
		case R.id.iv_password_see://显示密码
			// Swaps both icon and input type: the visible-password variation shows the characters,
			// the password variation masks them.
			isPawSee = !isPawSee;
			if (isPawSee) {
				iv_password_see.setImageResource(R.drawable.login_close_see);
				passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				iv_password_see.setImageResource(R.drawable.login_open_see);
				passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			break;
        case R.id.tv_region_nmb://选择国家码
            Intent regionIntent = new Intent(this, RegionListActivity.class);
            // The choice returns in onActivityResult under REQUEST_REGION_CODE.
            startActivityForResult(regionIntent, REQUEST_REGION_CODE);
            break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for this request changes the region; cancelling keeps the previous
		// value, +86 at first.
		if (requestCode == REQUEST_REGION_CODE && resultCode == RESULT_OK) {
			mRegionCode = data.getStringExtra("regionCode");
			mRegionName = data.getStringExtra("regionName");
			// The label shows the dialing code, not the region name.
			mTvRegion.setText(mRegionCode);
		}
	}

	/**
	 * Third-party profile fields written by handleMessage and read in onSuccess for
	 * OTHERWAYSLOGIN, so they must outlive the gap between authorization and the server reply.
	 */
	private String userId;
	private String userIcon;
	private String userName;
	private String mType;
    /**
     * Set only by the submit click and reused after LOGIN succeeds and in the RongIM success
     * callback.
     */
    private String loginName;
	private String password;
	private String userGender;

	@Override
	protected void onFailure(RequestDate date) {
		// Any failed request, the language sync included, dismisses the dialog and shows the
		// server message.
		super.onFailure(date);
		if (mLoadAnimationDialog != null) {
			mLoadAnimationDialog.dismiss();
		}
		Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show();
	}

	public void onQQLogin() {
		// Each entry looks up its platform by NAME and passes it to authorize.
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		authorize(qq);
	}

	public void onWeChatLogin() {
		Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(weChat);
	}

	public void onSinaWeibo() {
		Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		authorize(sinaWeibo);
	}

	private void authorize(Platform plat) {
		// A missing platform or an invalid client ends the attempt without a toast.
		if (plat == null) {
			return;
		}
		if (!plat.isClientValid()) {
			return;
		}
		// The values read here are not kept; authorization runs again below even when the stored
		// one is valid.
		if (plat.isAuthValid()) {
			plat.getDb().getUserId();
			plat.getDb().getUserIcon();
			plat.getDb().getUserName();
		}
		// The listener is attached before authorize() so that its callbacks are not missed.
		plat.SSOSetting(false);
		plat.setPlatformActionListener(new ThirdPartyLoginPlatformActionListener());
		plat.authorize();
	}

	/**
	 * Turns each callback into a Message with the matching MSG_AUTH code, the action in arg2 and
	 * the Platform in obj, and sends it to mHandler; the hashMap and the throwable are not passed
	 * on.
	 */
	private class ThirdPartyLoginPlatformActionListener implements
			PlatformActionListener {

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> hashMap) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.arg2 = action;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			Message msg = new Message();
			msg.what = MSG_AUTH_ERROR;
			msg.arg2 = action;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.what = MSG_AUTH_CANCEL;
			msg.arg2 = action;
			msg.obj = platform;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// The clear icon shows only while the account field holds text; clicking it empties the
		// field, which hides the icon again here.
		if (s.length() > 0) {
			iv_clear_phone.setVisibility(View.VISIBLE);
		} else {
			iv_clear_phone.setVisibility(View.GONE);
		}

	}

	@Override
	public void finish() {
		// Runs on every finish, including those after login or phone binding, pairing with the
		// true passed in onCreate.
		savePersonalKey(false);
		super.finish();
	}

	@Override
	public void onSuccess(int flag, Object result) {
			// LOGIN stores the token through LoginUtils, saves identity and area code, then
			// requests the language sync; the launcher opens only when that SET_LANGUAGE reply
			// arrives.
			if (flag == LOGIN) {
				LoginUtils.getInstance(this);
				LoginResp loginResp = (LoginResp) result;
				LoginUtils.updateLoginUser(loginResp.getAccess_token(),loginName,password);

				sensor = ((SensorApplication) getApplication());
				//绑定融云
				String userToken = loginResp.getRongCloudToken();

				// Values are saved as strings through concatenation, so a null becomes the text
				// null.
				SharedPreferencesUtils.setParam(this, "identity", loginResp.getIdentity()+"");


				if (mLoadAnimationDialog != null) {
					mLoadAnimationDialog.dismiss();
				}
				//登录后保存国家码
				SharedPreferencesUtils.setParam(this, "country", loginResp.getAreaCode()+"");
				//登录成功 首先同步语言选项
				request(RequestObjectFactory.setServiceLanguage((String) SharedPreferencesUtils.getParam(
						this, "save_language", "en")));
				sensor = ((SensorApplication) getApplication());
				sensor.setLoginName(loginName);
				sensor.setPassWord(password);
				//建立融云用户连接
				if (null != userToken) {
					ContentRongYunKit(userToken);
					SharedPreferencesUtils.setParam(this, "login_token", userToken);
				}
			} else if (flag == OTHERWAYSLOGIN) {
				LoginResp loginResp = (LoginResp) result;
				if (loginResp != null) {
					// needBindPhone picks the route: Y opens BindPhoneLoginActivity with the
					// handler's profile fields and closes this screen, N completes login here, and
					// any other value, null included, leaves the user on this screen.
					String needBindPhone = loginResp.getNeedBindPhone();
					String userToken = loginResp.getRongCloudToken();
					String identity = loginResp.getIdentity();
					SharedPreferencesUtils.setParam(this, "language", loginResp.getLanguage()+"");
					SharedPreferencesUtils.setParam(this, "country", loginResp.getAreaCode()+"");
					SharedPreferencesUtils.setParam(this, "identity", identity+"");
					// Unlike the LOGIN branch, login_token is written even when the token is null,
					// as the text null.
					SharedPreferencesUtils.setParam(this, "login_token", userToken+"");
					if (needBindPhone != null && needBindPhone.equals("Y")) {
						Intent intent = new Intent(getApplicationContext(), BindPhoneLoginActivity.class);
						intent.putExtra("loginId", userId);
						intent.putExtra("loginType", mType);
						intent.putExtra("nickName", userName);
						intent.putExtra("avatar", userIcon);
						intent.putExtra("gender", userGender);
						intent.putExtra("rongCloudToken", loginResp.getRongCloudToken());
						startActivity(intent);
						finish();
					} else if (needBindPhone != null && "N".equals(needBindPhone)) {
						//不需要绑定手机
						String phone = loginResp.getPhone();
						LoginUtils.getInstance(this);
						// The phone number from the response stands as the login name, with an
						// empty password.
						LoginUtils.updateLoginUser(loginResp.getAccess_token(), phone, "");
						//依然需要先设置语言
						request(RequestObjectFactory.setServiceLanguage((String) SharedPreferencesUtils.getParam(
								this, "save_language", "en")));
						if (null != userToken) {
							ContentRongYunKit(userToken);
						}
					}
				}
			} else if (flag == SET_LANGUAGE) {
				// Final step of both login paths.
				startActivity(new Intent(this, LauncherActivity.class));
				finish();
			}
	}

	/**
	 * Stays true for 3000 ms after a first back press; a second press in that window exits the
	 * app.
	 */
	private boolean exit = false;

	/**
	 * Every callback dismisses the loading dialog; both failures show the same retry toast, and
	 * success stores loginName and password in the application again.
	 */
	private void ContentRongYunKit(final String userToken) {
		//登录融云服务器，连接融云服务器
		if (getApplicationInfo().packageName.equals(SensorApplication
				.getCurProcessName(getApplicationContext()))) {
			// Connects only when the current process name equals the package name, that is, in the
			// app's main process; in any other process nothing happens and the dialog is left as
			// it is.
			RongIM.connect(userToken, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
					Log.e("LoginActivity", "--onTokenIncorrect");
					if (mLoadAnimationDialog != null) {
						mLoadAnimationDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), "网络不给力，请稍后重试", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess(String userId) {
					if (mLoadAnimationDialog != null) {
						mLoadAnimationDialog.dismiss();
					}

					Log.e("LoginActivity", "--onSuccess" + userId);
					// After a third-party login without phone binding these are null, since only
					// the submit click sets them.
					sensor = ((SensorApplication) getApplication());
					sensor.setLoginName(loginName);
					sensor.setPassWord(password);

				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					if (mLoadAnimationDialog != null) {
						mLoadAnimationDialog.dismiss();
					}
					Log.d("连接融云失败", "--errorCode：" + errorCode);
					Toast.makeText(getApplicationContext(), "网络不给力，请稍后重试", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * 检查是否安装指定包名的应用
	 */
	private boolean isAppInstalled(Context context, String packageName) {
		PackageInfo packageInfo;
		// getPackageInfo throws NameNotFoundException for an unknown package, which becomes false;
		// any info returned means the package is installed.
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press arms exit and shows a hint without calling the superclass; a second
		// press inside the window calls exitActivity on the application.
		if ((event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK)) {
			if (exit) {
				SensorApplication rongyunApplication = ((SensorApplication) getApplication());
				rongyunApplication.exitActivity();
				return true;
			} else {
				exit = true;
				final Timer timerExit = new Timer();
				// The timer resets exit after 3000 ms, then cancels itself so its thread ends.
				timerExit.schedule(new TimerTask() {

					@Override
					public void run() {
						exit = false;
						timerExit.cancel();
					}
				}, 3000);
				showToast("再按一次返回键退出");
				return false;
			}
		} else
			return super.onKeyDown(keyCode, event);

	}


}
