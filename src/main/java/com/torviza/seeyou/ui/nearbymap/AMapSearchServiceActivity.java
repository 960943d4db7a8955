/*
 * Shows a Baidu map centred on a one-time device fix, runs keyword searches for nearby points of
 * interest and shows the hits both as numbered map markers and as a list sorted by distance.
 * onCreate sets things up in a fixed order: the map and location client first, then the views,
 * then the listeners, where the PoiSearch instance is created and bound to this activity as its
 * result listener. Category icons, a typed keyword or a "post_4s" intent extra all lead into
 * poiNearbySearch, and the SDK answers in onGetPoiResult, which rebuilds SearchList, the inner
 * overlay and the list adapter. The search centre, mMyLatLonPoint, starts at the device fix and
 * afterwards follows the map centre each time a map movement finishes, so panning changes where
 * the next search looks. Tapping a list row hands the chosen place to MapNearNavigationActivity.
 */
package com.torviza.seeyou.ui.nearbymap;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.BaseInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.map.AMapNearServiceAdapter;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航搜索页
 *
 */
public class AMapSearchServiceActivity extends BaseActivity implements View.OnClickListener,
        OnGetPoiSearchResultListener, BaiduMap.OnMapStatusChangeListener {

    private ImageView mIv_gas_station;

    private ImageView mIv_parking;

    private RelativeLayout mRl_change_service;

    private RelativeLayout mRl_title_bar;

    private TextView mTv_title;

    private ListView mLv_listView;

    // 百度地图
    private TextureMapView mMapView;

    private BaiduMap mMap;

    /**
     * Created once in initAMapView; it is stopped after each fix, started again by the locate
     * button and stopped in onDestroy.
     */
    private LocationClient mLocationClient = null;


    private EditText mEt_search_poi;

    private Button mBtn_visibleList;

    // 模糊级别Bar布局
    private RelativeLayout mRl_fuzzy_level;

    private RelativeLayout mRl_list_view;

    /**
     * Centre of nearby searches; null until the first fix or the first finished map movement, and
     * while it is null poiNearbySearch sends no request.
     */
    private LatLng mMyLatLonPoint;
    /**
     * Device position used for the own-position marker, for distance sorting and by the adapter;
     * it holds a fixed default coordinate until the first fix replaces it.
     */
    private LatLng mMylatLng;
    private double mLongitude;
    private double mLatitude;
    private String mCtiy;
    // poi
    private PoiSearch mPoiSearch;

    private AMapNearServiceAdapter mNearServiceAdapter;

    // 搜索关键字内容
    private String searchStr = "";

    // 记录搜索前的图标
    private int typeImg = -1;

    // 跳转传入的搜索关键字
    private String mPost_4s;

    private ImageView mIv_not_data;

    /**
     * Overlay of the latest non-empty result, kept so its markers can be removed before the next
     * result is drawn.
     */
    private myPoiOverlay poiOverlay;
    /**
     * Pin held at the screen centre; null until the map has loaded, and onGetPoiResult adds it
     * again only when it already exists.
     */
    private Marker mSrceenMarker;
    private int currentPage = 0;// 当前页面，从0开始计数
    // 定位图标
    private ImageView iv_near_locat;

    // POI搜索结果list
    ArrayList<PoiInfo> SearchList = null;

    /**
     * getMap needs mMapView, so the view lookup and its onCreate come before initAMapView;
     * initListener calls methods on iv_near_locat and the search views, so initView must have run
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_search_service);
        mMapView = (TextureMapView) findViewById(R.id.mapView);
        mMapView.onCreate(this, savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Optional keyword from the caller; when it is non-empty initListener schedules an
            // automatic search with it.
            mPost_4s = intent.getStringExtra("post_4s");
        }

        initAMapView();
        initView();
        initListener();

    }

    /**
     * 初始化baiduview
     */
    private void initAMapView() {
        // Requests a single GPS-enabled fix in Baidu lat/lng coordinates; the listener records the
        // fix, animates the camera to it at zoom 18 and stops the client, so any later fix comes
        // only from the locate button starting it again.
        mMap = mMapView.getMap();
        mMylatLng = new LatLng(39.915, 116.404);
        // 初始化混合定位
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 0 asks for one fix rather than periodic updates.
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix, or one arriving with no map view, changes nothing and leaves the
                // client running.
                if (location == null || mMapView == null) {

                    return;
                }
                // The locate button is hidden once a fix arrives; onMapStatusChangeFinish makes it
                // visible again when a map movement ends.
                iv_near_locat.setVisibility(View.GONE);
                // Both the search centre and the device position take the fix, so a search made
                // now is centred on the device.
                mMyLatLonPoint = new LatLng(location.getLatitude(), location.getLongitude());
                mMylatLng = new LatLng(location.getLatitude(), location.getLongitude());
                mCtiy = location.getCity();
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mMap.setMyLocationData(locData);
                // When this camera animation ends, onMapStatusChangeFinish runs and replaces
                // mMyLatLonPoint with the map centre.
                mMap.animateMapStatus(MapStatusUpdateFactory
                        .newLatLngZoom(mMylatLng, 18.0f));
                mLocationClient.stop();
            }
        });
        mLocationClient.start();
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
    }

    /**
     * Finds the views, sends every button and icon click to onClick, and turns list taps into
     * navigation requests.
     */
    public void initView() {
        mRl_change_service = (RelativeLayout) findViewById(R.id.rl_change_service);
        // 标题Bar布局
        mRl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mLv_listView = (ListView) findViewById(R.id.lv_listView);
        mIv_gas_station = (ImageView) findViewById(R.id.iv_gas_station);
        mIv_parking = (ImageView) findViewById(R.id.iv_Parking);
        Button btn_finish = (Button) findViewById(R.id.btn_finish);
        ImageView iv_Repair = (ImageView) findViewById(R.id.iv_Repair);
        ImageView iv_Supermarket = (ImageView) findViewById(R.id.iv_Supermarket);
        mEt_search_poi = (EditText) findViewById(R.id.et_search_poi);
        ImageView iv_charging_pile = (ImageView) findViewById(R.id.iv_charging_pile);
        mBtn_visibleList = (Button) findViewById(R.id.btn_visibleList);
        ImageView iv_finsh = (ImageView) findViewById(R.id.iv_finsh);
        ImageView iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        // 模糊级别Bar布局
        mRl_fuzzy_level = (RelativeLayout) findViewById(R.id.rl_fuzzy_level);
        ImageView iv_return = (ImageView) findViewById(R.id.iv_return);
        mIv_not_data = (ImageView) findViewById(R.id.iv_not_data);
        iv_near_locat = (ImageView) findViewById(R.id.iv_near_locat);
        mRl_list_view = (RelativeLayout) findViewById(R.id.rl_list_view);

        iv_return.setOnClickListener(this);
        mRl_fuzzy_level.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        iv_finsh.setOnClickListener(this);
        mBtn_visibleList.setOnClickListener(this);
        iv_Supermarket.setOnClickListener(this);
        iv_charging_pile.setOnClickListener(this);
        iv_Repair.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        mIv_gas_station.setOnClickListener(this);
        mIv_parking.setOnClickListener(this);
        mLv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes SearchList directly; that is the same list object
                // handed to the adapter after sorting, so rows and entries line up.
                if (SearchList != null) {
                    PoiInfo poiInfo = SearchList.get(position);
                    String name = poiInfo.getName();
                    String address = poiInfo.getAddress();
                    LatLng location = poiInfo.getLocation();
                    double ser_latitude = location.latitude;
                    double ser_longitude = location.longitude;
                    String titleStr = mTv_title.getText().toString();
                    // 根据服务搜索状态相相关跳转
                    if (titleStr != null || titleStr.length() != 0) {
                        Intent intent = new Intent(AMapSearchServiceActivity.this,
                                MapNearNavigationActivity.class);
                        intent.putExtra("locationName", name);
                        intent.putExtra("LocationAddress", address);
                        intent.putExtra("ser_latitude", ser_latitude);
                        intent.putExtra("ser_longitude", ser_longitude);
                        // img_target encodes the category from the title text: gas station 0,
                        // parking 1, repair plant 2, auto mall 3, and 4 for anything else, which
                        // covers the charging pile and any typed or passed-in keyword.
                        if (getString(R.string.GasStation_0188).equals(titleStr)) {
                            intent.putExtra("img_target", 0);
                        } else if (getString(R.string.ParkingLot_0189).equals(titleStr)) {
                            intent.putExtra("img_target", 1);
                        } else if (getString(R.string.AutomobileRepairPlant_0190).equals(titleStr)) {
                            intent.putExtra("img_target", 2);
                        } else if (getString(R.string.AutoMall_0187).equals(titleStr)) {
                            intent.putExtra("img_target", 3);
                        } else {
                            intent.putExtra("img_target", 4);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Registers the map listeners, creates the POI search and, for a non-empty post_4s extra,
     * schedules one automatic search.
     */
    public void initListener() {
        mMap.setOnMapStatusChangeListener(this);
        if (mPost_4s != null && !"".equals(mPost_4s)) {
            // The Handler uses the main looper, so the runnable can only run after initListener
            // has returned and mPoiSearch exists, even though it is posted before the instance is
            // created.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // onDestroy has released mPoiSearch if the screen closed within the delay.
                    if (isDestroyed()) {
                        return;
                    }
                    Log.e("延时两秒", "延时两秒检索");
                    mEt_search_poi.setText("");
                    mRl_change_service.setVisibility(View.GONE);
                    mRl_title_bar.setVisibility(View.VISIBLE);
                    mBtn_visibleList.setVisibility(View.GONE);
                    mTv_title.setText(mPost_4s);
                    mRl_fuzzy_level.setVisibility(View.VISIBLE);
                    mRl_list_view.setVisibility(View.VISIBLE);
                    // The passed-in keyword becomes both title and search term, and its results
                    // use icon type 3, the same as the auto mall category.
                    searchStr = mPost_4s;
                    poiNearbySearch(searchStr, 0);
                    // 记录搜索的图标
                    typeImg = 3;
                }
            }, 1000);
        }
        // 初始化POI搜索实例
        mPoiSearch = PoiSearch.newInstance();
        // 注册poi监听者
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        //地图初始化完成回调接口
        mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The centre pin is placed here because it needs the map's final size and
                // projection.
                addMarkerInScreenCenter();
            }
        });

        iv_near_locat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting the client again produces one more fix, which the listener from
                // initAMapView handles before stopping the client.
                mMap.setMyLocationEnabled(true);
                mLocationClient.start();
            }
        });
    }

    /**
     * 开始进行poi搜索
     */
    public void poiNearbySearch(String searchStr, int page) {
        // Null or empty keywords are ignored without any feedback.
        if (TextUtils.isEmpty(searchStr)) {
            return;
        }
        // currentPage is reset here, so every request asks for the first page of up to 20 places
        // within 5000 metres of mMyLatLonPoint.
        currentPage = 0;
        // Without a search centre nothing is sent and onGetPoiResult is not called, so the list
        // keeps its previous contents.
        if (mMyLatLonPoint != null) {
            PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
                    .location(mMyLatLonPoint).keyword(searchStr).pageNum(currentPage)
                    .pageCapacity(20).radius(5000);
            mPoiSearch.searchNearby(nearbySearchOption);
        }

    }

    /**
     * The category icons share one pattern: clear the text box, swap the category chooser for the
     * title bar, show the list panel, search, then store typeImg for the adapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:// 返回键
                mEt_search_poi.setText("");
                mTv_title.setText("");
                searchStr = "";
                finish();
                break;
            case R.id.rl_fuzzy_level:// 顶部按钮隐藏
                mRl_fuzzy_level.setVisibility(View.GONE);
                mRl_list_view.setVisibility(View.GONE);
                // Collapsing the panels leaves the results on the map and shows the button that
                // reopens the list.
                mBtn_visibleList.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_cancel:// 右侧按钮事件
                finish();
                break;
            case R.id.iv_finsh:// 左侧侧按钮事件
                // 清除地图上的所有覆盖物
                mMap.clear();
                // Returns the screen to the category chooser; the map clear also takes away the
                // own-position marker and the centre pin.
                mEt_search_poi.setText("");
                mTv_title.setText("");
                searchStr = "";
                typeImg = -1;
                mRl_title_bar.setVisibility(View.GONE);
                mBtn_visibleList.setVisibility(View.GONE);
                mRl_change_service.setVisibility(View.VISIBLE);
                mRl_list_view.setVisibility(View.GONE);
                mRl_fuzzy_level.setVisibility(View.GONE);
                break;
            case R.id.btn_visibleList:// 显示列表
                mBtn_visibleList.setVisibility(View.GONE);
                mRl_list_view.setVisibility(View.VISIBLE);
                mRl_fuzzy_level.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_finish:// 按输入内容搜索
                // 收起软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Using the decor view's token closes the keyboard whichever view holds focus.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                String searchText = mEt_search_poi.getText().toString();
                Log.e("输入的内容是；", "内容：" + searchText);
                // Empty input shows a toast and returns before any search or layout change.
                if (searchText == null || searchText.length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.words_0013),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // A typed search leaves searchStr and typeImg as they were, so the adapter gets
                // the icon type of the last category search, or -1 on first use or after a reset.
                poiNearbySearch(searchText, 0);
                // 跳转到指定服务状态顶部
                mRl_change_service.setVisibility(View.GONE);
                mRl_title_bar.setVisibility(View.VISIBLE);
                mTv_title.setText(searchText);
                mRl_fuzzy_level.setVisibility(View.VISIBLE);
                mRl_list_view.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_gas_station:// 搜加油站
                mEt_search_poi.setText("");
                mRl_change_service.setVisibility(View.GONE);
                mRl_title_bar.setVisibility(View.VISIBLE);
                mBtn_visibleList.setVisibility(View.GONE);
                mTv_title.setText(getString(R.string.GasStation_0188));
                mRl_fuzzy_level.setVisibility(View.VISIBLE);
                mRl_list_view.setVisibility(View.VISIBLE);
                searchStr = getString(R.string.GasStation_0188);
                poiNearbySearch(searchStr, 0);
                // 记录搜索的图标
                typeImg = 0;
                break;
            case R.id.iv_Parking:// 搜停车场
                mEt_search_poi.setText("");
                mRl_change_service.setVisibility(View.GONE);
                mRl_title_bar.setVisibility(View.VISIBLE);
                mBtn_visibleList.setVisibility(View.GONE);
                mTv_title.setText(getString(R.string.ParkingLot_0189));
                mRl_fuzzy_level.setVisibility(View.VISIBLE);
                mRl_list_view.setVisibility(View.VISIBLE);
                searchStr = getString(R.string.ParkingLot_0189);
                poiNearbySearch(searchStr, 0);
                // 记录搜索的图标
                typeImg = 1;
                break;
            case R.id.iv_Repair:// 搜汽车修理厂
                mEt_search_poi.setText("");
                mRl_change_service.setVisibility(View.GONE);
                mRl_title_bar.setVisibility(View.VISIBLE);
                mBtn_visibleList.setVisibility(View.GONE);
                mTv_title.setText(getString(R.string.AutomobileRepairPlant_0190));
                mRl_fuzzy_level.setVisibility(View.VISIBLE);
                mRl_list_view.setVisibility(View.VISIBLE);
                searchStr = getString(R.string.AutomobileRepairPlant_0190);
                poiNearbySearch(searchStr, 0);
                // 记录搜索的图标
                typeImg = 2;
                break;
            case R.id.iv_Supermarket:// 搜汽车商城
                mEt_search_poi.setText("");
                mRl_change_service.setVisibility(View.GONE);
                mRl_title_bar.setVisibility(View.VISIBLE);
                mBtn_visibleList.setVisibility(View.GONE);
                mTv_title.setText(getString(R.string.AutoMall_0187));
                mRl_fuzzy_level.setVisibility(View.VISIBLE);
                mRl_list_view.setVisibility(View.VISIBLE);
                searchStr = getString(R.string.AutoMall_0187);
                poiNearbySearch(searchStr, 0);
                // 记录搜索的图标
                typeImg = 3;
                break;
            case R.id.iv_charging_pile:// 搜充电桩
                mEt_search_poi.setText("");
                mRl_change_service.setVisibility(View.GONE);
                mRl_title_bar.setVisibility(View.VISIBLE);
                mBtn_visibleList.setVisibility(View.GONE);
                mTv_title.setText(getString(R.string.ChargingPile_0191));
                mRl_fuzzy_level.setVisibility(View.VISIBLE);
                mRl_list_view.setVisibility(View.VISIBLE);
                searchStr = getString(R.string.ChargingPile_0191);
                poiNearbySearch(searchStr, 0);
                // 记录搜索的图标
                typeImg = 4;
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Releases location, search and map resources; the delayed search in initListener checks
     * isDestroyed so it does not reach mPoiSearch after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        mPoiSearch.destroy();
        mMapView.onDestroy();
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onGetPoiResult(PoiResult result) {

        // A null result leaves the map, list and SearchList exactly as they were. A result without
        // a POI list is treated as empty.
        if (result == null) {
            return;
        }
        // Distances are measured from the device position, not from the search centre, and the two
        // differ once the map has been moved.
        LatLng location = mMylatLng;
        // SearchList is created once and reused, so the adapter, the overlay and the item-click
        // handler all work on the same list object.
        if (SearchList == null) {
            SearchList = new ArrayList<PoiInfo>();
        }
        SearchList.clear();
        if (result.getAllPoi() != null) {
            SearchList.addAll(result.getAllPoi());
        }
        result.getSuggestCityList();
        if (SearchList != null && SearchList.size() > 0) {
            // 移除之前添加的覆盖物
            if (poiOverlay != null) {
                poiOverlay.removeFromMap();
            }
            // clear() also removes the own-position marker and the centre pin, so both are added
            // again.
            mMap.clear();
            // The centre pin is drawn again only if it existed before, so a result arriving before
            // the map loads adds none.
            if (mSrceenMarker != null) {
                addMarkerInScreenCenter();
            }
            // 创建POI覆盖物(需要传递Map和POI集合)
            poiOverlay = new myPoiOverlay(mMap, SearchList);
            // 将覆盖物添加到地图上
            poiOverlay.addToMap();
            // Animating to the bounds of all hits ends in onMapStatusChangeFinish, which moves the
            // search centre to the new map centre.
            poiOverlay.zoomToSpan();
            // The own-position marker is drawn after the clear, centred on mMylatLng with the
            // icon_point image.
            mMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(
                            getResources(), R.drawable.icon_point)))
                    .position(mMylatLng));
            // A non-empty result hides the "no data" image shown by an earlier empty one.
            mIv_not_data.setVisibility(View.GONE);
            // 按与当前位置的距离排序后给listview赋值
            for (int j = 0; j < SearchList.size(); j++) {
                for (int i = 0; i < SearchList.size() - 1 - j; i++) {
                    LatLng start1 = SearchList.get(i).getLocation();
                    LatLng start2 = SearchList.get(i + 1).getLocation();
                    double distance1 = DistanceUtil.getDistance(location, start1);
                    double distance2 = DistanceUtil.getDistance(location, start2);
                    if (distance1 > distance2) {
                        PoiInfo tempPoiInfo = SearchList.get(i);
                        SearchList.set(i, SearchList.get(i + 1));
                        SearchList.set(i + 1, tempPoiInfo);
                    }
                }
            }
            // A new adapter is built for every non-empty result; typeImg selects the icon type it
            // uses.
            mNearServiceAdapter = new AMapNearServiceAdapter(this, SearchList, location, typeImg);
            mLv_listView.setAdapter(mNearServiceAdapter);
        } else {
            // An empty result removes the earlier hit markers without clearing the map, so the
            // centre pin and any earlier own-position markers stay.
            if (poiOverlay != null) {
                poiOverlay.removeFromMap();
            }
            mMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(
                            getResources(), R.drawable.icon_point)))
                    .position(mMylatLng));
            // The existing adapter, if any, is emptied and refreshed so the list shows no rows.
            if (mNearServiceAdapter != null) {
                mNearServiceAdapter.clearList();
                mNearServiceAdapter.notifyDataSetChanged();
            }
            // The "no data" image is shown only for a result with an empty or missing POI list.
            mIv_not_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

    }

    /**
     * POI覆盖物
     */
    private class myPoiOverlay {
        /**
         * 地图
         */
        private BaiduMap mamap;

        /**
         * POI集合
         */
        private List<PoiInfo> mPois;

        /**
         * 已经加到地图上的覆盖物集合，将其缓存待用
         */
        private ArrayList<Overlay> mPoiMarks = new ArrayList<Overlay>();

        /**
         * 构造函数，需要baiduMap和POI集合对象
         */
        public myPoiOverlay(BaiduMap mamap, List<PoiInfo> mPois) {
            // Keeps the list by reference; nothing is copied.
            this.mamap = mamap;
            this.mPois = mPois;
        }

        /**
         * 添加所有覆盖物到地图上，并将其缓存起来
         */
        public void addToMap() {
            // Adds one marker per place in list order; each marker carries its PoiInfo under the
            // key "mark" and is cached in mPoiMarks so removeFromMap and getPoiIndex can find it.
            for (int i = 0; i < mPois.size(); i++) {
                Overlay marker = this.mamap.addOverlay(getMarkerOptions(i));
                Bundle bundle = new Bundle();
                PoiInfo PoiItemFlag = mPois.get(i);
                bundle.putParcelable("mark", PoiItemFlag);
                marker.setExtraInfo(bundle);
                this.mPoiMarks.add(marker);


            }
        }

        /**
         * 从地图上移除已添加的覆盖物
         */
        public void removeFromMap() {
            // Takes the markers off the map but leaves mPoiMarks filled; onGetPoiResult builds a
            // new overlay after calling this.
            for (Overlay mark : this.mPoiMarks) {
                mark.remove();
            }
        }

        /**
         * 移动镜头到图标居中显示，并且自适应所有覆盖物
         */
        public void zoomToSpan() {
            // Does nothing for an empty list or a missing map; otherwise it animates the camera to
            // fit every place.
            if (mPois != null && mPois.size() > 0) {
                if (this.mamap == null) {
                    return;
                }
                LatLngBounds bounds = getLatLngBounds();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
                this.mamap.animateMapStatus(u);

            }
        }

        /**
         * 获得覆盖物坐标的范围，遇到空项即停止
         */
        private LatLngBounds getLatLngBounds() {
            // Stops at the first null entry, so only places before it widen the bounds.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (int i = 0; i < mPois.size(); i++) {
                if (mPois.get(i) == null) {
                    break;
                }
                PoiInfo result = mPois.get(i);
                builder.include(new LatLng(result.getLocation().latitude, result.getLocation().longitude));
            }
            return builder.build();
        }

        /**
         * 根据下标生成覆盖物的配置
         */
        private MarkerOptions getMarkerOptions(int index) {
            // Uses the place's coordinates, its name as the title and the icon chosen by index.
            return new MarkerOptions()
                    .position(new LatLng(mPois.get(index).getLocation().latitude, mPois.get(index)
                            .getLocation().longitude)).title(getTitle(index))
                    .icon(getBitmapDescriptor(index));

        }

        /**
         * 覆盖物Title设置
         */
        protected String getTitle(int index) {
            return mPois.get(index).name;
        }

        /**
         * 覆盖物的摘要，即POI地址
         */
        protected String getSnippet(int index) {
            return mPois.get(index).getAddress();
        }

        /**
         * 根据Marker获取对应的下标，找不到返回-1
         */
        public int getPoiIndex(Marker marker) {
            // Compares with equals against the cached markers, so the index follows the order
            // addToMap used; -1 when the marker is not one of them.
            for (int i = 0; i < mPoiMarks.size(); i++) {
                if (mPoiMarks.get(i).equals(marker)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 根据覆盖物的下标，拿到对应的覆盖物对象
         */
        public PoiInfo getPoiItem(int index) {
            // Out-of-range indices return null instead of throwing.
            if (index >= 0 && index < mPois.size()) {
                return mPois.get(index);
            }
            return null;
        }

        // 根据下标获取图标，前十个各不相同，其余都用最后一个
        protected BitmapDescriptor getBitmapDescriptor(int index) {
            // Indices 0 to 9 use markers[index], so index 3 gives poi_marker_4; index 10 and above
            // all use poi_marker_10, which with a page of 20 covers hits 11 to 20.
            if (index < 10) {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), markers[index]));
            }
            return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.poi_marker_10));
        }

        /**
         * 十个不同的图标，也就是poi_marker_1到poi_marker_10
         */
        private int[] markers = {
                R.drawable.poi_marker_1,
                R.drawable.poi_marker_2,
                R.drawable.poi_marker_3,
                R.drawable.poi_marker_4,
                R.drawable.poi_marker_5,
                R.drawable.poi_marker_6,
                R.drawable.poi_marker_7,
                R.drawable.poi_marker_8,
                R.drawable.poi_marker_9,
                R.drawable.poi_marker_10
        };
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    /**
     * Runs whenever a map movement ends, including the camera animations started in this class; it
     * shows the locate button and, through startJumpAnimation, makes the map centre the next
     * search centre.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        iv_near_locat.setVisibility(View.VISIBLE);
        startJumpAnimation();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * 在地图上添加一个固定在屏幕位置的Marker
     */
    private void addMarkerInScreenCenter() {
        //屏幕坐标对应的经纬度
        LatLng llInScreenCenter = this.mMap.getProjection()
                .fromScreenLocation(new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2));
        // The view's centre is turned into a coordinate and back into a screen point;
        // setFixedScreenPosition pins the marker there so it stays put while the map pans.
        Point markerLocationInScreenCenter = this.mMap.getProjection()
                .toScreenLocation(llInScreenCenter);
        //可移动Marker
        mSrceenMarker = (Marker) this.mMap.addOverlay(new MarkerOptions()
                .anchor(0.5f, 0.5f).position(this.mMap.getMapStatus().target)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_purple_pin)));

        mSrceenMarker.setFixedScreenPosition(markerLocationInScreenCenter);
    }

    /**
     * 屏幕Marker的跳动动画，同时记录地图中心点作为搜索位置
     */
    public void startJumpAnimation() {

        // Acts only once the pin exists, which is after onMapLoaded; before that it just logs.
        if (mSrceenMarker != null) {

            // Marker位置对应的屏幕坐标
            Point startPoint = this.mMap.getProjection().toScreenLocation(
                    mSrceenMarker.getPosition());
            // 地图中心点经纬度
            mMyLatLonPoint = this.mMap.getMapStatus().target;
            // The search centre now equals the map centre, so the next poiNearbySearch looks
            // around the spot where panning stopped.
            double latitude = mMyLatLonPoint.latitude;
            double longitude = mMyLatLonPoint.longitude;
            Log.e("传值", "经度：" + longitude + "\n" + "纬度：" + latitude);
            // The animation runs from the map's centre screen point to the pin's screen point.
            Animation hanslate = new Transformation(this.mMap.getMapStatus().targetScreen, startPoint);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                hanslate.setInterpolator(new BaseInterpolator() {
                    @Override
                    public float getInterpolation(float v) {
                        return 0;
                    }
                });
            }
            mSrceenMarker.setPosition(mMylatLng);
            // The animation lasts 600 milliseconds.
            hanslate.setDuration(600);
            mSrceenMarker.setAnimation(hanslate);
            mSrceenMarker.startAnimation();
        } else {
            Log.e("amap", "screenMarker is null");
        }
    }
}
