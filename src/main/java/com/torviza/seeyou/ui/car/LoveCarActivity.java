/*
 * Shows the user's profile and current car, and routes taps to the car change, drive replay and
 * footprint screens. User info is requested on create and on every resume, and onSuccess fills in
 * the name, avatar, car name and plate. Tapping the car opens ChangeCarActivity with request code
 * 2200; the returned name and plate are shown and passed back to the caller with result 1300. The
 * drive record and footprint entries open directly unless the lock flag read from
 * SharedPreferences at start-up is set, in which case a password dialog must match the stored key
 * first.
 */
package com.torviza.seeyou.ui.car;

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
import android.widget.EditText;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.Car;
import com.torviza.seeyou.been.response.user.UserInfoResp;
import com.torviza.seeyou.been.response.user.User_id;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.DriveRePlayActivity;
import com.torviza.seeyou.ui.footprint.FootprintListActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PullToRefreshViewUtil;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

public class LoveCarActivity extends BaseActivity implements View.OnClickListener
{

    
    final int RESULT_CODE = 101;
    final int REQUEST_CODE = 1;
    final int RESULT_CODE_IDENTITY = 3;
    final int REQUEST_CODE_IDENTITY = 201;
    final int RESULT_CODE_SECOND = 401;
    /**
     * Car block of the last user-info response; null until a response arrives or if it carries no
     * car.
     */
    private Car carinfo;
    private CircularImage head_image;//头像
    private TextView name;//用户名
 
    private TextView car;//车的名称
    private TextView car_jilu;//行车记录
    private TextView car_code;//车的车牌
    private TextView love_car_zuji;//车的轨迹
    private TextView ODB;//车的ODB
    private PullToRefreshViewUtil pullToRefreshView;
    private EditText editText_open;
    AlertDialog.Builder dialog_open;
    /**
     * Lock state is cached once by initView, so a change to the stored flag is only seen when the
     * activity is created again.
     */
    private boolean bCheck=false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requested here and again in onResume, so a fresh launch issues the user-info request
        // twice.
        request(RequestObjectFactory.getUserInfoRequest());//得到车的信息
        addBackTitleView("我的爱车");
        addContentView(R.layout.activity_lovecar);
        pullToRefreshView = (PullToRefreshViewUtil) findViewById(R.id.pull);
        // The refresh handler reloads nothing: it waits one millisecond and then ends the refresh
        // animation.
        pullToRefreshView.setOnRefreshListener(new  PullToRefreshViewUtil.PullToRefreshListener() {
        	@Override
        	public void onRefresh() {
        		try {
        			Thread.sleep(1);
        		} catch (InterruptedException e) {
        			e.printStackTrace();
        		}
        		pullToRefreshView.finishRefreshing();
        	}
        }, 0);

