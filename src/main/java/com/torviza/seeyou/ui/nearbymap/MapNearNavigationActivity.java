/*
 * Shows one nearby service place on a map and starts turn-by-turn navigation to it. onCreate reads
 * the destination's name, address, coordinates and an icon index from the launching intent.
 * initAMap takes the user's own position from the first row of the local location table, centres
 * the map on the destination and adds the markers. initView fills the text panel and the distance,
 * and initData picks the header icon. mMyLatLng and mMSerlatLng are shared by the map, the
 * distance text and gotoBaiduApp, which plans a two-node route and opens BaiduGuideActivity when
 * the planner's handler reports message 8000.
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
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
import com.torviza.seeyou.utils.StatusBarUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近服务导航
 */
public class MapNearNavigationActivity extends BaseActivity implements View.OnClickListener {

    private TextureMapView mMapview;
    private BaiduMap mBaiduMap;
    private String mLocationName, mLocationAddress;
    private ImageView mIv_header;
    private TextView mTv_distance;
    private Button btn_navigation;
    /**
     * mMyLatLng is the start point read from the database and stays null when no row exists;
     * mMSerlatLng is the destination built from the intent extras.
     */
    private LatLng mMyLatLng, mMSerlatLng;
    /**
     * Bundle.getDouble returns 0.0 for a missing key, so absent extras put the destination at
     * latitude 0, longitude 0.
     */
    private double mSer_latitude, mSer_longitude;
    /**
     * Only 0 to 4 pick an icon in initData; any other value leaves the header image as the layout
     * defines it.
     */
    private int mImg_target;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_near_navigation);

        mMapview = (TextureMapView) findViewById(R.id.mapView);
        // The map view needs its own lifecycle calls; this one is paired with the onResume,
        // onPause, onSaveInstanceState and onDestroy forwards at the end of the class.
        mMapview.onCreate(this, savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            // Callers must use these exact key spellings, including the capital L in
            // "LocationAddress" next to the lower-case "locationName".
            mLocationName = intent.getExtras().getString("locationName");
            mLocationAddress = intent.getExtras().getString("LocationAddress");
            mSer_latitude = intent.getExtras().getDouble("ser_latitude");
            mSer_longitude = intent.getExtras().getDouble("ser_longitude");
            mImg_target = intent.getExtras().getInt("img_target");
            mMSerlatLng = new LatLng(mSer_latitude, mSer_longitude);
        }
        // Order matters: initAMap sets mMyLatLng (null when no location is stored) before initView
        // measures the distance, and initView finds mIv_header before initData sets its image.
        initAMap();
        initView();
        initData();

    }

    private void initAMap() {
        try {
            // ORMLite's queryForFirst yields the first stored row or null; on a SQLException the
            // trace is printed and setup goes on with only the destination marker.
            QueryBuilder<Location, Integer> queryBuilder = DBDaoUtils.getHelper(MapNearNavigationActivity.this).getLocationDao().queryBuilder();
            if (queryBuilder != null) {
                Location location = queryBuilder.queryForFirst();
                if (location != null) {
                    double lat = location.getLat();
                    double lon = location.getLon();
                    Log.e("数据库", "城市：" + location.getCity());
                    mMyLatLng = new LatLng(lat, lon);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mBaiduMap = mMapview.getMap();
        // The camera centres on the destination, not on the user, at zoom level 14.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mMSerlatLng, 14));
        // Any overlays already on the map are removed, so after this step the map holds only the
        // markers added below.
        mBaiduMap.clear();
        //构建Marker图标，显示当前所在位置
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_point));
        //构建MarkerOption,显示所在位置
        // The own-position marker is anchored at its centre (0.5, 0.5); the destination marker
        // keeps the default anchor.
        if (mMyLatLng != null) {
            OverlayOptions option1 = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(bitmap)
                    .position(mMyLatLng);
            mBaiduMap.addOverlay(option1);
        }
        //构建Marker图标，目标地点
        BitmapDescriptor target = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_gcoding));
        //构建MarkerOption,显示目标地点
        OverlayOptions option2 = new MarkerOptions()
                .position(mMSerlatLng)
                .title(mLocationName)
                .icon(target)
                .flat(true);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option2);

    }

    @Override
    protected void setStatusBar() {
        // Passing false to both vendor helpers turns off light status-bar mode on Flyme and MIUI
        // devices.
        StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), false);
        StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), false);
    }

    private void initView() {
        TextView mTv_serviceName = (TextView) findViewById(R.id.tv_serviceName);
        TextView mTv_location = (TextView) findViewById(R.id.tv_location);
        mTv_distance = (TextView) findViewById(R.id.tv_distance);
        btn_navigation = (Button) findViewById(R.id.btn_navigation);
        ImageView iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        ImageView iv_return = (ImageView) findViewById(R.id.iv_return);
        mIv_header = (ImageView) findViewById(R.id.iv_header);

        iv_return.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        btn_navigation.setOnClickListener(this);

        mTv_serviceName.setText(mLocationName);
        mTv_location.setText(mLocationAddress);

        //把LatLng转换成公制里面的距离
        if (mMyLatLng != null) {
            // DistanceUtil returns the straight-line distance in metres, for example 1500.0 for
            // points 1.5 km apart; Distance.getDistance turns that number into the display text.
            double distance = DistanceUtil.getDistance(mMSerlatLng, mMyLatLng);
            String disResult = Distance.getDistance(distance);
            // When no own position is stored, this branch is skipped and the distance view keeps
            // its layout text.
            mTv_distance.setText(getString(R.string.Ahead_0211) + disResult);
        }
    }

    private void initData() {
        // Maps the icon index from the intent to a header drawable; for example, img_target 2
        // shows iv_repair.
        switch (mImg_target) {
            case 0:
                mIv_header.setImageResource(R.drawable.iv_gas_station);
                break;
            case 1:
                mIv_header.setImageResource(R.drawable.iv_parking_lot);
                break;
            case 2:
                mIv_header.setImageResource(R.drawable.iv_repair);
                break;
            case 3:
                mIv_header.setImageResource(R.drawable.icon_4s);
                break;
            case 4:
                mIv_header.setImageResource(R.drawable.iv_service_other);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel and return icons both just close the screen; only the navigation button does
        // more work.
        switch (v.getId()) {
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
    /***跳转导航**/

    protected void gotoBaiduApp() {
        // 检验起始点的经纬度数据是否为空
        if (mMyLatLng == null) {
            // Both end points are checked first; without a stored own position the user only gets
            // a toast and no route is requested.
            Toast.makeText(MapNearNavigationActivity.this, "未设置起点", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mMSerlatLng == null) {
            Toast.makeText(MapNearNavigationActivity.this, "未设置终点", Toast.LENGTH_SHORT).show();
            return;
        }

        // The start node is flagged as the user's own location and given no coordinate type, while
        // the destination node carries the place name, the address and coordinateType(3).
        BNRoutePlanNode before = new BNRoutePlanNode.Builder()
                .latitude(mMyLatLng.latitude)
                .longitude(mMyLatLng.longitude)
                .isMyLocation(true)
                .build();
        BNRoutePlanNode after = new BNRoutePlanNode.Builder()
                .latitude(mMSerlatLng.latitude)
                .longitude(mMSerlatLng.longitude)
                .name(mLocationName)
                .description(mLocationAddress)
                .coordinateType(3)
                .build();

      /*开始导航*/
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        // The list order sets the route: the first node is the start, the last is the destination.
        list.add(before);
        list.add(after);
        // 路线偏好
        int prefer = 1;

        // 获取导航控制类
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(list, prefer, null, new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // The handler is bound to the main looper, so these cases can touch the button and
                // show toasts directly.
                switch (msg.what) {
                    case 1000:
                        Log.d("预备导航", "算路开始");
                        // On 1000 the button is made unclickable so repeated taps do not start a
                        // second plan; only 1003 and 8000 make it clickable again, and 1002 just
                        // logs.
                        btn_navigation.setClickable(false);
                        break;
                    case 1002:
                        Log.d("预备导航", "算路成功");
                        break;
                    case 1003:
                        btn_navigation.setClickable(true);
                        Toast.makeText(MapNearNavigationActivity.this.getApplicationContext(), MapNearNavigationActivity.this.getString(R.string.RouteCancellation_0343), Toast.LENGTH_SHORT).show();
                        break;
                    case 8000:
                        btn_navigation.setClickable(true);
                        Toast.makeText(MapNearNavigationActivity.this.getApplicationContext(), MapNearNavigationActivity.this.getString(R.string.EnterNavigation_0136), Toast.LENGTH_SHORT).show();
                        // The guide screen is started without extras, and this activity stays on
                        // the back stack beneath it.
                        Intent intent = new Intent(MapNearNavigationActivity.this, BaiduGuideActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every lifecycle step of the activity is forwarded to mMapview after the matching super
        // call.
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
        //在activity执行onSaveInstanceState时执行MapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapview.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is released last, after the activity's own teardown.
        mMapview.onDestroy();
    }
}
