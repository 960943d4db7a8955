/*
 * Shows another user's position on a map with that user's nickname, avatar and a reverse-geocoded
 * address, and lets the viewer open the user's profile or navigate to them. The target coordinates
 * arrive as strings in the intent and are parsed into mMSerlatLng, while the viewer's own position
 * comes from the first row of the local location table. initAMapView must run before setMapMarker
 * and initView, because it sets mBaiduMap and mMyLatLng and creates mGeoCoderearch. initView then
 * starts a reverse geocode whose listener writes the address into mTv_location when the answer
 * arrives. gotoBaiduApp hands both points to the route planner and opens BaiduGuideActivity on
 * message 8000.
 */
package com.torviza.seeyou.ui.nearbymap;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.ui.BaiduGuideActivity;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.utils.Distance;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StatusBarUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近车友导航
 */
public class MapNearUsersNavigationActivity extends BaseActivity implements View.OnClickListener {

    private TextureMapView mMapview;
    private BaiduMap mBaiduMap;
    /**
     * mUserId is only forwarded to the profile screen; mFormatAddress holds the latest geocoder
     * address.
     */
    private String mNickName, mHeadImgUrl, mFormatAddress, mUserId;
    private TextView mTv_serviceName, mTv_location, mTv_distance;
    private LatLng mMyLatLng, mMSerlatLng;
    /**
     * The coordinates stay as strings because initView parses them a second time for the geocode
     * request.
     */
    private String mSer_latitude, mSer_longitude, mMyAddress;
    /**
     * Created in initAMapView and released in onDestroy; getAddress fails if it is called before
     * creation.
     */
    private GeoCoder mGeoCoderearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_user_near_navigation);

        mMapview = (TextureMapView) findViewById(R.id.mapView);
        mMapview.onCreate(this, savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            // Both coordinate extras must be strings holding decimal numbers, such as "31.23",
            // because Double.parseDouble throws on any other text.
            mSer_latitude = intent.getExtras().getString("ser_latitude");
            mSer_longitude = intent.getExtras().getString("ser_longitude");

            mHeadImgUrl = intent.getExtras().getString("headImgUrl");
            mNickName = intent.getExtras().getString("nickName");
            mUserId = intent.getExtras().getString("userId");
            mMSerlatLng = new LatLng(Double.parseDouble(mSer_latitude), Double.parseDouble(mSer_longitude));
        }

        initAMapView();
        setMapMarker();
        initView();
    }

    //地图服务
    private void initAMapView() {

        // The map is fetched before the query so the camera can move as soon as a stored position
        // is read.
        mBaiduMap = mMapview.getMap();
        try {
            QueryBuilder<Location, Integer> queryBuilder = DBDaoUtils.getHelper(MapNearUsersNavigationActivity.this).getLocationDao().queryBuilder();
            if (queryBuilder != null) {
                Location location = queryBuilder.queryForFirst();
                if (location != null) {
                    double lat = location.getLat();
                    double lon = location.getLon();
                    mMyAddress = location.getAddress();
                    Log.e("数据库s", "数据库" + location.getCity());
                    mMyLatLng = new LatLng(lat, lon);

                    // This zoom-14 view centred on the user is short-lived: setMapMarker runs next
                    // and animates to the bounds of both points.
                    MapStatus mMapStatus = new MapStatus.Builder()
                            .target(mMyLatLng)
                            .zoom(14)
                            .build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.animateMapStatus(mMapStatusUpdate);
                }
            }
        } catch (SQLException e) {
            // After a failed query mMyLatLng stays null, so the own marker, the distance and
            // navigation are all skipped later.
            e.printStackTrace();
        }

        // 地址解析
        mGeoCoderearch = GeoCoder.newInstance();
        // 设置查询结果监听者，在接口OnGetGeoCoderResultListener中有两个方法：onGetGeoCodeResult、onGetReverseGeoCodeResult
        mGeoCoderearch.setOnGetGeoCodeResultListener(listener);

    }

    private void setMapMarker() {
        //10.构建Marker图标
        mBaiduMap.clear();
        // After clearing the map, the target user's marker is always added, and the own-position
        // marker is added only when a start point exists.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_gcoding));
        //11.构建MarkerOption,显示目标地点
        OverlayOptions option1 = new MarkerOptions()
                .position(mMSerlatLng)
                .title(mNickName)
                .icon(bitmap);
        //12.在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option1);

        //10.构建我的位置
        //构建Marker图标，显示当前所在位置
        if (mMyLatLng != null) {
            BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_point));
            //构建MarkerOption,显示所在位置
            OverlayOptions option2 = new MarkerOptions()
                    .position(mMyLatLng)
                    .title(mNickName)
                    .icon(bitmap1);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option2);
        }

        // The bounds cover the target and, when known, the start point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //指定范围
        builder.include(mMSerlatLng);
        if (mMyLatLng != null) {
            builder.include(mMyLatLng);
        }
        // With only the target included, the bounds shrink to that single point.
        LatLngBounds latLngBounds = builder.build();
        // This animation replaces the camera set in initAMapView and frames both markers when both
        // are known.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds, 200, 200));
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), false);
        StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), false);
    }

    private void initView() {
        // These text views are kept as fields because the geocoder listener later writes the
        // address into mTv_location.
        mTv_serviceName = (TextView) findViewById(R.id.tv_serviceName);
        mTv_location = (TextView) findViewById(R.id.tv_location);
        mTv_distance = (TextView) findViewById(R.id.tv_distance);
        Button btn_navigation = (Button) findViewById(R.id.btn_navigation);
        ImageView iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        ImageView iv_return = (ImageView) findViewById(R.id.iv_return);
        CircularImage iv_header = (CircularImage) findViewById(R.id.iv_header);
        Button btn_user_information = (Button) findViewById(R.id.btn_user_information);


        btn_user_information.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        btn_navigation.setOnClickListener(this);

        // The address line is not set here; it stays empty until the reverse geocode result
        // arrives.
        mTv_serviceName.setText(mNickName);


        //把LatLng转换成公制里面的距离

        if (mMyLatLng != null) {
            double distance = DistanceUtil.getDistance(mMSerlatLng, mMyLatLng);
            String disResult = Distance.getDistance(distance);
            // Unlike the service screen, the distance label prefix is a fixed literal rather than
            // a string resource.
            mTv_distance.setText("距离：" + disResult);
        }

        //加载数据,先定为男
        ImageUtils.displayImage(MapNearUsersNavigationActivity.this, mHeadImgUrl, iv_header, R.drawable.gender_male, R.drawable.gender_male);

        //动态获得加载车友地址信息
        getAddress(new LatLng(Double.parseDouble(mSer_latitude), Double.parseDouble(mSer_longitude)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_information:
                Intent intent = new Intent(new Intent(MapNearUsersNavigationActivity.this, ContactsPersonActivity.class));
                // The profile screen gets only the user id; everything else it shows must come
                // from elsewhere.
                intent.putExtra("userId", mUserId);
                startActivity(intent);
                break;
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_navigation:
                gotoBaiduApp();

                break;
        }
    }

    /**
     * 地址解析，将经纬度转化为城市
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        //地址编码
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Results without a location or with an error code are dropped, so the address line
            // keeps its previous text.
            if (result == null || result.getLocation() == null) {
                return;
            }
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            mFormatAddress = result.getAddress();
            if (mFormatAddress != null) {
                mTv_location.setText(mFormatAddress);
            }

        }


        //反解析
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.getLocation() == null) {
                return;
            }
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }

            // Each successful reverse geocode overwrites mFormatAddress; the view is updated only
            // when the address is non-null.
            mFormatAddress = result.getAddress();
            if (mFormatAddress != null) {
                mTv_location.setText(mFormatAddress);

            }

        }
    };


    //反地理编码检索
    public void getAddress(LatLng point) {
        // The request is asynchronous; the answer arrives in the listener's
        // onGetReverseGeoCodeResult, which is why the listener must be registered first.
        mGeoCoderearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(point)// 设置反地理编码位置坐标
                .radius(200));// 设置POI检索半径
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
    protected void onDestroy() {
        super.onDestroy();

        //释放检索实例，使用完成后调用
        mGeoCoderearch.destroy();
        mMapview.onDestroy();
    }


    private void gotoBaiduApp() {
        // 检验起始点的经纬度数据是否为空
        if (mMyLatLng == null) {
            Toast.makeText(MapNearUsersNavigationActivity.this, "未设置起点", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mMSerlatLng == null) {
            Toast.makeText(MapNearUsersNavigationActivity.this, "未设置终点", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both nodes use coordinateType(3) and carry no name or description, and the start node is
        // not flagged as the user's own location.
        BNRoutePlanNode before = new BNRoutePlanNode.Builder()
                .latitude(mMyLatLng.latitude)
                .longitude(mMyLatLng.longitude)
                .coordinateType(3)
                .build();
        BNRoutePlanNode after = new BNRoutePlanNode.Builder()
                .latitude(mMSerlatLng.latitude)
                .longitude(mMSerlatLng.longitude)
                .coordinateType(3)
                .build();
        //开始导航
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(before);
        list.add(after);
        // 路线偏好
        int prefer = 1;

        //获取导航控制类
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(list, prefer, null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each planner message only shows a toast, and 8000 also opens the guide screen;
                // the navigation button is never disabled here, so repeated taps can each start a
                // new route plan.
                int tag = msg.what;
                switch (tag) {
                    case 1002:
                        Toast.makeText(MapNearUsersNavigationActivity.this.getApplicationContext(), "算路成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 1003:
                        Toast.makeText(MapNearUsersNavigationActivity.this.getApplicationContext(), MapNearUsersNavigationActivity.this.getString(R.string.RouteCancellation_0343), Toast.LENGTH_SHORT).show();
                        break;
                    case 1000:
                        Toast.makeText(MapNearUsersNavigationActivity.this.getApplicationContext(), "算路开始", Toast.LENGTH_SHORT).show();
                        break;
                    case 8000:
                        Toast.makeText(MapNearUsersNavigationActivity.this.getApplicationContext(), MapNearUsersNavigationActivity.this.getString(R.string.EnterNavigation_0136), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MapNearUsersNavigationActivity.this, BaiduGuideActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

}
