/*
 * Fetches one shared trace by the "id" extra and draws it on the map. The trace string is split on
 * ";". The first field is skipped, and each later field supplies a latitude and longitude from its
 * first two comma-separated values. Two or more points get a blue polyline. Any non-empty trace
 * gets a start marker on its first point and an end marker on its last, and the camera zooms to
 * the start. The map view follows the activity's resume, pause and destroy.
 */
package com.torviza.seeyou.ui.YTX.local;

import android.graphics.Color;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Trace;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看分享的足迹（"id"）：轨迹 "点数;纬度,经度,速度;…" 画成折线，标出起点和终点。
 */
public class BaiduMapTraceActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("足迹");
		addContentView(R.layout.activity_baidu_location);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.onCreate(this, savedInstanceState);
		mBaiduMap = mMapView.getMap();
		request(RequestObjectFactory.getTrace(getIntent().getStringExtra("id")));
	}

	@Override
	protected void onSuccess(int requestName, Object result) {
		super.onSuccess(requestName, result);
		// A null result, or a response to another request, draws nothing.
		if (requestName == GETTRACE && result != null) {
			String[] parts = ((Trace) result).getShareLocus().split(";");
			List<LatLng> points = new ArrayList<LatLng>();
			// Starts at 1 because field 0 holds the point count, which is not used; for example,
			// "2;30.1,120.2,5;30.2,120.3,6" gives two points, and the speeds are ignored.
			for (int i = 1; i < parts.length; i++) {
				String[] point = parts[i].split(",");
				points.add(new LatLng(Double.parseDouble(point[0]), Double.parseDouble(point[1])));
			}
			// A trace string with nothing after its first field leaves the map empty apart from
			// the toast.
			if (points.isEmpty()) {
				showToast("没有轨迹");
				return;
			}
			// The line is drawn only from two points on; a single point gets just the markers.
			if (points.size() > 1) {
				mBaiduMap.addOverlay(new PolylineOptions().width(8).color(Color.BLUE).points(points));
			}
			mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point)));
			// With one point, both markers sit on the same spot.
			mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(points.get(0), 15));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
