/*
 * Shows a place on a map in one of two modes, chosen by whether the intent carries a "location"
 * message. Viewing mode places the marker at once. Sending mode starts a location client whose
 * first fix stops it and calls showPlace. showPlace stores the point and address that onClick
 * later returns, so a tap before the first fix only shows a wait message. The map view's lifecycle
 * is driven from this activity's resume, pause and destroy.
 */
package com.torviza.seeyou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.torviza.seeyou.R;

import io.rong.message.LocationMessage;

/**
 * 聊天里的位置：带 "location"（LocationMessage）时显示该位置；否则定位当前位置，点"发送"后把
 * latitude、longitude、address、locuri 返回给发送位置的插件。
 */
public class BaiDuLocationActivity extends BaseActivity implements View.OnClickListener {

	protected MapView mMapView;
	protected BaiduMap mBaiduMap;
	protected TextView mTvAddress;
	private LocationClient mLocationClient;
	private LatLng mLatLng;
	private String mAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the screen is opened to send a location; that one check picks both the title
		// bar and which branch fills the map.
		LocationMessage location = getIntent().getParcelableExtra("location");
		if (location != null) {
			addBackTitleView("位置信息");
		} else {
			addBackAndNavigationTitleView("发送位置", getString(R.string.Send_0274), this);
		}
		addContentView(R.layout.activity_baidu_location);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.onCreate(this, savedInstanceState);
		mBaiduMap = mMapView.getMap();
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		if (location != null) {
			showPlace(new LatLng(location.getLat(), location.getLng()), location.getPoi());
		} else {
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// Stopped on the first callback so only one fix is used; onDestroy stops it
					// again in case no fix ever arrives.
					mLocationClient.stop();
					showPlace(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), bdLocation.getAddrStr());
				}
			});
			mLocationClient.start();
		}
	}

	/** 地图移到该位置，标出它并显示地址 */
	protected void showPlace(LatLng latLng, String address) {
		// These two fields are the state onClick reads; mLatLng stays null until the first call.
		mLatLng = latLng;
		mAddress = address;
		// Removes earlier overlays so each call leaves exactly one marker.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16));
		mTvAddress.setText(address);
	}

	@Override
	public void onClick(View v) {
		// A null mLatLng means no position has been shown yet.
		if (mLatLng == null) {
			showToast("正在定位，请稍候");
			return;
		}
		Intent data = new Intent();
		data.putExtra("latitude", mLatLng.latitude);
		data.putExtra("longitude", mLatLng.longitude);
		data.putExtra("address", mAddress);
		// Built from the same coordinates; for example, latitude 39.9 and longitude 116.4 give
		// "geo:39.9,116.4".
		data.putExtra("locuri", "geo:" + mLatLng.latitude + "," + mLatLng.longitude);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity, mirroring onResume, which resumes it after.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}
}
