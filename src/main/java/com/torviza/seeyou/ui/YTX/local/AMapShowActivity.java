/*
 * Shows a received location on a Baidu map next to the user's last stored location and starts
 * Baidu route planning between them. onCreate reads lat, lon and address extras and binds the
 * TextureMapView. initAMapView then loads the first stored Location row and draws the markers, and
 * initCView shows the distance and own address when that row exists. onClick builds start and end
 * nodes for the route-plan manager, whose Handler locks or re-enables the button or opens
 * BaiduGuideActivity depending on the status code. Each lifecycle callback is forwarded to the map
 * view.
 */
package com.torviza.seeyou.ui.YTX.local;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.ui.BaiduGuideActivity;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.Distance;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AMapShowActivity extends BaseActivity implements View.OnClickListener {
	private TextureMapView mMapview;
	private BaiduMap mBaiduMap;
	/**
	 * Destination from the intent extras; mMyLatLng stays null when no Location row is stored or
	 * the query fails.
	 */
	private LatLng mLatLng;
	private String mMyAddress;
	private LatLng mMyLatLng;

	private TextView tv_my_address;
	private TextView tv_dis;
	private String address;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.mylocalactvity);
		// getExtras must be non-null here; a missing lat or lon reads as 0.0.
		double lat=getIntent().getExtras().getDouble("lat");
		double lon=getIntent().getExtras().getDouble("lon");
		address=getIntent().getExtras().getString("address");
		this.mLatLng=new LatLng(lat,lon);
		mMapview= (TextureMapView) findViewById(R.id.mapView);
		mMapview.onCreate(this,savedInstanceState);
		findViewById(R.id.footer).setVisibility(View.VISIBLE);
		// Registers this activity as the title view's click listener, so clicks reach onClick.
		addBackAndNavigationTitleView("位置信息","导航",this);
		initAMapView();
		initCView();
	}

	private void initAMapView() {
		mBaiduMap = mMapview.getMap();

		try {
			// Only the first stored row is used as the user's own position; a SQLException is
			// logged and leaves mMyLatLng null.
			QueryBuilder<Location, Integer> builder=DBDaoUtils.getHelper(this).getLocationDao().queryBuilder();
			if(builder!=null){
				Location location=builder.queryForFirst();
				if(location!=null){
					double lat=location.getLat();
					double lon=location.getLon();
					this.mMyAddress= location.getAddress();
					this.mMyLatLng=new LatLng(lat,lon);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Centres on the destination at zoom 13; the clear that follows removes overlays, not the
		// camera position.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLatLng, 13));

		// 清空地图上所有Overlay对象
		mBaiduMap.clear();
		// After clearing, two markers remain: own position centred on its icon (when known), then the
		// destination.
		if(mMyLatLng!=null){
			mBaiduMap.addOverlay(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_point))).position(mMyLatLng));
		}

		// add marker overlay
		mBaiduMap.addOverlay(new MarkerOptions().position(mLatLng)
				.title(address)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_gcoding))).flat(true));

	}

	private void initCView() {
		tv_my_address = (TextView) findViewById(R.id.tv_my_address);
		tv_dis = (TextView) findViewById(R.id.tv_dis);
		if(mMyLatLng!=null){
			// Straight-line distance between the two points is handed to Distance.getDistance to
			// build the displayed text.
			String dis=Distance.getDistance(DistanceUtil.getDistance(mLatLng, mMyLatLng));
			tv_dis.setText("距离:"+dis);
			tv_my_address.setText("我的位置:"+mMyAddress);
		}


	}

	@Override public void onClick(View view) {
		if (view.getId() == R.id.send_text) {
			Toast.makeText(this, "导航", Toast.LENGTH_SHORT).show();

			// Both endpoints are required; without a stored own position, planning is refused with
			// a toast.
			if(mMyLatLng==null){
				Toast.makeText(this, "未设置起点", Toast.LENGTH_SHORT).show();
				return;
			}
			if(mLatLng==null){
				Toast.makeText(this, "未设置终点", Toast.LENGTH_SHORT).show();
				return;
			}

			// The start node is flagged as the user's own location.
			BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
					.latitude(mMyLatLng.latitude)
					.longitude(mMyLatLng.longitude)
					.isMyLocation(true)
					.build();
			BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
					.latitude(mLatLng.latitude)
					.longitude(mLatLng.longitude)
					.description(address)
					.coordinateType(3)
					.build();
			// Order matters: the start node comes first, then the destination.
			List<BNRoutePlanNode> list =new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(

					list, 1, null,

					new Handler(Looper.getMainLooper()) {
						@Override

						public void handleMessage(Message msg) {

							// Code 1000 disables the button; only 8000 or 1003 re-enable it, with
							// 8000 also opening the guide screen.
							switch (msg.what) {

								case 1000:

									//开始算路

									findViewById(R.id.send_text).setClickable(false);
									Log.d("预备导航", "算路开始");
									break;

								case 1002:

									//算路成功

									Log.d("预备导航", "算路成功");

									break;

								case 8000:

									findViewById(R.id.send_text).setClickable(true);
									Toast.makeText(getApplicationContext(),getString(R.string.EnterNavigation_0136), Toast.LENGTH_SHORT).show();

									Intent intent = new Intent(AMapShowActivity.this, BaiduGuideActivity.class);

									startActivity(intent);

									break;

								case 1003:

									findViewById(R.id.send_text).setClickable(true);
									Toast.makeText(getApplicationContext(),getString(R.string.RouteCancellation_0343), Toast.LENGTH_SHORT).show();

									break;

								default:

									break;

							}

						}

					});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapview.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapview.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapview.onDestroy();
	}

}
