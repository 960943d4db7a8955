/*
 * Shows the system settings screen: links to the blacklist, language, security and professional
 * technician screens, a private-key checkbox, a location-sharing switch and account cancellation.
 * The private-key on/off flag and the key text live in the "secretactivity" shared preferences;
 * dialogs read and write both, and the checkbox only mirrors them. Each resume requests wallet and
 * settings data, and onSuccess uses the replies to set isUsePwd and isLocationShare and to
 * position the switch. A logout reply runs exitLogin, which deletes tokens, clears the last-login
 * flag and preferences, and returns to LoginActivity.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.wallet.WalletBean;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.modelsandskills.CarsSkillsActivity;
import com.torviza.seeyou.ui.wallet.SecurityActivity;
import com.torviza.seeyou.ui.widget.SwitchButton;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import io.rong.imkit.RongIM;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**系统设置
 * 黑名单
 *多语言设置
 * 私人秘钥
 */
public class SecretActivity extends BaseActivity implements View.OnClickListener{

	private SwitchButton mSwitchButton;

	private CheckBox open_close;
	/**
	 * Holds the stored key flag read in onCreate; it is used only to set the checkbox's initial
	 * state.
	 */
	private boolean isOpenOrClose = false;
	private String strPK;
	AlertDialog.Builder dialog_open;
	EditText editText_open;
	EditText editText_close;
	private Button sirenbtn;
	private TextView zhuanye_jishi;
	private View jishirenzheng_view;
	private Dao<Token, Integer> tokenDao;		     //	Token表的dao
    // 用户表dao
    private Dao<User, Integer> userDao;
    // 是否为专业机师
  	private String isTH=null;
  	private LinearLayout profession_technician_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.SystemSettings_0387));
		addContentView(R.layout.activity_miyao);
		// Read before initView, because initView sets the checkbox from this value.
		isOpenOrClose = getpersonalKey();
		try {
			// userDao must be set before initView, which queries it for the last logged-in user.
			userDao = DBDaoUtils.getHelper(this).getUserDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		initView();
	}

	
    @Override
    protected void onResume() {
        super.onResume();
        // Both replies arrive in onSuccess(int, Object); sending them on every resume refreshes
        // isUsePwd and the switch whenever this screen returns to the front, for example after
        // SecurityActivity.
        request(RequestObjectFactory.getMyWallet());
        request(RequestObjectFactory.getMySettings());
    }
    /**
     * Stays true until a wallet reply arrives; it is passed to SecurityActivity as the "handPwd"
     * extra.
     */
    private boolean isUsePwd = true;
	private void initView() {
		findViewById(R.id.blacklist).setOnClickListener(this);
		findViewById(R.id.language).setOnClickListener(this);
		findViewById(R.id.ll_security).setOnClickListener(this);
		findViewById(R.id.ll_unsubscribe).setOnClickListener(this);
		mSwitchButton = (SwitchButton) findViewById(R.id.sw_laction);
		mSwitchButton.setOnClickListener(this);
		sirenbtn = (Button) findViewById(R.id.sirenbtn);
		sirenbtn.setOnClickListener(this);
		open_close = (CheckBox) findViewById(R.id.open_close);
		open_close.setChecked(isOpenOrClose);
		open_close.setOnClickListener(this);
		zhuanye_jishi = (TextView) findViewById(R.id.zhuanye_jishi);
		zhuanye_jishi.setOnClickListener(this);
        profession_technician_layout = (LinearLayout) findViewById(R.id.profession_technician_layout);
		// Takes the first user whose isLastlogin column equals 1; with no match, isTH stays null.
		QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
		User user = null;
		try {
			queryBuilder.where().eq("isLastlogin", 1);
			user = queryBuilder.queryForFirst();
			if (user != null) {
				isTH = user.getTechStates();
			}

		} catch (SQLException e) {
		}
		// The technician row is shown only when the tech state is exactly "1"; null, "0" or "10"
		// hide it.
		if (null != isTH && isTH.length() == 1 && isTH.equals("1")) {
			profession_technician_layout.setVisibility(View.VISIBLE);
		} else {
			profession_technician_layout.setVisibility(View.GONE);
		}


		// This listener also fires on setChecked calls made in code, from the settings reply and
		// from the Cancel button of the location warning.
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// The settings reply sets the switch to the value it already holds: nothing to send.
				if (isChecked == isLocationShare) {
					return;
				}
				// Recorded before the dialog opens. If the user then cancels, alertTip calls
				// setChecked(false), and this listener runs again with false against a stored
				// true, so it stores false and sends the "N" update.
				isLocationShare=isChecked;
				if(isChecked){
					alertTip();
				}else{
					// Switching off sends the update without confirmation; only the fifth argument
					// is set.
					request(RequestObjectFactory.updateUserInfo(null, null, null, null, "N"));
				}
				
			}
		});
	}

	@Override
	public void onClick(View view) {
	switch (view.getId()) {
	case R.id.blacklist://点击进入黑名单
		Intent blackuIntent = new Intent(this, BlackListActivity.class);
		startActivity(blackuIntent);
		break;
	case R.id.language://多语言设置
		Intent languageIntent = new Intent(this, LanguageSettingActivity.class);
		startActivity(languageIntent);
		break;

		case R.id.open_close:
			// By now the CheckBox has toggled its own state, so the branch goes by the stored flag
			// instead: stored false opens the set-key dialog, stored true opens the close dialog.
			getpersonalKey();
			if (getpersonalKey() == false) {
				privateKeyOpen();
			} else {
				privateKeyClose();
			}
			break;
		case R.id.zhuanye_jishi:
				Intent intent = new Intent(this, CarsSkillsActivity.class);//更改进入专业机师界面
				startActivity(intent);
			break;
		case R.id.ll_unsubscribe:
					alertZhuXiao();
			break;
		case R.id.ll_security:
			Intent sen = new Intent(this, SecurityActivity.class);
			// Carries the wallet payment-password flag from the latest wallet reply.
			sen.putExtra("handPwd",isUsePwd);
			startActivity(sen);
			break;
	}
	}
	/**    关闭秘钥验证    */
	public void privateKeyClose() {
		editText_close = new EditText(this);
		editText_close.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});				// 设置密钥最大输入18位数
		editText_close.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);	//设置密钥输入为密码形式输入
		AlertDialog.Builder dialog_close = new AlertDialog.Builder(this);
		dialog_close.setTitle("请输入私人秘钥或登录密码").setView(editText_close).setPositiveButton("关闭秘钥", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 隐藏软盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(editText_close.getWindowToken(), 0);
				String stringValue = editText_close.getText().toString().trim();
				String passWord = SensorApplication.getInstance().getPassWord();
				String personalkeyvalue = getpersonalKeyValue();
				// Either the login password held by SensorApplication or the stored key turns the
				// flag off.
				if (stringValue.equals(passWord) || stringValue.equals(personalkeyvalue)  ) {
					savePersonalKey(false);
					open_close.setChecked(false);
					showToast("私人秘钥已关闭");
				} else {

					// A wrong entry writes true again and re-checks the box, undoing the toggle
					// the click made.
					savePersonalKey(true);
					open_close.setChecked(true);
					showToast("密码错误,请重新输入");

				}

			}
		}).setNegativeButton(getResources().getString(R.string.Cancel_0167), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 隐藏软盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(editText_close.getWindowToken(), 0);
				// Cancelling re-checks the box, because the click that opened this dialog had
				// unchecked it.
				open_close.setChecked(true);
				dialog.dismiss();
			}
		});
		// Not cancelable, so the flag and the checkbox are settled only through one of the two
		// buttons.
		dialog_close.setCancelable(false);
		dialog_close.show();

	}

	/**
	 * 开启秘钥验证
	 */

	public void privateKeyOpen() {
		editText_open = new EditText(this);
		editText_open.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
		editText_open.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);	//设置密钥输入为密码形式输入
		dialog_open = new AlertDialog.Builder(this);
		dialog_open.setTitle("设置私人秘钥").setView(editText_open).setPositiveButton("开启秘钥", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//隐藏键盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(editText_open.getWindowToken(), 0);
				strPK = editText_open.getText().toString().trim();

				// With the 18-character filter, keys of 6 to 18 characters are accepted. For
				// example, "abc12" (5) fails, so the flag is reset to false and the box is
				// unchecked.
				if (strPK.length() >= 6) {
					savePersonalKey(true);
					savePersonalKeyValue(strPK);
					showToast("设置秘钥成功");
				} else {
					savePersonalKey(false);
					open_close.setChecked(false);
					showToast("秘钥长度大于6位，请重新输入");
				}

			}
		}).setNegativeButton(getString(R.string.Cancel_0167), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling leaves the key off and unchecks the box that the click had checked.
				savePersonalKey(false);
				open_close.setChecked(false);
				// 隐藏软盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(editText_open.getWindowToken(), 0);
				dialog.dismiss();

			}

		});
		dialog_open.setCancelable(false);
		dialog_open.show();
	}

	/**
	 * 保存私人秘钥开关状态 true 开启 false 关闭
	 *
	 */

	@Override
	public void savePersonalKey(boolean personal_key) {
		// All four key accessors share the "secretactivity" file; commit writes synchronously, so
		// a read straight after a save sees the new value.
		SharedPreferences keycheckbox = getSharedPreferences("secretactivity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = keycheckbox.edit();
		editor.putBoolean("personalkey", personal_key);
		editor.commit();

	}

	/**
	 * 读取私人秘钥开关状态:true 开启 false 关闭
	 */
	public boolean getpersonalKey() {
		// 默认情况下是false
		SharedPreferences keycheckbox = getSharedPreferences("secretactivity", Context.MODE_PRIVATE);
		// 返回
		return keycheckbox.getBoolean("personalkey", false);
	}

	/**
	 * 保存私人秘钥
	 */
	public void savePersonalKeyValue(String personalkeyvalue) {
		SharedPreferences keycheckbox = getSharedPreferences("secretactivity", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = keycheckbox.edit();
		edit.putString("personalkeyvalue", personalkeyvalue);
		edit.commit();

	}

	/**
	 * 读取私人秘钥
	 */
	public String getpersonalKeyValue() {

		SharedPreferences keycheckbox = getSharedPreferences("secretactivity", Context.MODE_PRIVATE);
		// Returns an empty string when no key has been saved.
		return keycheckbox.getString("personalkeyvalue", "");
	}

	/*
	* 获取专业机师的结果
	* */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reacts only to request code 0x960 with non-null data. The extra's value is discarded,
		// and visibility is recomputed from isTH as loaded in initView, which this method does not
		// reload.
		if (requestCode == 0x960 && data != null) {
			data.getStringExtra("already_verify");
			if (null != isTH && isTH.length() == 1 && isTH.equals("1")) {
				profession_technician_layout.setVisibility(View.VISIBLE);
			} else {
				profession_technician_layout.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	protected void onSuccess(int requestID, boolean resultValue) {
		super.onSuccess(requestID, resultValue);
		android.util.Log.i("OUTPUT","22222222222222222222222222222");
		mLoadAnimationDialog.dismiss();
		if(requestID==103){
			android.util.Log.i("OUTPUT","333333333333333333");
			// The new sharing flag, set by the switch, is saved under "switch_location".
			SharedPreferencesUtils.setParam(SecretActivity.this, "switch_location", isLocationShare);
		}
	}
	
	@Override
	protected void onFailure(RequestDate date) {
		super.onFailure(date);
		mLoadAnimationDialog.dismiss();
	}
	
	
	@Override
	protected void onSuccess(int requestID, Object resultValue) {
		super.onSuccess(requestID, resultValue);
		if (mLoadAnimationDialog != null && mLoadAnimationDialog.isShowing()) {
			mLoadAnimationDialog.dismiss();
		}
		if (requestID == GETAWALLET){
			// true only when the wallet's payment password field is "Y"; the reply for this ID is
			// cast to WalletBean.
			isUsePwd = "Y".equals(((WalletBean) resultValue).getPaymentPassword());
		}else if(requestID == GET_MY_SYSTEM){
		    try {
                JSONObject jsonObject = new JSONObject(String.valueOf(resultValue));
                // A missing "locationShare" defaults to "N", which gives false.
                isLocationShare = "Y".equals(jsonObject.optString("locationShare","N"));
                SharedPreferencesUtils.setParam(SecretActivity.this, "switch_location", isLocationShare);
                // isLocationShare is set first, so the switch listener sees equal values and sends
                // no update.
                mSwitchButton.setChecked(isLocationShare);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(requestID==LOOUTUSER){
			// Reached after the cancellation confirmed in alertZhuXiao succeeds.
			exitLogin();
		}
	}
	private boolean isLocationShare=false;
	/**
	 * Warns that the live location will be visible. OK shows the loading dialog and sends the "Y"
	 * update, whose success is stored in onSuccess(int, boolean); Cancel unchecks the switch,
	 * which sends "N" through the listener.
	 */
	private void alertTip() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.Tips_0375));
		builder.setMessage(getString(R.string.Warningyourrealtimemaplocationwillbeseen_0661));
		builder.setPositiveButton(getString(R.string.OK_0179),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mLoadAnimationDialog!=null)
							mLoadAnimationDialog.show();
						request(RequestObjectFactory.updateUserInfo(null, null, null, null, "Y"));
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.Cancel_0167), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSwitchButton.setChecked(false);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Confirms account cancellation; OK sends logoutUser, and the reply is handled in onSuccess
	 * under LOOUTUSER.
	 */
	private void alertZhuXiao() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.Tips_0375));
		builder.setMessage(getString(R.string.unsubscribe_0676));
		builder.setPositiveButton(getString(R.string.OK_0179),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//取消账号登录
						request(RequestObjectFactory.logoutUser());
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.Cancel_0167), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 退出登录
	 */
	private void exitLogin() {
		// Deletes every stored Token row one at a time.
		try {
			tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
			List<Token> list = tokenDao.queryBuilder().query();
			for (int i = 0; i < list.size(); i++) {
				tokenDao.delete(list.get(i));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
		User user = null;
		try {
			queryBuilder.where().eq("isLastlogin", 1);
			user = queryBuilder.queryForFirst();
			if (user != null) {
				// Clears the last-login mark so that the next isLastlogin = 1 lookup no longer
				// finds this user.
				user.setIsLastlogin(0);
				userDao.createOrUpdate(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Disconnects RongIM and clears the utility preferences before opening login; finish
		// removes this screen from the back stack.
		RongIM.getInstance().disconnect();
		SharedPreferencesUtils.clearData(this);
		startActivity(new Intent(SecretActivity.this, LoginActivity.class));
		finish();
	}

}