        initView();
    }

    /**
     * 回调，用于接收 从 更换车辆页面 发送过来的车辆
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 2200 is the request code used when onClick opens ChangeCarActivity; a null intent leaves
        // the labels as they were.
        if (requestCode == 2200 && data != null)
        {//从更换车辆页面回来

            Intent intent = new Intent();
            String str_car_name = data.getStringExtra("str_car_name");
            String str_car_code = data.getStringExtra("str_car_code");
            car.setText(str_car_name);
            car_code.setText(str_car_code);
            intent.putExtra("str_name", str_car_name);
            intent.putExtra("str_code", str_car_code);
            // Result 1300 carries the new name and plate under str_name and str_code to the
            // activity that started this one.
            setResult(1300, intent);
        }
    }

    /**
     * 初始化view
     */
    public void initView()
    {
        head_image = (CircularImage) findViewById(R.id.head_image);
        name = (TextView) findViewById(R.id.name);
        car = (TextView) findViewById(R.id.car);
        car.setOnClickListener(this);
        car_jilu = (TextView) findViewById(R.id.car_jilu);
        car_jilu.setOnClickListener(this);
        car_code = (TextView) findViewById(R.id.car_code);
        love_car_zuji = (TextView) findViewById(R.id.love_car_zuji);
        love_car_zuji.setOnClickListener(this);
        ODB = (TextView) findViewById(R.id.ODB);
        ODB.setOnClickListener(this);
        // onClick relies on this flag to decide whether a password is required before opening
        // records.
        bCheck=getpersonalKey();
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {

            case R.id.car:
            	 //点击跳转更换车辆
                Intent intent = new Intent(LoveCarActivity.this, ChangeCarActivity.class);
                startActivityForResult(intent, 2200);//更换车辆
                break;

            case R.id.car_jilu:
            	// With the lock on, the tag passed to privateKeyOpen decides the destination after
            	// the password check.
            	if (bCheck == true)
            	{//密锁开启状态
            		privateKeyOpen("car_jilu");
            	} 
            	else 
            	{
            		startActivity(new Intent(this, DriveRePlayActivity.class));
            	}
            	
                break;
            case R.id.love_car_zuji:
            	if (bCheck == true)
            	{//密锁开启状态
            		privateKeyOpen("love_car_zuji");
            	} 
            	else 
            	{
            		
                    startActivity(new Intent(this, FootprintListActivity.class));
            	}
                
                break;
            default:
                break;
        }
    }

    /**
     * 用户信息请求的结果
     */
    @Override
    protected void onSuccess(int requestName, Object data)
    {
        // Only the user-info response is handled; other request names are ignored.
        if (requestName == USER_INFO)
        {
            UserInfoResp userinfo = (UserInfoResp) data;
            User_id user = userinfo.getUser();
            if (user != null)
            {
                name.setText(user.getNickName());
                
                // Sex 0 picks the male default image and any other value picks the female one; the
                // same drawable is passed in both image slots.
                if (user.getSex() == 0)
                {//用户的头像 性别：0 ：男 1：女
                	ImageUtils.displayImage(this, user.getHeadImgUrl(), head_image, R.drawable.user_default_image_man, R.drawable.user_default_image_man);
                }
                else
                {
                	ImageUtils.displayImage(this, user.getHeadImgUrl(), head_image, R.drawable.user_default_image_woman, R.drawable.user_default_image_woman);
                }
            }
            carinfo = userinfo.getCar();//得到车的信息
            if (carinfo != null)
            {
                car.setText(carinfo.getCarName());//车的名字
                car_code.setText(carinfo.getCarNo());//车的车牌
                // The labels are made visible only when car data exists; otherwise they keep the
                // visibility set by the layout.
                car.setVisibility(View.VISIBLE);
                car_code.setVisibility(View.VISIBLE);
            }
        }
    }

    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes the name, avatar and car on every return to this screen, for example after
        // ChangeCarActivity finishes.
        request(RequestObjectFactory.getUserInfoRequest());
    }
    
    /**
     * 密锁 功能
     */
	public void privateKeyOpen(final String strtype)
	{
		// A new field is created on each call and stored in editText_open, so both button handlers
		// can read it and hide its keyboard.
		editText_open = new EditText(this);
		// Input is capped at 18 characters and masked as a password.
		editText_open.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
		editText_open.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
	    dialog_open = new AlertDialog.Builder(this);
	    dialog_open.setTitle("秘钥验证").setView(editText_open).setPositiveButton("确认", new DialogInterface.OnClickListener() {
	    
	    /**
	     * 对话框确认按钮点击后校验密锁
	     */
	    @Override
	    public void onClick(DialogInterface dialog, int which) 
	    {
	    	InputMethodManager imm = (InputMethodManager) LoveCarActivity.this
	    			.getSystemService(Context.INPUT_METHOD_SERVICE);
	    			// The keyboard is hidden before the dialog closes so that it does not stay on
	    			// screen.
	    			imm.hideSoftInputFromWindow(editText_open.getWindowToken(), 0);
	    	String str_PK = editText_open.getText().toString().trim();
	    	//得到本地保存的密码
	    	String strPD_DB = getpersonalKeyValue();
	    	// The trimmed input must equal the stored key exactly; the tag "car_jilu" opens drive
	    	// replay, and any other tag opens the footprint list.
	    	if (str_PK.equals(strPD_DB))
	    	{
	    		showToast("验证成功");
	    		if (strtype.equals("car_jilu"))
	    		{
	    			startActivity(new Intent(LoveCarActivity.this, DriveRePlayActivity.class));	
				}
	    		else
	    		{
	    			startActivity(new Intent(LoveCarActivity.this, FootprintListActivity.class));	
				}
	    		
			}
	    	else
	    	{
	    		// On a mismatch only a toast is shown, so the user must tap the entry again to
	    		// retry.
	    		showToast("密锁错误,请重新输入");
			}
	    	
	    }
	    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    	
	    	/**
	    	 * 对话框取消按钮点击后关闭对话框
	    	 */
	    @Override
	    public void onClick(DialogInterface dialog, int which) 
	    {
	    	  	InputMethodManager imm = (InputMethodManager) LoveCarActivity.this
	    			.getSystemService(Context.INPUT_METHOD_SERVICE);
	    			imm.hideSoftInputFromWindow(editText_open.getWindowToken(), 0);
	    			dialog.dismiss();
	    	}
	    }); 
	    // The dialog cannot be cancelled, so back presses and outside taps leave it open and only
	    // the two buttons close it.
	    dialog_open.setCancelable(false);
	    dialog_open.show();
	}
	
	
	/**
	 * 获取本地保存的密锁
	 */
	
	public String getpersonalKeyValue()
	{
		// Reads the private "secretactivity" preferences and falls back to an empty string when no
		// key is stored.
		SharedPreferences prefs = getSharedPreferences("secretactivity", Context.MODE_PRIVATE);
    	return prefs.getString("personalkeyvalue", "");
	}
	/**
	 * 获取密锁是否打开
	 */

	public boolean getpersonalKey()
	{
		 SharedPreferences prefs = getSharedPreferences("secretactivity", Context.MODE_PRIVATE);
    	// Defaults to false, so when no flag is stored the records open without a password.
    	return prefs.getBoolean("personalkey", false);
	}

}
