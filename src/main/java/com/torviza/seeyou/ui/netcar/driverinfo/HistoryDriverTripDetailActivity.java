/*
 * Shows a driver's past trip: order details, the passenger's rating stars, and the driven route on
 * a map view from the Baidu map SDK. onCreate reads the order id and starts the map. Each onResume
 * sends two requests, order detail and run track, and onSuccess handles each reply on its own, in
 * whatever order they arrive. The map view's lifecycle calls are forwarded from the matching
 * activity callbacks. The one button opens the complaint screen for this order.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.OrderDetailInfo;
import com.torviza.seeyou.been.netcar.OrderRunTrackList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.netcar.NetWorkComplaintActivity;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.StarBar;

import java.util.ArrayList;

/**
 * @see 司机历史行程详情
 */
public class HistoryDriverTripDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTv_time;
	private TextView mTv_start_location;
	private TextView mTv_end_location;
	private TextView mTv_order_state;
	private TextView mTv_Name;
	private TextView mTv_phone;
	private TextView mTv_per_num;
	private TextView mTv_evaluate_grade;
	private Button mBtn_evaluate;
	private BaiduMap mMap;
	private TextureMapView mMapView;
	/**
	 * Order id from the starting intent, used by both requests and by the complaint intent.
	 */
	private String mOrderId;
	private StarBar mStarBar;
	/**
	 * Updated by the star bar listener whenever the mark changes.
	 */
	private float mScoreForDriver;
	private LinearLayout mLl_evaluate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.TravelDetails_0469)+"("+getString(R.string.Driver_0438)+")");
		addContentView(R.layout.layout_driver_history_trip_detail);
		mMapView = (TextureMapView) findViewById(R.id.mapview);
		// The map view must get onCreate with the saved state before initMapView calls getMap on
		// it.
		mMapView.onCreate(this, savedInstanceState);
		Intent intent = getIntent();
		mOrderId = intent.getStringExtra("orderId");
		initview();
		initMapView();
		
	}

	private void initview() {
		mTv_time = (TextView) findViewById(R.id.tv_time);
		mTv_start_location = (TextView) findViewById(R.id.tv_start_location);
		mTv_end_location = (TextView) findViewById(R.id.tv_end_location);
		mTv_order_state = (TextView) findViewById(R.id.tv_order_state);
		mTv_Name = (TextView) findViewById(R.id.tv_name);
		mTv_phone = (TextView) findViewById(R.id.tv_phone);
		mTv_per_num = (TextView) findViewById(R.id.tv_per_num);
		mTv_evaluate_grade = (TextView) findViewById(R.id.tv_evaluate_grade);
		mBtn_evaluate = (Button) findViewById(R.id.btn_evaluate);
		mStarBar = (StarBar) findViewById(R.id.starBar);
		//设置评分只为整数
		mStarBar.setIntegerMark(true);
		mStarBar.setNoTouchEvent(false);
		mLl_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
		mBtn_evaluate.setOnClickListener(this);
		// The listener stores each new mark, which is whole-numbered because integer marks are
		// enabled above.
		mStarBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
			
			@Override
			public void onStarChange(float mark) {
				mScoreForDriver = mark;
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		showLoading();
		// Both requests go out on every resume, and their replies are handled independently in
		// onSuccess.
		request(RequestObjectFactory.getOrderDetail(mOrderId));
		request(RequestObjectFactory.getOrderRunTrack(mOrderId));
	}
	 
	// 初始化baiduMap
	private void initMapView() {
		mMap = mMapView.getMap();
		UiSettings uiSettings = mMap.getUiSettings();
		// Zoom gestures and the compass are off. The starting zoom of 16 is later replaced by the
		// fit-to-route step once the track arrives.
		uiSettings.setZoomGesturesEnabled(false);
		uiSettings.setCompassEnabled(false);
		// 设置实时交通路况打开
		mMap.setTrafficEnabled(true);
		// 设置百度地图默认模式
		mMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置地图中心点缩放级别
		mMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
	}

	@Override
	protected void onSuccess(int request, Object result) {
		super.onSuccess(request, result);
		switch (request) {
		case GETORDERDETAIL:
			OrderDetailInfo orderDetailInfo = (OrderDetailInfo) result;
			String boardingLocation = orderDetailInfo.getBoardingLocation();
			String destination = orderDetailInfo.getDestination();
			String alightingTime = orderDetailInfo.getAlightingTime();
			String orderStatus = orderDetailInfo.getOrderStatus();
			String sourcePhone = orderDetailInfo.getSourcePhone();
			orderDetailInfo.getDriverName();
			orderDetailInfo.getPlateNumber();
			orderDetailInfo.getCarModel();
			String nickName = orderDetailInfo.getNickName();
			int passengerCount = orderDetailInfo.getPassengerCount();
			String complaintId = orderDetailInfo.getComplaintId();
			int canComplaintStatus = orderDetailInfo
					.getCanComplaintStatus();
			float scoreForDriver = orderDetailInfo.getScoreForDriver();
			// Shows the score stored for the driver and disables clicks, so the bar acts only as a
			// display here.
			mStarBar.setStarMark(scoreForDriver);
			//设置为不可点击
			mStarBar.setClickable(false);
 
			// The complaint area is visible only when no complaint exists and canComplaintStatus
			// is 0. For other status values it keeps its previous visibility.
			if(TextUtils.isEmpty(complaintId)){
				if(canComplaintStatus == 0){
					mLl_evaluate.setVisibility(View.VISIBLE);
				}else if(canComplaintStatus == 1){
					mLl_evaluate.setVisibility(View.GONE);
				}
			}else{
				mLl_evaluate.setVisibility(View.GONE);
			}
			
		
			// An order status outside these three leaves the state label unchanged.
			if ("Finished".equals(orderStatus)) {
				mTv_order_state.setText(getString(R.string.Completed_0454));
			} else if ("Cancelled".equals(orderStatus)) {
				mTv_order_state.setText(getString(R.string.Cancelled_0455));
			} else if ("Pending".equals(orderStatus)) {
				mTv_order_state.setText(getString(R.string.PendingReceipt_0451));
			}
			mTv_Name.setText(nickName);
			mTv_start_location.setText(boardingLocation);
			mTv_end_location.setText(destination);
			mTv_time.setText(alightingTime);
			mTv_phone.setText(StringUtils.settingphone(sourcePhone));
			// The count is joined to a fixed suffix; for example, 3 passengers gives "3名乘客".
			mTv_per_num.setText(passengerCount + "名乘客");
			break;
		case GETORDERRUNTRACK:
			if (result != null) {
				ArrayList<OrderRunTrackList> orderList = (ArrayList<OrderRunTrackList>) result;
				ArrayList<LatLng> points = new ArrayList<LatLng>();
				// Track records become map points in the order received, so the first is the start
				// and the last is the end.
				for (OrderRunTrackList orderRunTrackList : orderList) {
					double lat = orderRunTrackList.getLat();
					double lon = orderRunTrackList.getLon();
					points.add(new LatLng(lat, lon));
				}
				// The route is drawn as one black polyline of width 13 through every point.
				PolylineOptions polylineOptions = new PolylineOptions()
						.points(points).width(13)
						.color(getResources().getColor(R.color.text_color_black));
				mMap.addOverlay(polylineOptions);
				// With a single point, the start and end markers share one position and the bounds
				// cover just that point.
				if (points != null && points.size() > 0) {
					LatLng point = points.get(0);
					LatLng point2 = points.get(points.size() - 1);
					// 设置起点和目的标志
					MarkerOptions option = new MarkerOptions()
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_car_start))
							// 图标
							.position(point)// 位置
							.draggable(true);// 可拖拽
					MarkerOptions option2 = new MarkerOptions()
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.icon_car_end))
							// 图标
							.position(point2)// 位置
							.draggable(true);// 可拖拽
					mMap.addOverlay(option);
					mMap.addOverlay(option2);
					// 使地图可视区域在某一范围内
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					// The bounds are built from every track point, so the whole route fits the
					// view, with 80 padding on each axis.
					for (int i = 0; i < points.size(); i++) {
						builder.include(points.get(i));
					}
					// 设置地图可视区域边界
					mMap.animateMapStatus(MapStatusUpdateFactory
							.newLatLngBounds(builder.build(), 80, 80));
				}

			}
			break;
		// A success for request code 654 shows a rating-succeeded toast and closes this screen.
		case 654:
			Toast.makeText(HistoryDriverTripDetailActivity.this, "评分成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button opens the complaint screen, passing "passenger" as the defendant and this
		// order's id, the same as the cancelled-order detail does.
		case R.id.btn_evaluate:// 评价
			Intent intent2 = new Intent(HistoryDriverTripDetailActivity.this,
					NetWorkComplaintActivity.class);
			intent2.putExtra("defendant", "passenger");
			intent2.putExtra("orderId", mOrderId);
			startActivity(intent2);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each map lifecycle call is forwarded after the activity's own, to keep the map view in
		// step with the activity.
		mMapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

}
