/*
 * Shows a passenger's order once a driver has accepted it: a map with the driver's marker and
 * distance bubble, the driver's name, car, plate and score, plus call and cancel buttons. onCreate
 * registers with EventBus, reads the driver and order ids from the intent, requests the driver's
 * details and starts a location client that recenters the map on the passenger every 10 seconds.
 * Each TimerDriverOrderEvent fetches the driver's details and the latest order message again;
 * onSuccess redraws the driver marker, and on a driver-cancel, boarding, alighting or
 * service-cancel message it deletes that message and either opens the next screen or closes. The
 * passenger position in mMyLatLng, written by both the location listener and the location event,
 * supplies the distance shown on the marker. The map view's lifecycle calls are forwarded in
 * onResume, onPause, onSaveInstanceState and onDestroy.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverBaseInfo;
import com.torviza.seeyou.been.netcar.OrderMsgInfo;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.event.timer.TimerDriverOrderEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.StarBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 司机已接单界面

public class DriverAlreadyOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextureMapView mMapview;
    private BaiduMap mBaiduMap;
    private ImageView mIv_driver_head;
    private TextView mTv_driverName;
    private TextView mTv_carName;
    private TextView mTv_car_plate;
    /**
     * Both ids come from the "driverId" and "orderId" extras of the launching intent.
     */
    private String mDriverId;
    private String mOrderId;
    private TextView mTv_driver_sorce;
    private StarBar mStarBar;
    private double mMyLatitude;
    private double mMyLongitude;
    /**
     * Passenger position; it stays null until the first fix, and then the marker title shows only
     * the driver's name.
     */
    private LatLng mMyLatLng;
    private LatLng mDriverLatLng;
    private ArrayList<LatLng> markersList = new ArrayList<LatLng>();
    /**
     * The single driver marker; setDriverLocation removes it before adding a new one, so repeated
     * updates never stack markers.
     */
    private Marker marker = null;
    private String mDriverName;
    /**
     * Set only from the driver-details reply, so the call button does nothing until the first
     * reply arrives.
     */
    private String mPhone;
    private LocationClient mLocationClient;
    private SensorApplication mApplication;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("订单状态");
        addContentView(R.layout.activity_driver_already_order);
        //订阅事件
        EventBus.getDefault().register(this);
        // The map view must receive onCreate with the saved state before initAmapData calls
        // getMap.
        mMapview = (TextureMapView) findViewById(R.id.mapview);
        mMapview.onCreate(this, savedInstanceState);
        // initCore has to run before initData, because the driver-details request uses mDriverId.
        initCore();
        initview();
        initData();
        initAmapData();
    }

    private void initCore() {
        Intent intent = getIntent();
        mDriverId = intent.getStringExtra("driverId");
        mOrderId = intent.getStringExtra("orderId");
        // Records on the application object that the driver-accepted screen is the one showing.
        mApplication = (SensorApplication) getApplication();
        //记录我在什么界面
        mApplication.setWaitForCar("driverAlready");
    }

    private void initview() {
        mIv_driver_head = (ImageView) findViewById(R.id.iv_driver_head);
        mTv_driverName = (TextView) findViewById(R.id.tv_driverName);
        mTv_carName = (TextView) findViewById(R.id.tv_carName);
        mTv_car_plate = (TextView) findViewById(R.id.tv_car_plate);
        //监听
        Button btn_call = (Button) findViewById(R.id.btn_call);
        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        //驾驶文明信息
        mTv_driver_sorce = (TextView) findViewById(R.id.tv_driver_sorce);
        mStarBar = (StarBar) findViewById(R.id.starBar);

        btn_call.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }


    private void initData() {
        // The reply arrives in onSuccess under GETNETWORKCARDRIVERBASEINFO and draws the first
        // driver marker.
        request(RequestObjectFactory.getNetworkCarDriverBaseInfo(mDriverId));
    }

    //地图的初始化
    private void initAmapData() {
        mBaiduMap = mMapview.getMap();
        //开启定位
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
        }
        // 设置定位的相关配置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // Asks for coordinates in bd09ll, the coordinate system the map and DistanceUtil use for
        // LatLng values.
        option.setCoorType("bd09ll"); // 设置坐标类型,设置返回的百度经纬度坐标系格式
        // One fix every 10 000 ms; each one arrives in
        // MyDirectionLocationListener.onReceiveLocation.
        option.setScanSpan(1000 * 10);// 设置发起定位请求的间隔时间为10000ms
        // 设置LocationClientOption
        mLocationClient.setLocOption(option);
        // 注册LocationListener监听器
        MyDirectionLocationListener myLocationListener = new MyDirectionLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        // 开启定位
        mLocationClient.start();
        // 开启地图定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //显示室内地图
        mBaiduMap.showMapIndoorPoi(true);
        //地图类型
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The compass is shown and pinch zoom is turned off; the listener sets zoom level 18 on
        // every fix.
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        //设置指南针
        mUiSettings.setCompassEnabled(true);
        //禁用双指捏合
        mUiSettings.setZoomGesturesEnabled(false);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call: //打电话
                // mPhone is null until the driver details have loaded.
                if (mPhone == null) break;
                diallPhone(mPhone);

                break;
            case R.id.btn_cancel: //我取消订单
                // Cancels with a fixed reason; on success the CANCELORDER branch shows a toast and
                // closes this screen.
                requestPostNet(RequestObjectFactory.cancelOrder(mOrderId,"不想等了"));
                break;
            default:
                break;
        }

    }


    /**
     * 这个方法在主线程
     *
     * @param event 定时事件 去获取司机信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerDriverOrderEvent event) {
        if (event != null) {
            // Every tick sends two requests: driver details, to move the marker, and the latest
            // order message, which may move the user to another screen.
            request(RequestObjectFactory.getNetworkCarDriverBaseInfo(mDriverId));
            request(RequestObjectFactory.getOrderMsg(mOrderId, "passenger"));
        }

    }

    //订阅得到自己的经纬度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaiduMapLocationInfo baiduMapLocationInfo) {
        if (baiduMapLocationInfo != null) {
            // Updates the same position fields as the location listener, but does not recenter the
            // map.
            BDLocation ret = baiduMapLocationInfo.getLocation();
            String locationAddress = ret.getAddress().address;
            mMyLatitude = ret.getLatitude();
            mMyLongitude = ret.getLongitude();
            mMyLatLng = new LatLng(mMyLatitude, mMyLongitude);
            markersList.add(mMyLatLng);

        }

    }


    @Override
    protected void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // Dispatches on the request code of each finished request: cancel, driver details, message
        // delete or order message.
        if (requestCode == CANCELORDER){
            Toast.makeText(this,"取消订单成功", Toast.LENGTH_SHORT).show();
            finish();
        }else if (requestCode == GETNETWORKCARDRIVERBASEINFO){
            if (object != null) {
                NetWorkCarDriverBaseInfo driverBaseInfo = (NetWorkCarDriverBaseInfo) object;
                //车纬度
                double lat = driverBaseInfo.getLat();
                //车经度
                double lon = driverBaseInfo.getLon();
                //车牌
                String plateNumber = driverBaseInfo.getPlateNumber();
                //司机名字
                mDriverName = driverBaseInfo.getName();
                //驾驶文明分数
                float score = driverBaseInfo.getScore();
                //电话
                mPhone = driverBaseInfo.getPhone();
                //头像
                String driverPhoto = driverBaseInfo.getDriverPhoto();
                //车型
                String carModel = driverBaseInfo.getCarModel();
                //显示驾驶证敏行分数
                mStarBar.setStarMark(score);
                //添加司机位置
                setDriverLocation(lat, lon);
                mTv_driver_sorce.setText(score + "");
                mTv_driverName.setText(mDriverName + getString(R.string.AcceptedOrders_0452));
                // An empty or null car model falls back to fixed text.
                if (!TextUtils.isEmpty(carModel)) {
                    mTv_carName.setText(carModel);
                } else {
                    mTv_carName.setText("宝马×5");
                }
                mTv_car_plate.setText(plateNumber);
                //司机头像
                ImageUtils.displayImage(this, driverPhoto, mIv_driver_head, R.drawable.circlebk, R.drawable.circlebk);
            }
        }else if (requestCode == DELETEMSG){
            if (object != null) {
                showToast((String) object);
            }
        }else if(requestCode == GETORDERMSG){
            if (object != null){
                OrderMsgInfo orderMsgInfo = (OrderMsgInfo) object;
                if (orderMsgInfo != null){
                    String msgType = orderMsgInfo.getMsgType();
                    String id = orderMsgInfo.getId();
                    // Each handled message type first deletes that message by its id; then driver
                    // cancel opens the cancel screen, boarding opens the live trip screen, and
                    // alighting or service cancel just close this screen.
                    if ("driverCanceled".equals(msgType)){
                        //删除消息,跳转到取消订单界面
                        requestPostNet(RequestObjectFactory.deleteMsg(id));
                        Intent intent = new Intent(this,DriverCancelOrderActivity.class);
                        intent.putExtra("driverId",mDriverId);
                        startActivity(intent);
                        // Finishing here keeps the back button from returning to an order that is
                        // no longer waiting for pickup.
                        finish();
                    }else if ("passengerGetOn".equals(msgType)) {
                        //删除消息
                        requestPostNet(RequestObjectFactory.deleteMsg(id));
                        Intent intent = new Intent(this, CarRealTimeActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        startActivity(intent);
                        finish();
                    }else if ("passengerGetOut".equals(msgType)) {

                        //删除消息
                        requestPostNet(RequestObjectFactory.deleteMsg(id));
                        finish();
                    }else if ("serviceCanceled".equals(msgType)) {
                        //删除消息
                        requestPostNet(RequestObjectFactory.deleteMsg(id));
                        finish();
                    }
                }
            }
        }
    }

    //添加标志
    public void setDriverLocation(double lat, double lon) {
        // Removing the old marker first keeps exactly one driver marker on the map.
        if (marker != null) {
            marker.remove();
        }

        //定义Maker坐标点
        mDriverLatLng = new LatLng(lat, lon);
        // Distance in metres between driver and passenger, or null when no passenger fix has
        // arrived yet.
        Double distance = mMyLatLng == null ? null : DistanceUtil.getDistance(mDriverLatLng, mMyLatLng);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions options = new MarkerOptions();
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_start);
        //设置Marker覆盖物的图标，相同图案的Marker会被set覆盖
        options.icon(bitmap);
        //设置Marker覆盖物的位置坐标
        options.position(mDriverLatLng);
        //设置 marker 是否可拖动 (默认为 false)
        options.draggable(true);
        // This placeholder title is always replaced by one of the branches below.
        options.title("距离");
        DecimalFormat df = new DecimalFormat("#0.0");
        if (distance == null) {
            options.title(mDriverName);
        } else if (distance >= 1000) {
            String format = df.format(distance / 1000);
            options.title("距离" + mDriverName + format + "km");
        } else {
            String format = df.format(distance);
            options.title("距离" + mDriverName + format + "m");
        }
        //在地图上添加Marker，并显示
        marker = (Marker) (mBaiduMap.addOverlay(options));
        //文字视图
        View viewCache = getInfoWindow(marker);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(viewCache);

        // The negative vertical offset of -47 lifts the bubble above the driver's point so it does
        // not cover the car icon.
        InfoWindow infoWindow = new InfoWindow(bitmapDescriptor, mDriverLatLng, -47, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                // Tapping the bubble hides it; the next driver update shows a fresh one.
                mBaiduMap.hideInfoWindow();//影藏气泡
            }
        });
        mBaiduMap.showInfoWindow(infoWindow);//显示气泡

    }


    //拨号
    public void diallPhone(String sPhone) {
        // ACTION_DIAL opens the dialer with the number filled in, and the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + sPhone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapview.onDestroy();
        // Unregistering stops timer and location events from reaching a destroyed activity, and
        // stopping the client ends the 10-second fixes.
        EventBus.getDefault().unregister(this);
        mLocationClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapview.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapview.onSaveInstanceState(outState);
    }

    /**
     * 自定义infowindow布局
     *
     * @param marker
     */
    public View getInfoWindow(Marker marker) {
        View view;
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, because the view is only used as the source of a bitmap.
        view = inflater.inflate(R.layout.layouy_info_window, null);
        TextView tv_snippet = (TextView) view.findViewById(R.id.tv_snippet);
        // The bubble text is whatever title setDriverLocation gave the marker.
        tv_snippet.setText(marker.getTitle());
        return view;
    }


    /**
     * 定位SDK监听函数,实现位置转换
     */
    private class MyDirectionLocationListener extends BDAbstractLocationListener {


        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // map view 销毁后不在处理新接收的位置
            if (bdLocation == null || mMapview == null)
                return;
            LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            mMyLatitude = ll.latitude;
            mMyLongitude = ll.longitude;
            // Sharing mMyLatLng lets the next driver update compute its distance from this fix.
            mMyLatLng = ll;
            // 实现地图中心切换为实时定位点
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 18));
            //在地图上自己的位置添加icon
            MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_point));
            // Both accuracy circle colors have zero alpha, so only the custom point icon is drawn.
            int accuracyCircleFillColor = Color.argb(0, 0, 0, 0);
            int accuracyCircleStrokeColor = Color.argb(0, 0, 0, 0);
            // The false argument turns off the direction indicator, and NORMAL mode leaves the
            // camera under the listener's own animateMapStatus call.
            MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, false, mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor);
            mBaiduMap.setMyLocationConfiguration(config);


        }
    }
}
