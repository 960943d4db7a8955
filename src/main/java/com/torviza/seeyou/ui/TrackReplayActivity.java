/*
 * Replays a recorded GPS track on a Baidu map and offers it for sharing. onCreate reads the points
 * between the starttime and endtime extras from the local GPS store, uploads them through
 * initNetData, loads the last-logged-in user's name and avatar, and fills points; with no points
 * it centers on the first saved Location instead. Playback runs on a worker thread in start() and
 * is driven by handler messages: 1 starts a worker, 2 stops it, and 3 marks the end and resets the
 * controls. The shared flag, worker, index and points2 tie the button, popup menu, keys and loop
 * together.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.db.SDKDBManager;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.ToastUtil;
import com.yuntongxun.kitsdk.ECDeviceKit;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackReplayActivity extends BaseActivity {

	@SuppressLint("NewApi")
	public static class PlaceholderFragment extends Fragment {

		/**
		 * Returns the inflated layout without attaching it, because the framework adds the
		 * returned view to the container.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_main, container,
					false);

			return rootView;
		}
	}

	// 地图相关
	private TextView textView;// 控制小车移动开关
	private MapView mMapView = null;

	private BaiduMap mBaiduMap;
	private ImageView button;
	Button button1;

	/**
	 * Read by the worker loop and written from the main thread, hence volatile; false ends the
	 * loop after its current pass.
	 */
	volatile boolean flag;
	/**
	 * Each start message replaces this reference, so an older loop sees it is no longer the worker
	 * and exits.
	 */
	private volatile Thread worker;
	BitmapDescriptor icon;
	private Marker mMarker;

	LatLng l;
	long trackpoint = 0;// 追踪点的总数，如果为0代表此时无点，不能继续
	String strErrMsg = "搜索时间内无数据!";// 无点时提示的内容字符串
	/**
	 * Index of the next point to draw; it advances in start() and equals points.size() once a
	 * replay has finished.
	 */
	Integer index = 0;// 追踪点移动指针
	List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * The part of the track drawn so far during playback; it is cleared on stop and at the end.
	 */
	List<LatLng> points2 = new ArrayList<LatLng>();
	private TextView rightTextView;
	private PopupWindow popupWindow;
	private Dao<User, Integer> userDao;
	private String myName;
	private String headImgUrl;
	private Dao<Location, Integer> locationDao;

	private double mylat;

	private double mylon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent getintent = getIntent();
		// Both bounds default to 0 when an extra is missing.
		Long starttime = getintent.getLongExtra("starttime", 0);
		Long endtime = getintent.getLongExtra("endtime", 0);

		SDKDBManager.getInstance();

		Cursor cursor = SDKDBManager.queryGpsData(starttime, endtime, 0);
		// initNetData walks the cursor to its end, so the loop below moves it back to the first
		// row before reading again.
		initNetData(cursor);
		initMy();
		trackpoint = cursor.getCount();
		if (trackpoint > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int columnIndex = cursor.getColumnIndex("latitu");
				double lat = cursor.getDouble(columnIndex);
				columnIndex = cursor.getColumnIndex("longitude");
				double lon = cursor.getDouble(columnIndex);
				points.add(new LatLng(lat, lon));
				cursor.moveToNext();
			}
		} else {
			showToast(strErrMsg);
		}
		cursor.close();
		super.onCreate(savedInstanceState);

		rightTextView = addBackAndAddZanTitleView("我的足迹",
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						initWindow();
						showWindow();
					}

				});
		rightTextView.setText("操作");

		addContentView(R.layout.activity_guijihuifang);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);

		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				resetOverlay(v);
			}
		});

		// Centers on the first point and draws the full track plus the start marker.
		if (trackpoint > 0) {
			l = new LatLng(points.get(0).latitude,
					points.get(0).longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(l);
			mBaiduMap.setMapStatus(u);
			initOverlay();

		}
		else {

			try {

				locationDao = DBDaoUtils.getHelper(this).getLocationDao();
				QueryBuilder<Location, Integer> qb = locationDao.queryBuilder();
				try {
					// Seeds one default Location when the table is empty, so the queryForFirst
					// that follows has a row to center on.
					if (qb.queryForFirst() == null) {
						Location location = new Location();
						location.setLon(116.404);
						location.setLat(39.915);
						location.setAddress("北京天安门");
						locationDao.createOrUpdate(location);
					}
				} catch (SQLException e) {

				}
				Location location = qb.queryForFirst();
				mylat = location.getLat();
				mylon = location.getLon();

				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(new LatLng(mylat, mylon));
				mBaiduMap.setMyLocationEnabled(true);
				mBaiduMap.setMapStatus(u);

			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Picks the user row whose isLastlogin equals 1; if there is none, myName and headImgUrl stay
	 * null and the share message carries the text null.
	 */
	private void initMy() {
		try {
			userDao = DBDaoUtils.getHelper(this).getUserDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			QueryBuilder<User, Integer> qb2 = userDao.queryBuilder();
			qb2.where().eq("isLastlogin", 1);
			User this_user = qb2.queryForFirst();
			if (this_user != null) {
				myName = this_user.getName();
				headImgUrl = this_user.getHeadImgUrl();
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * Point record used only for the upload, with speed held as an int.
	 */
	class MyLatLng {
		public MyLatLng(double lat, double lon, int speed) {
			super();
			this.lat = lat;
			this.lon = lon;
			this.speed = speed;
		}

		public double lat;
		public double lon;
		public int speed;
	}

	private void initNetData(Cursor cursor) {

		List<MyLatLng> myPoints = new ArrayList<TrackReplayActivity.MyLatLng>();

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int columnIndex = cursor.getColumnIndex("latitu");
				double lat = cursor.getDouble(columnIndex);
				columnIndex = cursor.getColumnIndex("longitude");
				double lon = cursor.getDouble(columnIndex);
				columnIndex = cursor.getColumnIndex("speed");
				float speed = cursor.getFloat(columnIndex);
				// Speed is multiplied by 3.6 and truncated; for example, a stored 2.5 becomes 9.
				myPoints.add(new MyLatLng(lat, lon, (int) (speed * 3.6)));
				cursor.moveToNext();
			}
		}

		// The payload is the point count followed by one ";lat,lon,speed" group per point, for
		// example "2;39.9,116.4,9;39.91,116.41,12"; with no rows it is just "0" and is still
		// posted.
		String send = "" + myPoints.size();
		for (int i = 0; i < myPoints.size(); i++) {
			send += ";" + myPoints.get(i).lat + "," + myPoints.get(i).lon + ","
					+ myPoints.get(i).speed;
		}

		final String urlString = ECDeviceKit.API_PATH + "/locus/add.json?";
		final RequestParams params = new RequestParams();
		params.put("access_token", ECDeviceKit.getmtoken());
		params.put("shareLocus", send);
		final AsyncHttpClient client = new AsyncHttpClient();
		client.post(urlString, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("haha", "url:     " + urlString);
				Log.i("haha", "onSuccess   response:" + response.toString());
				Log.i("haha", "-------------------------");
				// Only code 0 counts as success; the id inside info is kept in foottemp for the
				// share button, and any other info type leaves it unset.
				int code = response.optInt("code");
				if (code == 0) {
					// 数据访问成功，接下来解析数据。
					try {
						Object info = response.get("info");

						if (info instanceof JSONObject) {
							Object ob = ((JSONObject) info).get("id");
							foottemp = ob.toString();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 访问失败，提示用户。
					ToastUtil.showMessage("网络错误");

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}

		});
	}

	/**
	 * Stays null until the upload reply supplies an id, and sharing is skipped while it is empty.
	 */
	private String foottemp;

	@Override
	protected TextView addBackAndAddZanTitleView(String title,
			OnClickListener addClickListener) {
		// Builds this screen's title bar in place of the base one: the small right button shares,
		// the left button leaves, and the right button runs the caller's listener.
		View view = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
		TextView middleText = (TextView) view.findViewById(R.id.middle_text);
		middleText.setText(title);
		view.findViewById(R.id.right_little_btn_layout).setVisibility(
				View.VISIBLE);
		view.findViewById(R.id.right_little_btn_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastUtil.show(getApplicationContext(), "分享");
						Intent intent = new Intent(TrackReplayActivity.this,
								SelectFriendOrGroupActivity.class);
						if (!StringUtils.isEmpty(foottemp)) {
							// The share text is "[trace]" followed by the upload id, user name and
							// avatar URL, separated by semicolons.
							String msg = "[trace]" + foottemp + ";" + myName
									+ ";" + headImgUrl;
							intent.putExtra("message", msg);
							startActivity(intent);
						}

					}
				});
		view.findViewById(R.id.left_btn_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stops playback through message 2 before closing, so the worker loop ends
						// after its current pass.
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
						dismissWindow();
						finish();
					}

				});
		View rightButton = view.findViewById(R.id.right_btn_layout);
		rightButton.setOnClickListener(addClickListener);
		titleView.addView(view);
		return (TextView) view.findViewById(R.id.right_btn);
	}

	/**
	 * Created on the main thread, so message handling runs on its looper in order with clicks;
	 * returning false lets Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				worker = new Thread(new Runnable() {

					@Override
					public void run() {
						start();
					}
				});
				// flag is set before the thread starts so that the loop's first check passes.
				flag = true;
				worker.start();
			}
			if (msg.what == 2) {
				// 跳出循环
				flag = false;
			}
			if (msg.what == 3) {
				// 跳出循环
				dismissWindow();
				// Message 3 comes from start() once the last point is drawn; it resets the label
				// and clears the drawn path so the next play begins fresh.
				textView.setText("开始");
				points2.clear();
				flag = false;
			}
			return false;
		}
	});

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, not only back, sends the stop message and closes the popup before default
		// handling.
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
		dismissWindow();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must receive the activity's lifecycle calls, here and in onPause and
		// onDestroy.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Clears the map, draws the whole track as a thin semi-opaque red line, centers on the first
	 * point and places the marker at points[index]; callers reset index to 0 first when
	 * restarting.
	 */
	public void initOverlay() {

		if (trackpoint > 0) {
			// add polyline
			OverlayOptions ooPolyline = new PolylineOptions().width(5)
					.color(0xAAFF0000).points(points);
			mBaiduMap.clear();
			mBaiduMap.addOverlay(ooPolyline);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(points.get(0));
			mBaiduMap.setMapStatus(u);
			icon = BitmapDescriptorFactory.fromResource(R.drawable.hong1);
			OverlayOptions ooA = new MarkerOptions().position(points.get(index))
					.icon(icon).draggable(true);
			mMarker = (Marker) mBaiduMap.addOverlay(ooA);

		} else {
			showToast(strErrMsg);
		}
	}

	/**
	 * Each pass replaces the marker at points[index], extends points2, recenters, redraws the path
	 * and sleeps 200 ms, so a 50-point track takes about 10 s; reaching points.size() posts
	 * message 3 and exits.
	 */
	public void start() {
		while (flag && Thread.currentThread() == worker) {

			if (mMarker != null) {
				mMarker.remove();
			}
			Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
					R.drawable.hong1);

			icon = BitmapDescriptorFactory.fromBitmap(bitmapOrg);
			OverlayOptions ooA = new MarkerOptions().position(points.get(index))
					.icon(icon).draggable(true);
			mMarker = (Marker) mBaiduMap.addOverlay(ooA);

			// 地图此处增加折线部分实现轨迹回放的效果，其它同initOverlay()。
			if (points2.size() <= 1) {
				points2.add(points.get(index));
				points2.add(points.get(Math.min(index + 1, points.size() - 1)));
			} else {
				points2.add(points.get(index));
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(points
					.get(index));
			mBaiduMap.setMapStatus(u);
			OverlayOptions s = new PolylineOptions().width(6)
					.color(0xFF005599).points(points2);
			mBaiduMap.addOverlay(s);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Checked after the sleep so that a replaced worker stops before advancing the shared
			// index.
			if (Thread.currentThread() != worker) {
				break;
			}
			index++;
			if (index != points.size()) {
				continue;
			} else {
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
				break;
			}
		}
	}

	/**
	 * Toggles playback from the given view, which is kept in textView for relabelling; if the last
	 * run finished (index equals points.size()), the map and index are reset first. Pausing only
	 * clears flag through message 2, so index and points2 stay in place for resuming.
	 */
	public void resetOverlay(View view) {
		if (trackpoint > 0) {
			textView = (TextView) view;
			if (!flag) {
				if (index == points.size()) {
					mBaiduMap.clear();
					index = 0;
					initOverlay();
				}
				textView.setText("暂停");
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				textView.setText("开始");
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		} else {
			showToast(strErrMsg);
		}
	}

	/**
	 * 设置两个菜单
	 */
	private void initWindow() {
		// Built once and reused; showWindow and dismissWindow null it when they hide it, so the
		// next call builds a new one.
		if (popupWindow == null) {
			View contentView = getLayoutInflater().inflate(
					R.layout.main_popup, null);

			LinearLayout layout = (LinearLayout) contentView
					.findViewById(R.id.layout);

			// generate item
			// 开始
			View item1 = getLayoutInflater().inflate(
					R.layout.main_popup_item, null);
			final TextView text1 = (TextView) item1.findViewById(R.id.text);
			text1.setText("开始");
			layout.addView(item1);
			item1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					resetOverlay(text1);
				}
			});

			// 停止

			View item2 = getLayoutInflater().inflate(
					R.layout.main_popup_item, null);

			TextView text2 = (TextView) item2.findViewById(R.id.text);
			View view = item2.findViewById(R.id.line);
			view.setVisibility(View.GONE);
			text2.setText("停止");

			layout.addView(item2);
			item2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resets to the beginning: clears flag, the drawn path and index, then redraws
					// the full track with the marker at the first point.
					flag = false;
					mBaiduMap.clear();
					points2.clear();
					index = 0;
					initOverlay();
					dismissWindow();
				}
			});
			// The popup is one third of the screen width wide.
			popupWindow = new PopupWindow(contentView,
					(DeviceUtils.getScreenWidth(this) * 1) / 3,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 需要设置一下此参数，点击外边可消失
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置此参数获得焦点，否则无法点击
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			// 设置点击窗口外边窗口消失
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
	}

	/**
	 * 显示popupWindow
	 */
	private void showWindow() {
		// Acts as a toggle: a second tap while the popup is showing hides and discards it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			if (popupWindow != null) {
				popupWindow.showAsDropDown(rightTextView, -60, 40);
			}
		}
	}

	/**
	 * 关闭popupWindow
	 */
	private void dismissWindow() {
		// Does nothing when the popup is absent or already hidden.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
