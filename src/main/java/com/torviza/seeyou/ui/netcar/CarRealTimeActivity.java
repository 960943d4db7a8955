/*
 * Follows a ride in progress: it keeps the map on the passenger's position, uploads the
 * passenger's track, and on each timer event polls the order's cost and messages. Results arrive
 * in onSuccess, keyed by request method, and update the distance, time and price. A
 * "passengerGetOut" message stops track uploads and requests the bill, which opens a bottom dialog
 * where the passenger picks a payment type and confirms. Cancellation messages leave the screen.
 * EventBus registration and the application's wait-for-car state are set in onCreate and undone in
 * onDestroy.
 */
package com.torviza.seeyou.ui.netcar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.netcar.OrderCostInfo;
import com.torviza.seeyou.been.netcar.OrderMsgInfo;
import com.torviza.seeyou.been.netcar.OrderToBePay;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.event.timer.TimerCarRealTimeEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.SystemUtil;

import java.sql.SQLException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarRealTimeActivity extends BaseActivity implements View.OnClickListener {

    private TextureMapView mMapview;
    private BaiduMap mBaiduMap;
    private TextView mTv_real_distance, mTv_real_time, mTv_real_price;
    private ImageView mIv_sos;
    private LatLng mFristLatLng, mNowLatLng;
    /**
     * mMPayPrices holds the formatted live price; mOrderId identifies the order in every request
     * this screen sends.
     */
    private String mMPayPrices, mOrderId;
    private int mTimeConsumed;
    private SensorApplication mApplication;
    private LocationClient mLocationClient;
    /**
     * Distance in meters, as the km conversion in onSuccess shows.
     */
    private float mMileage;
    /**
     * Stays true until a "passengerGetOut" message arrives; while it is true, location events
     * upload the track.
     */
    private boolean isFrist = true;
    /**
     * Empty until a payment radio button is checked or clicked; holds "weichat", "ali" or "cash",
     * and confirm refuses an empty value.
     */
    private String payType = "";
    private RadioButton mRb_pay_cash, mRb_pay_ali, mRb_pay_wx;
    /**
     * The payment dialog; replaced on each showBottomDialog call and dismissed in onDestroy if it
     * is showing.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("前往目的地");
        addContentView(R.layout.activity_car_real_time);
        // Registered before any request, so timer and location events reach the subscribers below;
        // unregistered in onDestroy.
        EventBus.getDefault().register(CarRealTimeActivity.this);
        mMapview = (TextureMapView) findViewById(R.id.mapview);
        // The map view needs this call with the saved state, and the resume, pause, save and
        // destroy calls forwarded further down.
        mMapview.onCreate(CarRealTimeActivity.this, savedInstanceState);
        mApplication = (SensorApplication) getApplication();
        // Marks the application-wide state as "carRealTime"; onDestroy resets it to "onDefault".
        mApplication.setWaitForCar("carRealTime");
        mOrderId = mApplication.getOrderId();
        // The intent extra overwrites the value just read from the application, so the extra wins
        // even when it is null.
        mOrderId = getIntent().getStringExtra("orderId");
        // Views first, then map and location setup; initSqlData runs last because its upload uses
        // mOrderId.
        initview();
        initAmapData();
        initSqlData();
    }

    private void initview() {
        mTv_real_distance = (TextView) findViewById(R.id.tv_real_distance);
        mTv_real_time = (TextView) findViewById(R.id.tv_real_time);
        mTv_real_price = (TextView) findViewById(R.id.tv_real_price);
        mIv_sos = (ImageView) findViewById(R.id.iv_sos);
        mIv_sos.setOnClickListener(this);
    }

    private void initAmapData() {
        //地图基本配置
        if (mBaiduMap == null)
            mBaiduMap = mMapview.getMap();
        //百度定位
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
        }
        LocationClientOption option = new LocationClientOption();
        //gps
        option.setOpenGps(true);
        //百度经纬度坐标
        option.setCoorType("bd09ll");
        // Requests a fix every 10000 ms, i.e. every 10 seconds.
        option.setScanSpan(10000);
        mLocationClient.setLocOption(option);
        //注册监听函数
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            // This listener only moves the map; track uploads come from the BaiduMapLocationInfo
            // events handled in onMessageEvent.
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null && mMapview != null) {
                    LatLng latLng = new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude());
                    //定义地图状态
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
                    // 动画效果
                    mBaiduMap.animateMapStatus(status);

                    // Each fix recenters the map at zoom 18 and resets the my-location marker to
                    // the car-start drawable; the false argument turns off direction display.
                    MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                            false,
                            BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(CarRealTimeActivity.this.getResources(), R.drawable.icon_car_start)));
                    mBaiduMap.setMyLocationConfiguration(configuration);
                }
            }
        });
        // Started only after the option and listener are set, so the first fix already uses them.
        mLocationClient.start();

        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //是否在地图中显示室内地图poi的指示
        mBaiduMap.showMapIndoorPoi(true);
        //设置地图类型
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 获得UI控制器
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        //设置指南针
        uiSettings.setCompassEnabled(true);
        // 设置缩放手势
        uiSettings.setZoomGesturesEnabled(false);
    }

    /**
     * Uploads the first stored location once, when the screen is created.
     */
    private void initSqlData() {
        try {
            Dao<Location, Integer> locationDao = DBDaoUtils.getHelper(CarRealTimeActivity.this).getLocationDao();
            QueryBuilder<Location, Integer> builder = locationDao.queryBuilder();
            // A failure while seeding is swallowed here, and the read below still runs.
            try {
                //数据库无位置时写入默认位置
                if (builder.queryForFirst() == null) {
                    // Seeds a default row (lon 116.404, lat 39.915) so that the read below finds a
                    // row in an empty table.
                    Location location = new Location();
                    location.setLon(116.404);
                    location.setLat(39.915);
                    location.setAddress("北京天安门");
                    locationDao.createOrUpdate(location);
                }
            } catch (SQLException e) {
            }
            // The same builder is reused to read the first row, which may be the seed row just
            // written.
            Location location = builder.queryForFirst();
            double lat = location.getLat();
            double lon = location.getLon();
            float speed = location.getSpeed();
            // Only strictly positive coordinates are uploaded, so a 0,0 row or any negative
            // latitude or longitude is skipped.
            if (lat > 0 && lon > 0) {
                Log.e("上传位置", "从数据库上传经纬度");
                requestPostNet(RequestObjectFactory.savePassengerTrack(mOrderId, lon, lat, speed));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread for each location event; uploads only while isFrist is true,
     * under the same positive-coordinate rule as initSqlData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaiduMapLocationInfo mapLocationInfo) {
        if (mapLocationInfo != null) {
            if (isFrist) {
                BDLocation bdLocation = mapLocationInfo.getLocation();
                // 获取速度 单位为公里每小时
                float speed = bdLocation.getSpeed();
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();
                if (lat > 0 && lon > 0) {
                    Log.e("上传位置", "从高德监听回到上传");
                    requestPostNet(RequestObjectFactory.savePassengerTrack(mOrderId, lon, lat, speed));
                }
            }
        }
    }

    /**
     * Each tick asks for the cost (passing 0f) and for pending passenger messages; the answers
     * return in onSuccess as GETORDERCOST and GETORDERMSG.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerCarRealTimeEvent realTimeEvent) {
        if (realTimeEvent != null) {
            requestPostNet(RequestObjectFactory.getOrderCost(mOrderId, 0f));
            request(RequestObjectFactory.getOrderMsg(mOrderId, "passenger"));
        }
    }

    @Override
    protected void onSuccess(int method, Object result) {
        super.onSuccess(method, result);
        switch (method) {
            case GETORDERCOST:
                if (result != null) {
                    OrderCostInfo orderCostInfo = (OrderCostInfo) result;
                    mMileage = orderCostInfo.getMileage();
                    float payPrice = orderCostInfo.getPayPrice();
                    orderCostInfo.getStatus();
                    mTimeConsumed = orderCostInfo.getTimeConsumed();
                    // "##0.0" keeps at least one integer digit and one decimal place: 12.34
                    // becomes "12.3" and 0.5 stays "0.5".
                    DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                    mMPayPrices = decimalFormat.format(payPrice);
                    String mFristDistance;
                    // Example: 1534 m shows "1.5km", while 850 m shows "850.0m".
                    if (mMileage >= 1000f) {
                        mFristDistance = decimalFormat.format(mMileage / 1000f);
                        mTv_real_distance.setText(mFristDistance + "km");
                    } else {
                        mFristDistance = decimalFormat.format(mMileage);
                        mTv_real_distance.setText(mFristDistance + "m");
                    }
                    //显示价格
                    mTv_real_price.setText(mMPayPrices + "元");
                    mTv_real_time.setText("已用时:" + mTimeConsumed + "分钟");

                }
                break;
            case GETORDERMSG:
                if (result != null) {
                    OrderMsgInfo orderMsgInfo = (OrderMsgInfo) result;
                    String msgType = orderMsgInfo.getMsgType();
                    String driverId = orderMsgInfo.getDriverId();
                    String id = orderMsgInfo.getId();
                    // Each recognised message type sends deleteMsg with the message id; other
                    // types are ignored.
                    if ("driverCanceled".equals(msgType)) {
                        //删除
                        requestPostNet(RequestObjectFactory.deleteMsg(id));
                        // A driver cancellation passes driverId to DriverCancelOrderActivity and
                        // closes this screen.
                        Intent intent = new Intent(CarRealTimeActivity.this, DriverCancelOrderActivity.class);
                        intent.putExtra("driverId", driverId);
                        startActivity(intent);
                        finish();
                    } else if ("passengerGetOn".equals(msgType)) {
                        //删除
                        requestPostNet(RequestObjectFactory.deleteMsg(id));
                    } else if ("passengerGetOut".equals(msgType)) {
                        // Clearing isFrist stops uploads from location events; the GETORDERTOBEPAY
                        // answer then opens the payment dialog.
                        isFrist = false;
                        request(RequestObjectFactory.getOrderToBePay(mOrderId));
                        //删除
                        requestPostNet(RequestObjectFactory.deleteMsg(id));
                    } else if ("serviceCanceled".equals(msgType)) {
                        //删除
                        requestPostNet(RequestObjectFactory.deleteMsg(id));
                        Toast.makeText(this, getString(R.string.CustomerServiceHasCancelledTheOrder_0150), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                break;

            case GETORDERTOBEPAY:
                //默认弹出的dialog
                if (result != null) {
                    OrderToBePay orderToBePay = (OrderToBePay) result;
                    // The view argument is null here because showBottomDialog does not use it.
                    showBottomDialog(null, orderToBePay.getCostTimeMinutes(), orderToBePay.getTotalFee(), orderToBePay.getTotalMileage());
                }
                break;
            case SAVEPASSENGERTRACK:
                if (result != null) {
                    String pay_method = (String) result;
                }
                break;
            case DELETEMSG:
                if (result != null) {
                    // The DELETEMSG result is a string, shown as a toast.
                    String error = (String) result;
                    showToast(error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 默认到达终点底部弹出Dialog
     */
    public void showBottomDialog(View view, int costTimeMinutes, float totalFee, int totalMileage) {
        // A new dialog is built on each call and replaces mDialog.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater1 = LayoutInflater.from(this);
        View inflate = inflater1.inflate(R.layout.dialog_layout_pay_real_time, null);
        TextView tv_distance = (TextView) inflate.findViewById(R.id.tv_distance);
        TextView tv_use_time = (TextView) inflate.findViewById(R.id.tv_use_time);
        TextView tv_use_price = (TextView) inflate.findViewById(R.id.tv_use_price);
        mRb_pay_wx = (RadioButton) inflate.findViewById(R.id.rb_pay_wx);
        mRb_pay_ali = (RadioButton) inflate.findViewById(R.id.rb_pay_ali);
        mRb_pay_cash = (RadioButton) inflate.findViewById(R.id.rb_pay_cash);
        TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        tv_use_price.setText("建议费用:" + totalFee + "元");
        tv_use_time.setText("已用时:" + costTimeMinutes + "分钟");
        // Integer meters: 2300 shows "2.3km", while 640 shows "640m" with no decimal place.
        if (totalMileage >= 1000) {
            tv_distance.setText("总里程:" + (new DecimalFormat("##0.0").format(totalMileage / 1000f) + "km"));
        } else {
            tv_distance.setText("总里程:" + (totalMileage + "m"));
        }

        // Reads the checked state from the layout, so a button checked by default sets payType
        // without a click; later clicks go through onClick.
        boolean rb_pay_wx = mRb_pay_wx.isChecked();
        boolean rb_pay_ali = mRb_pay_ali.isChecked();
        boolean rb_pay_cash = mRb_pay_cash.isChecked();
        if (rb_pay_wx) {
            payType = "weichat";
        }
        if (rb_pay_ali) {
            payType = "ali";
        }
        if (rb_pay_cash) {
            payType = "cash";
        }
        mRb_pay_wx.setOnClickListener(this);
        mRb_pay_ali.setOnClickListener(this);
        mRb_pay_cash.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // Tapping outside does not close the dialog, so the passenger must confirm.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(inflate);
        //得到mDialog的窗体
        Window mWindow = mDialog.getWindow();
        //設置mDialog緊貼底部
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        //設置mDialog距離底部的距離
        params.y = 18;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //將屬性設置給窗體
        mWindow.setAttributes(params);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //RadioButton点击事件
            case R.id.rb_pay_wx:
                payType = "weichat";
                break;
            //RadioButton点击事件
            case R.id.rb_pay_ali:
                payType = "ali";
                break;
            //RadioButton点击事件
            case R.id.rb_pay_cash:
                payType = "cash";
                break;
            case R.id.tv_confirm:
                //dialog提交
                if (TextUtils.isEmpty(payType)) {
                    Toast.makeText(CarRealTimeActivity.this, "请选择支付方式!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(CarRealTimeActivity.this, HistoryTripDetailActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    startActivity(intent);
                    if ("weichat".equals(payType)) {
                        SystemUtil.toWeChatScanDirect(this);
                    } else if ("ali".equals(payType)) {
                        SystemUtil.toAliPayScan(this);
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    finish();
                }
                break;
            case R.id.iv_sos:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the application-wide state set in onCreate.
        mApplication.setWaitForCar("onDefault");
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
        mMapview.onDestroy();
        EventBus.getDefault().unregister(CarRealTimeActivity.this);
        // Stops the 10-second location updates started in initAmapData.
        mLocationClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume, pause and save-state calls forwarded to it,
        // here and in the two methods below.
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
}
