/*
 * Shows the recorded footprint sessions and lets the user start or stop recording and delete all
 * sessions. onCreate loads the last logged-in user, finds the views and calls initData, whose
 * background thread reads session rows from the database and posts them to handler. handler runs
 * on the main thread and switches between the list and the empty image. The nested adapter reads
 * the outer mList on every call, so the list changes when mList is replaced and the adapter is
 * reset or notified. When launched with the YTX extra, picking a row returns its time range to the
 * caller instead of opening a replay.
 */
package com.torviza.seeyou.ui.footprint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.footprint.FootInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.db.SDKDBManager;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.TrackReplayActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class FootprintListActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lvResult;
	private ArrayList<FootInfo> mList;

	private ImageView showNull;
	private static final int SHOWNULL = 0;
	private static final int SHOWRESULT = 1;
	private LinearLayout ll_title_layout;
	private FootAdapter footAdapter;
	private ImageView iv_menu_tarce;
	private Dao<User, Integer> userDao;
	private String myName;
	private String headImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so leaving without choosing a row gives the caller result code
		// 1024; picking a row in YTX mode replaces it with RESULT_OK.
		this.setResult(1024, null);
		initMy();
		addContentView(R.layout.activity_footprint_list);

		addBackAndRightTitleView("我的足迹", this);
		initializeViews();
		initData();
		if(getIntent().hasExtra("YTX")){
			// In YTX mode the right button, which opens the delete-all dialog, is hidden.
			findViewById(R.id.right_btn_layout).setVisibility(View.GONE);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The icon follows the persisted flag that startZuJi writes, so it matches the recording
		// state again after returning from another screen.
		Boolean isopenzuji = (Boolean) SharedPreferencesUtils.getParam(
				getApplicationContext(), "isopenziji", false);
		if(isopenzuji){
			iv_menu_tarce.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_trace_on));
		} else {
			iv_menu_tarce.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_trace));
		}
		
	}

	/**
	 * Finds the user whose isLastlogin column is 1 and keeps that user's name and head image URL,
	 * which are sent back only in YTX mode. If no row matches, both stay null.
	 */
	private void initMy() {
		try {
			userDao = DBDaoUtils.getHelper(this).getUserDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			User this_user;
			QueryBuilder<User, Integer> qb2 = userDao.queryBuilder();
			qb2.where().eq("isLastlogin", 1);
			this_user = qb2.queryForFirst();
			if (this_user != null) {
				myName = this_user.getName();
				headImgUrl = this_user.getHeadImgUrl();
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	
	private void initData() {
		mList = new ArrayList<FootInfo>();
		
		new Thread(new Runnable() {
			public void run() {
				// Runs off the main thread, so no view is touched here and results go through
				// handler. Columns 1 to 5 hold start ms, start text, end ms, end text and speed,
				// which FootHolder converts from m/s.
				Cursor cursor=SDKDBManager.getInstance().queryGpsTime();
				ArrayList<FootInfo> list = new ArrayList<FootInfo>();
				System.out.println("----"+cursor.getCount());
				if(cursor.getCount()==0){
					handler.sendEmptyMessage(SHOWNULL);
				} else {
					while(cursor.moveToNext()){
						FootInfo bean = new FootInfo();
						bean.startTime_long = cursor.getLong(1);
						bean.startTime = cursor.getString(2);
						bean.endTime_long = cursor.getLong(3);
						bean.endTime = cursor.getString(4);
						bean.speed = cursor.getFloat(5);
						// newest first
						list.add(0, bean);
					}
					// The list travels in msg.obj and becomes mList only on the main thread, so
					// the adapter never reads a half-filled list.
					handler.obtainMessage(SHOWRESULT, list).sendToTarget();
				}
				cursor.close();

			}
		}).start(); 

	}

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and handleMessage may change views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWNULL:
				lvResult.setVisibility(View.GONE);
				ll_title_layout.setVisibility(View.GONE);
				showNull.setVisibility(View.VISIBLE);
				break;
			case SHOWRESULT:
				lvResult.setVisibility(View.VISIBLE);
				ll_title_layout.setVisibility(View.VISIBLE);
				showNull.setVisibility(View.GONE);
				// mList is replaced and a new adapter is set, so the rows are drawn from the new
				// list.
				mList = (ArrayList<FootInfo>) msg.obj;
				footAdapter = new FootAdapter();
				lvResult.setAdapter(footAdapter);
				break;
			default:
				break;
			}

		}
	};

	private void initializeViews() {
		showNull = (ImageView) findViewById(R.id.iv_show_null);
		lvResult = (ListView) findViewById(R.id.lv_result);
		ll_title_layout = (LinearLayout) findViewById(R.id.ll_title_layout);
		iv_menu_tarce = (ImageView) findViewById(R.id.iv_menu_tarce);
		findViewById(R.id.right_btn).setOnClickListener(this);
		iv_menu_tarce.setOnClickListener(this);

		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mList directly; this works because the adapter's getItem reads
				// the same list.
				FootInfo bean = mList.get(position);
				if(getIntent().hasExtra("YTX")){
				    Intent back_intent = new Intent();
				    // The session's epoch-millisecond bounds, the user's name and the head URL go
				    // back to the launching activity, and finish delivers the result with
				    // RESULT_OK.
				    back_intent.putExtra("starttime", bean.startTime_long);
				    back_intent.putExtra("endtime", bean.endTime_long);
				    back_intent.putExtra("sharename",myName);
				    back_intent.putExtra("headUrl",headImgUrl);
				    setResult(RESULT_OK, back_intent);
				    finish();
				}else{
	                Intent intent=new Intent();
	                intent.putExtra("starttime", bean.startTime_long);
	                intent.putExtra("endtime", bean.endTime_long);
	                // Without YTX, the same time range opens the replay screen, and this list
	                // stays on the back stack.
	                intent.setClass(FootprintListActivity.this, TrackReplayActivity.class);
	                startActivity(intent);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu_tarce:
			startZuJi();
			break;
		case R.id.right_btn:
			showdialogView();
			break;
		}
	}

	/**
	 * Toggles recording through the application's GPS-run flag. It mirrors the state into the icon
	 * and into the isopenziji preference that onResume reads.
	 */
	private void startZuJi() {
		SensorApplication sensor = (SensorApplication) getApplication();
		if (sensor.isGpsRun()) {
			sensor.setGpsRun(false);
			iv_menu_tarce.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_trace));
			ToastUtil.show(sensor, "记录足迹结束");

			SharedPreferencesUtils.setParam(getApplicationContext(),
					"isopenziji", false);
			// initData swaps in a new empty mList at once and fills a separate list in the
			// background. SHOWRESULT then swaps that list in and sets yet another adapter.
			initData();
			footAdapter = new FootAdapter();
			lvResult.setAdapter(footAdapter);
		} else {
			iv_menu_tarce.setImageDrawable(getResources().getDrawable(
					R.drawable.menu_trace_on));
			sensor.setGpsRun(true);
			// Recording is marked on even when GPS is off; in that case openGPS only prompts the
			// user and opens the location settings.
			openGPS();
			ToastUtil.show(sensor, "开始记录足迹");
			SharedPreferencesUtils.setParam(getApplicationContext(),
					"isopenziji", true);
		}
	}

	private void showdialogView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("全部删除？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The return value is treated as the number of deleted rows. A result of 0, as
				// when nothing was recorded, is reported as a failure.
				int delete = SDKDBManager.getInstance().deleteAllGpsTime();
				System.out.println("delete"+delete);
				if(delete>0){
					// A null mList is allowed here because the adapter counts it as zero rows.
					mList = null;
					if (footAdapter != null) {
						footAdapter.notifyDataSetChanged();
					}
					// The empty state is shown through the same handler path as an empty query.
					handler.sendEmptyMessage(SHOWNULL);
					ToastUtil.showMessage("删除成功");
				}else{
					ToastUtil.showMessage("删除失败");
				}
			
			}
		});
		builder.show();

	}

	/**
	 * Returns true only when the GPS provider is already enabled. Otherwise it shows a toast,
	 * opens the system location settings and returns false.
	 */
	public boolean openGPS() {
		boolean flag = false;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsProviderEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsProviderEnabled) {
			flag = true;
		} else {
			Toast.makeText(this, "请开启GPS", Toast.LENGTH_SHORT).show();
			toggleGPS();
		}
		return flag;
	}

	/**
	 * 转到设置GPS的页面
	 */
	private void toggleGPS() {

		Intent gpsIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(gpsIntent, 0);

	}

	/**
	 * Reads the activity's mList on each call instead of keeping its own copy, so replacing mList
	 * changes what it shows.
	 */
	class FootAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public FootInfo getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FootHolder holder = null;
			// A recycled row brings back its holder through the tag FootHolder sets in its
			// constructor; a new row gets a freshly inflated holder.
			if (convertView == null) {
				holder = new FootHolder(FootprintListActivity.this);
			} else {
				holder = (FootHolder) convertView.getTag();
			}

			FootInfo data = getItem(position);
			holder.setData(data);
			holder.refreshView();

			return holder.mRootView;

		}

	}

}
