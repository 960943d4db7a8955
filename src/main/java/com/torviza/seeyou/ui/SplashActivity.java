/*
 * Shows a launch screen, optionally with an advertising image and a countdown, and then opens the
 * guide, login or launcher screen. onCreate reads the stored tokens and the last logged-in user
 * from the local database. It then either shows the cached ad image when offline, or requests the
 * ad page, whose response starts the countdown. The countdown runs on Handler messages:
 * MESSAGE_UPDATE_TEAY_TIME ticks once a second, and MESSAGE_START_ACTIVITY calls enteryActivity.
 * Tapping the ad or the skip control sends MESSAGE_START_ACTIVITY at once and clears
 * isSendMessage, so the end of the countdown does not navigate a second time.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.AdvertisingPageInfo;
import com.torviza.seeyou.been.CurrentVersion;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.Update;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.StatusBarUtils;
import com.torviza.seeyou.view.CustomDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIv_splash;
	private RelativeLayout mRl_show_ad;
	private ImageView mIv_ad_img;
	private TextView mTv_time;
	private LinearLayout mLl_skip;
	private Dao<Token, Integer> tokenDao;
	private List<Token> mTokenlist;
	private Dao<User, Integer> userDao;
	private User mLast_user;
	private String mUserId;
	private SensorApplication mSensor;
	private String mImgUrl;
	/**
	 * Message codes for mHandler. onSuccess also sends the literal 1, which matches
	 * MESSAGE_START_ACTIVITY.
	 */
	private final int MESSAGE_DOWNLOAD_SO = 0;
	private final int MESSAGE_START_ACTIVITY = 1;
	private final int MESSAGE_UPDATE_TEAY_TIME = 2;
	/**
	 * Seconds left on the countdown. Each tick shows the value and then decrements it, so 3, 2 and
	 * 1 are shown, and the tick that finds 0 navigates.
	 */
	private int delayTime = 3;
	/**
	 * When false, a countdown message skips the ad and navigates after one second.
	 */
	private boolean isShowAdverPage = false;
	/**
	 * Cleared by either tap so that the finishing countdown does not send MESSAGE_START_ACTIVITY
	 * again.
	 */
	private boolean isSendMessage = true;
	/**
	 * Ad link from the ad page response. enteryActivity reads it only when isShowpage is set.
	 */
	private String mLink;
	/**
	 * Set only by tapping the ad image, so the launcher gets link extras only after such a tap.
	 */
	private boolean isShowpage = false;

	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == MESSAGE_DOWNLOAD_SO) {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
					}
				}, 1000L);
			} else if (msg.what == MESSAGE_UPDATE_TEAY_TIME) {
				// An ad is shown: swap the plain splash for the ad layout and keep ticking until
				// delayTime reaches zero.
				if (isShowAdverPage) {
					if (delayTime > 0) {
						mIv_splash.setVisibility(View.GONE);
						mRl_show_ad.setVisibility(View.VISIBLE);
						mTv_time.setText(delayTime + "");
						// The next tick is queued before the decrement, so the handler paces
						// itself at one message per second.
						mHandler.sendEmptyMessageDelayed(
								MESSAGE_UPDATE_TEAY_TIME, 1000);
						--delayTime;
					} else {
						if (isSendMessage) {
							mHandler.sendEmptyMessage(MESSAGE_START_ACTIVITY);
						}
					}
				} else {
					// No ad to show: navigate one second later, without a countdown.
					mHandler.sendEmptyMessageDelayed(MESSAGE_START_ACTIVITY,
							1000);
				}
			} else if (msg.what == MESSAGE_START_ACTIVITY) {
				enteryActivity();
			}

		};
	};
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		addContentView(R.layout.splash);
		mSensor = (SensorApplication) getApplication();
		getSqlData();
		initViews();
		initData();
		getPhoneMemory();
	}

	/**
	 * Loads every stored token and the first user whose isLastlogin column equals 1. If anything
	 * throws, the fields stay null, and enteryActivity then routes to LoginActivity.
	 */
	public void getSqlData() {
		try {
			userDao = DBDaoUtils.getHelper(SplashActivity.this).getUserDao();
			tokenDao = DBDaoUtils.getHelper(SplashActivity.this).getTokenDao();
			mTokenlist = tokenDao.queryBuilder().query();
			QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
			Where<User, Integer> where = queryBuilder.where();
			where.eq("isLastlogin", 1);
			mLast_user = queryBuilder.queryForFirst();
			if (mLast_user != null) {
				mUserId = mLast_user.getId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		String networkType = DeviceUtils.getNetworkType(this);
		// Offline path. It shows the URL cached under "splash_image" by the last ad response,
		// passes splash_bg3 for both drawable arguments, and always runs the ad countdown.
		if (networkType.equals("无网络")) {
			Toast.makeText(this, "世界上最遥远的距离就是没网，请检查设置",
					Toast.LENGTH_SHORT).show();
			String url = (String) SharedPreferencesUtils.getParam(this,
					"splash_image", "");
			ImageUtils.displayImage(this, url, mIv_ad_img, R.drawable.splash_bg3, R.drawable.splash_bg3);
			isShowAdverPage = true;
			mHandler.sendEmptyMessage(MESSAGE_UPDATE_TEAY_TIME);// 开始启动画面倒计时，跳转界面
		} else {
			// Online path. The response comes back in onSuccess under GETADVERTISINGPAGE, which
			// starts the countdown.
			request(RequestObjectFactory.getAdvertisingPage(mUserId));
		}
	}

	/**
	 * Only logs the per-app memory class, which ActivityManager reports in megabytes. The value is
	 * not stored.
	 */
	private void getPhoneMemory() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = manager.getMemoryClass();

		Log.e("获取内存", "获取此手机dalvik手机的内存大小：" + memoryClass);
	}

	private void initViews() {
		mIv_splash = (ImageView) findViewById(R.id.iv_splash);
		mRl_show_ad = (RelativeLayout) findViewById(R.id.rl_show_ad);
		mIv_ad_img = (ImageView) findViewById(R.id.iv_ad_img);
		mTv_time = (TextView) findViewById(R.id.tv_time);
		mLl_skip = (LinearLayout) findViewById(R.id.ll_skip);
		mLl_skip.setOnClickListener(this);
		mIv_ad_img.setOnClickListener(this);
	}

	@Override
	protected void setStatusBar() {
		StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), false);
		StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), false);
	}

	/**
	 * The preference defaults to true, so a device that has never stored "already_started_guide"
	 * goes to the guide. Every branch finishes this screen.
	 */
	public void enteryActivity() {
		boolean mIsFristUseApp = PreferenceManager
				.getDefaultSharedPreferences(this).getBoolean(
						"already_started_guide", true);
		if (mIsFristUseApp) { // 第一次使用此App时自动进入引导页
			startActivity(new Intent(SplashActivity.this, GuideActivity.class));
			finish();
		} else {
			try {
				// No tokens or no last user means no session to resume, so the user is sent to log
				// in.
				if (mTokenlist == null || mTokenlist.size() == 0
						|| mLast_user == null) {
					startActivity(new Intent(SplashActivity.this,
							LoginActivity.class));
					finish();
				} else {
					// The saved credentials are put on the application object before the launcher
					// starts.
					mSensor.setLoginName(mLast_user.getLoginName());
					mSensor.setPassWord(mLast_user.getPassword());
					Intent intent = new Intent(SplashActivity.this,
							LauncherActivity.class);
					if (isShowpage) {
						// http and https links are passed whole as splashMlink. Any other link
						// contributes only its user id part, as described below.
						if (mLink != null && !("").equals(mLink)) {
							if (mLink.startsWith("http://") || mLink.startsWith("https://")) {
								intent.putExtra("splashMlink", mLink);
							} else {
								// Other links must contain "userId=". Everything after
								// "userId=" is passed on, so "userId=42" gives "42".
								int index = mLink.indexOf("userId=");
								if (index != -1) {
									String userId = mLink.substring(index
											+ "userId=".length(), mLink.length());
									Log.e("截取到的userid是", "截取到的userId是："
											+ userId);
									intent.putExtra("splashUserId", userId);
								}
							}
						}
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				startActivity(new Intent(SplashActivity.this,
						LoginActivity.class));
				finish();
			}

		}
	}

	@Override
	public void onSuccess(int reqId, Object result) {
		if (reqId == 1) {
			Update update = (Update) result;
			int ver = CurrentVersion.getVerCode(getApplicationContext());
			int version = update.version; // 更新后的版本
			String forceUp = update.forcedUpgrade; // 是否强制更新
			if (ver < version) {
				if ("Y".equals(forceUp)) {
					CustomDialog.Builder builder = new CustomDialog.Builder(SplashActivity.this);
					builder.setMessage("更流畅使用体验，更丰富产品功能。请下载最新版本。");
					builder.setTitle("发现最新版本");
					builder.setPositiveButton(
							getString(R.string.ToUpdate_0394),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Uri uri = Uri
											.parse("http://downloads.example/app/app.apk");
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									startActivity(intent);
								}
							});
					builder.setNegativeButton("退出",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									SensorApplication.getInstance()
											.exitActivity();
								}
							});
					builder.create().show();
				}
			} else {
				mHandler.sendEmptyMessageDelayed(1, 5000);
			}
		} else if (reqId == GETADVERTISINGPAGE) {
			// With a null result, isShowAdverPage stays false, so the countdown message navigates
			// after one second without showing an ad.
			if(result == null){
				mHandler.sendEmptyMessage(MESSAGE_UPDATE_TEAY_TIME);// 开始启动画面倒计时，跳转界面
				return;
			}
			AdvertisingPageInfo pageInfo = (AdvertisingPageInfo) result;
			if (pageInfo != null) {
				isShowAdverPage = true;
				mImgUrl = pageInfo.getImgUrl();
				mLink = pageInfo.getLink();
				// Caches the image URL so that the offline path can show the same ad next time.
				SharedPreferencesUtils.setParam(this, "splash_image", mImgUrl);
				ImageUtils.displayImage(this, mImgUrl, mIv_ad_img, R.drawable.splash_bg3, R.drawable.splash_bg3);
				mHandler.sendEmptyMessage(MESSAGE_UPDATE_TEAY_TIME);// 开始启动画面倒计时，跳转界面
			} else {
				mHandler.sendEmptyMessage(MESSAGE_UPDATE_TEAY_TIME);// 开始启动画面倒计时，跳转界面
			}
		} else if (reqId == 683) {
			String json = (String) result;
			Log.e("用户信息", "用户信息：" + json);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ad_img:
			isSendMessage = false;
			isShowpage = true;
			mHandler.sendEmptyMessage(MESSAGE_START_ACTIVITY);
			break;
		case R.id.ll_skip:
			isSendMessage = false;
			mHandler.sendEmptyMessage(MESSAGE_START_ACTIVITY);
			break;
		default:
			break;
		}
	}
}
