/*
 * Shows a finished trip's details and its driven route on a Baidu map, and lets the passenger rate
 * the driver or file a complaint. The map view is created in onCreate and is handed each lifecycle
 * call the activity gets. Each onResume sends two requests for the intent's order. The detail
 * response fills the text views, the star bar and the button visibility. The track response draws
 * the route line with start and end markers and fits the camera to it. The star bar writes into
 * mScoreForDriver, which the rate button sends, and a successful rating closes the screen.
 */
package com.torviza.seeyou.ui.netcar;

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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.StarBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryTripDetailActivity extends BaseActivity implements View.OnClickListener {
    private String mOrderId;
    private TextView mTv_time;
    private TextView mTv_start_location;
    private TextView mTv_end_location;
    private TextView mTv_order_state;
    private TextView mTv_driverName;
    private TextView mTv_driver_phone;
    private TextView mTv_car_model;
    private TextView mTv_car_plate;
    private TextView mTv_totalMileage;
    private TextView mTv_fee;
    private TextView mTv_evaluate_grade;
    private LinearLayout mLl_complaint_view;
    private Button mBtn_complaint;
    private Button mBtn_evaluate;
    private StarBar mStarBar;
    /**
     * Holds the rating: first the score from the detail response, then any mark picked on the star
     * bar. Zero is read as not yet rated, and this value is what the rate button sends.
     */
    private float           mScoreForDriver;
    private BaiduMap        mMap;
    private TextureMapView mMapView;
    private int mSequenceLineID = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.TravelDetails_0469));
        addContentView(R.layout.layout_history_trip_detail);
        mMapView = (TextureMapView) findViewById(R.id.mapview);
        // The map view gets the saved state here, before initMapView reads the map from it.
        mMapView.onCreate(this, savedInstanceState);
        mOrderId = getIntent().getStringExtra("orderId");
        initview();
        initMapView();

    }

    private void   initview(){
        mTv_time           = (TextView) findViewById(R.id.tv_time);
        mTv_start_location = (TextView) findViewById(R.id.tv_start_location);
        mTv_end_location   = (TextView) findViewById(R.id.tv_end_location);
        mTv_order_state    = (TextView) findViewById(R.id.tv_order_state);
        mTv_driverName     = (TextView) findViewById(R.id.tv_driverName);
        mTv_driver_phone   = (TextView) findViewById(R.id.tv_driver_phone);
        mTv_car_model      = (TextView) findViewById(R.id.tv_car_model);
        mTv_car_plate      = (TextView) findViewById(R.id.tv_car_plate);
        mTv_totalMileage   = (TextView) findViewById(R.id.tv_totalMileage);
        mTv_fee            = (TextView) findViewById(R.id.tv_fee);
        mTv_evaluate_grade = (TextView) findViewById(R.id.tv_evaluate_grade);
        mBtn_complaint       = (Button) findViewById(R.id.btn_complaint);
        mBtn_evaluate        = (Button) findViewById(R.id.btn_evaluate);
        mStarBar           =(StarBar)findViewById(R.id.starBar);
        mStarBar.setIntegerMark(true);

        mLl_complaint_view= (LinearLayout) findViewById(R.id.ll_complaint_view);

        mBtn_complaint.setOnClickListener(this);
        mBtn_evaluate.setOnClickListener(this);
        // Each star change overwrites the score, so the last mark touched is the one the rate
        // button sends.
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
        //---在activity执行onResume时必须调用mMapView. onResume ()----
        mMapView.onResume();
        // One loader covers both requests, and whichever response arrives first hides it. Both
        // requests repeat on every resume, so returning from the complaint screen reloads the
        // detail.
        showLoading();
        request(RequestObjectFactory.getOrderDetail(mOrderId));
        request(RequestObjectFactory.getOrderRunTrack(mOrderId));
    }


    private void initMapView() {
        // Zoom gestures and the compass are turned off and traffic is shown. The starting zoom of
        // 14 is replaced by the bounds fit once a track with points arrives.
        mMap = mMapView.getMap();

        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        mMap.setTrafficEnabled(true);
        mMap.setMapType(mMap.MAP_TYPE_NORMAL);
        mMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(14));

    }



    @Override
    protected void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        hideLoading();
        switch (requestCode) {
            case ASSESCORE://评分
                // A successful rating closes the screen, so the stored score is not shown again
                // here.
                Toast.makeText(this,"评分成功",Toast.LENGTH_SHORT).show();
                finish();

                break;
            case GETORDERDETAIL://订单详情
                if (result != null) {
                    OrderDetailInfo orderDetailInfo = (OrderDetailInfo) result;
                    String  boardingLocation = orderDetailInfo.getBoardingLocation();
                    String  destination      = orderDetailInfo.getDestination();
                    String  alightingTime    = orderDetailInfo.getAlightingTime();
                    String  orderStatus      = orderDetailInfo.getOrderStatus();
                    String  passengerPhone   = orderDetailInfo.getSourcePhone();
                    String  driverName       = orderDetailInfo.getDriverName();
                    String  plateNumber      = orderDetailInfo.getPlateNumber();
                    String  carModel         = orderDetailInfo.getCarModel();
                    String  createDate       = orderDetailInfo.getCreateDate();
                    String  complaintId      = orderDetailInfo.getComplaintId();
                    float   totalMileage     = orderDetailInfo.getTotalMileage();
                    String  driverPhone      = orderDetailInfo.getDriverPhone();
                    float   fee              = orderDetailInfo.getFee();
                    int canComplaintStatus   = orderDetailInfo.getCanComplaintStatus();


                    // Distances of 1000 or more are shown in kilometres and smaller ones in
                    // metres, both with one decimal. For example, 2345 gives "2.3KM" and 850 gives
                    // "850.0M".
                    if(totalMileage>=1000){
                            DecimalFormat df = new DecimalFormat("##0.0");
                            String km = df.format(totalMileage / 1000);
                            mTv_totalMileage.setText(km + "KM");
                    }else{
                            DecimalFormat df = new DecimalFormat("##0.0");
                             String m = df.format(totalMileage );
                        mTv_totalMileage.setText(m+"M");
                    }

                    // The float fee is appended as it is, so 12.5 gives "12.5元" and 20 gives
                    // "20.0元".
                    mTv_fee.setText(fee + "元");
                    // The server score replaces any mark picked before this response arrived.
                    mScoreForDriver = orderDetailInfo.getScoreForDriver();
                    mStarBar.setStarMark(mScoreForDriver);
                    mStarBar.setClickable(false);

                    // A score of 0 marks the trip as unrated: the rate button shows and the star
                    // bar gets setNoTouchEvent(true). A rated trip hides the button and passes
                    // false.
                    if(mScoreForDriver==0){
                        mStarBar.setNoTouchEvent(true);
                        mBtn_evaluate.setVisibility(View.VISIBLE);
                    }else {
                        mStarBar.setNoTouchEvent(false);
                        mBtn_evaluate.setVisibility(View.GONE);
                    }

                    // The complaint button shows only with no complaint id and status 0. It is
                    // hidden for status 1 or an existing complaint id. With no complaint id and
                    // any other status it keeps its current visibility.
                    if(TextUtils.isEmpty(complaintId)){
                        if(canComplaintStatus==0){
                            mBtn_complaint.setVisibility(View.VISIBLE);

                        }else if(canComplaintStatus==1){
                            mBtn_complaint.setVisibility(View.GONE);
                        }
                    }else {
                        mBtn_complaint.setVisibility(View.GONE);
                    }

                    // The complaint block shows when no complaint id exists or the trip is
                    // unrated. Otherwise it is hidden only for status 1, and other statuses keep
                    // its current visibility. For example, a complaint id with score 4 and status
                    // 0 leaves it unchanged.
                    if(TextUtils.isEmpty(complaintId)||mScoreForDriver==0){
                        mLl_complaint_view.setVisibility(View.VISIBLE);
                    }else {
                        if(canComplaintStatus==1){
                            mLl_complaint_view.setVisibility(View.GONE);
                        }
                    }

                    // Turns the status into a label; a status not listed here leaves the label as
                    // it was.
                    if ("Finished".equals(orderStatus)) {
                        mTv_order_state.setText(getString(R.string.Completed_0454));

                    } else if ("Cancelled".equals(orderStatus)) {
                        mTv_order_state.setText(getString(R.string.Cancelled_0455));
                    } else if ("Pending".equals(orderStatus)) {
                        mTv_order_state.setText(getString(R.string.PendingReceipt_0451));

                    } else if ("Charging".equals(orderStatus)) {
                        mTv_order_state.setText(getString(R.string.InSeeingOffPassengers_0453));

                    } else if ("Arrived".equals(orderStatus)) {
                        mTv_order_state.setText(getString(R.string.HasArrivedAtThePickupPlace_0538));

                    } else if ("Accepted".equals(orderStatus)) {
                        mTv_order_state.setText(getString(R.string.Driver_0438) + getString(R.string.AcceptedOrders_0452));

                    }
                    // A null or empty date clears the time field.
                    if(TextUtils.isEmpty(createDate)){
                        mTv_time.setText("");
                    }else {
                        mTv_time.setText(createDate);
                    }

                    mTv_driverName.setText(driverName);
                    mTv_start_location.setText(boardingLocation);
                    mTv_end_location.setText(destination);
                    // The driver phone goes through StringUtils.settingphone before display.
                    mTv_driver_phone.setText(StringUtils.settingphone(driverPhone));
                    mTv_car_model.setText(carModel);
                    mTv_car_plate.setText(plateNumber);



                }
                break;
            // order track
            case GETORDERRUNTRACK:
                if (result != null) {
                    // Each track entry becomes a LatLng in response order, so the line joins the
                    // points in that order; it is drawn 13 wide in the black text colour.
                    ArrayList<OrderRunTrackList> trackLists = (ArrayList<OrderRunTrackList>) result;
                    List<LatLng> points = new ArrayList<LatLng>();
                    for (OrderRunTrackList track : trackLists) {
                        points.add(new LatLng(track.getLat(), track.getLon()));
                    }
                    OverlayOptions options = new PolylineOptions()
                            .points(points)
                            .width(13)
                            .color(this.getResources().getColor(R.color.text_color_black));

                    mMap.addOverlay(options);

                    if (points != null) {
                        if (points.size() > 0) {
                            // The first point gets the start icon and the last point the end icon;
                            // with a single point both markers sit on it.
                            LatLng startLatLng = points.get(0);

                            LatLng endLatLng = points.get(points.size() - 1);

                            OverlayOptions startMarker = new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car_start))
                                    .position(startLatLng)
                                    .draggable(true);
                            OverlayOptions endMarker = new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car_end))
                                    .position(endLatLng)
                                    .draggable(true);

                            mMap.addOverlay(startMarker);
                            mMap.addOverlay(endMarker);

                            // The bounds include every point, so the camera fit covers the whole
                            // route and not just its ends.
                            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();

                            for (int i = 0; i < points.size(); i++) {
                                latLngBuilder.include(points.get(i));
                            }

                            mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBuilder.build(), 80, 80));

                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_evaluate://评分
                // Sends the current mScoreForDriver; for an unrated trip where no star was
                // touched, this is 0.
                request(RequestObjectFactory.addeScore(mOrderId, mScoreForDriver));
                break;
            case R.id.btn_complaint://投诉
                // Opens the complaint screen with defendant "driver" and this screen's order id.
                Intent intent = new Intent(this, NetWorkComplaintActivity.class);
                intent.putExtra("defendant", "driver");
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view after the activity's own teardown, matching the onCreate call made
        // on it.
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view together with the activity.
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map view's state in the same bundle that onCreate later passes back to it.
        mMapView.onSaveInstanceState(outState);
    }


}
