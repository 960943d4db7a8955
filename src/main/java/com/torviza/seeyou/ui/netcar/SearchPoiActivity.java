/*
 * Lets the user pick a trip start or destination, either by panning a Baidu map under a fixed
 * centre pin or by typing a keyword and choosing a suggestion, and returns that point as a PoiInfo
 * result. Text changes request suggestions for the current city. A chosen suggestion is saved to
 * the location-history table, and its detail lookup moves the map. Each finished map move reads
 * the new centre and starts a reverse geocode, whose callback fills the shared address fields and
 * the detail label. The confirm view packs those fields with the panned centre or the detail
 * location, chosen by isMoveLocation, and finishes with pointType as the result code.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BaseInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.netcar.SearchNetCarResultAdapter;
import com.torviza.seeyou.been.SearchHistory;
import com.torviza.seeyou.been.netcar.SearchLocationHistory;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.ui.BaseActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the listener for its text field, result list, confirm view, and
 * suggestion and POI searches, so all those callbacks share the fields below.
 */
public class SearchPoiActivity extends BaseActivity implements TextWatcher,
        AdapterView.OnItemClickListener, View.OnTouchListener,View.OnClickListener,OnGetSuggestionResultListener,OnGetPoiSearchResultListener {

    /**
     * These are the values expected in the pointType extra. The matching one is also passed to
     * setResult as the result code.
     */
    public final static int TYPE_DEST      = 100;
    public final static int TYPE_START     = 200;
    private AutoCompleteTextView mKeywordText;
    private ListView resultList;
    private ProgressBar loadingBar;
    private TextView tvMsg;
    /**
     * Holds the map centre read after each finished move, but a POI detail lookup also overwrites
     * it. The confirm view returns it while isMoveLocation is true.
     */
    private LatLng mLatLng;
    private CardView mCarview;
    /**
     * The pin is added only once the map has loaded. Until then it is null, and startJumpAnimation
     * only logs.
     */
    private Marker mSrceenMarker;
    private GeoCoder mGeocodeSearch;

    MyBaiduLocationListener myBaiduLocationListener;
    private LocationClient mLocationClient;
    private BaiduMap mMap;
    private TextView mTv_location_detail;
    private LinearLayout ll_search_header;
    private SearchNetCarResultAdapter resultAdapter;
    /**
     * Stays 0 when no extras are passed and is -1 when the extras lack the key. In either case the
     * confirm view matches neither branch and does nothing.
     */
    private int pointType ;
    private TextureMapView mMapview;

    private Dao<SearchHistory, Integer> mSearchHistoryDao;//数据库操作类
    private Dao<SearchLocationHistory, Integer> mSearchLocationHistoryDao;//数据库操作类


    /**
     * Backs the result list. It is filled either from the five newest history rows on focus or
     * from suggestions that carry a point, and the adapter is rebuilt over this same list each
     * time.
     */
    private List<SuggestionResult.SuggestionInfo> mCurrentTipList = new ArrayList<>();

    private SuggestionSearch mSuggestionSearch;
    private PoiSearch mPoiSearch;
    
    /**
     * Suggestion requests are limited to this city. It is replaced by the intent extra and later
     * by the city of the first location fix.
     */
    private String city = "西安市";
    /**
     * Copy of the detail-lookup location, kept apart from mLatLng so it survives the re-read of
     * the centre after the map animates there. It is returned only while isMoveLocation is false.
     */
    private LatLng mLatLngEnd;
    /**
     * True while the returned point is the panned map centre (mLatLng). It becomes false after a
     * suggestion's detail lookup succeeds, and then mLatLngEnd is returned. A map pan made by a
     * gesture sets it back to true.
     */
    private boolean isMoveLocation =true;
    /**
     * Set to the matched request type just before setResult.
     */
    int code = 0;
    /**
     * These address parts come from the latest successful reverse geocode. Both branches of the
     * confirm view return them, so they describe whichever point was geocoded last.
     */
    private String mFormatAddress;
    private String mCity;
    private String mProvince;
    private String mDistrict;


    /**
     * The map view is created before findViews because findViews reads its BaiduMap and starts
     * location. The history DAO is loaded first because the focus listener queries it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.PleaseSelectTheLocation_0184));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        addContentView(R.layout.activity_search_poi);

        initSqlData();

        mMapview = (TextureMapView) findViewById(R.id.mapview);
        // Forwards the lifecycle to the TextureMapView, matching the forwards in onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mMapview.onCreate(this,savedInstanceState);

        findViews();
        resultList.setOnItemClickListener(this);
        resultList.setOnTouchListener(this);
        tvMsg.setVisibility(View.GONE);
        mKeywordText.addTextChangedListener(this);
        Bundle extras = getIntent().getExtras();
        if (null!=extras){
            pointType = extras.getInt("pointType", -1);
            city = extras.getString("city");
        }
        // Both search clients report back to this activity, through onGetSuggestionResult and
        // onGetPoiDetailResult.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

       mPoiSearch = PoiSearch.newInstance();
       mPoiSearch.setOnGetPoiSearchResultListener(this);

    }

    /**
     * A failure is only printed, which leaves the DAO null for the later history queries.
     */
    private void initSqlData() {
        try {
            mSearchLocationHistoryDao = DBDaoUtils.getHelper(this).getSearchLocationHistoryDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides finding views, this wires the map, geocoder and location client. mMap must be set
     * before initAmapData, which zooms it.
     */
    private void findViews() {
        // 初始化地图
        mMap = mMapview.getMap();
        // 实例化地理编码类

        mGeocodeSearch = GeoCoder.newInstance();

        // 绑定地理编码回调监听
        mGeocodeSearch.setOnGetGeoCodeResultListener(new MyGeocodeSearchListener());

        // 初始化定位
        initAmapData();


        mKeywordText = (AutoCompleteTextView) findViewById(R.id.search_input);
        resultList = (ListView) findViewById(R.id.resultList);
        loadingBar = (ProgressBar) findViewById(R.id.search_loading);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        mTv_location_detail = (TextView) findViewById(R.id.tv_location_detail);
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
        mCarview = (CardView) findViewById(R.id.carview);
        ll_search_header = (LinearLayout) findViewById(R.id.ll_search_header);
        tv_sure.setOnClickListener(this);
        // 设置地图加载完成监听
        mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // 地图加载完成后，添加标记
                addMarkerInScreenCenter();
            }
        });
        //焦点改变
        mKeywordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView textView = (AutoCompleteTextView) v;
                if (hasFocus){
                    QueryBuilder<SearchLocationHistory, Integer> builder = mSearchLocationHistoryDao.queryBuilder();
                    try {
                        // Cleared before the query, so history rows replace any earlier
                        // suggestions rather than adding to them.
                        mCurrentTipList.clear();
                        List<SearchLocationHistory> searchHistorys = builder.orderBy("createData", false).limit(5L).query();
                        for (SearchLocationHistory searchHistory: searchHistorys){
                            Log.e("焦点1", "获取焦点"+searchHistory.getName());
                            SuggestionResult.SuggestionInfo suggestionInfo = new SuggestionResult.SuggestionInfo();
                            suggestionInfo.setKey(searchHistory.getName());
                            suggestionInfo.setPt(new LatLng(searchHistory.getLat(), searchHistory.getLon()));
                            suggestionInfo.setAddress(searchHistory.getAddress());
                            // Keeps the POI uid, so a history row can start a detail lookup in
                            // onItemClick just like a live suggestion.
                            suggestionInfo.setUid(searchHistory.getPoiId());
                            mCurrentTipList.add(suggestionInfo);
                        }
                        resultList.setVisibility(View.VISIBLE);
                        resultAdapter = new SearchNetCarResultAdapter(getApplicationContext(), mCurrentTipList);
                        resultList.setAdapter(resultAdapter);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.e("焦点", "没有获取焦点");
                }
            }
        });


        // 对地图的状态更改再监听
        mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            // Only a user gesture marks the point as chosen on the map. Moves made in code, such
            // as the animation after a detail lookup, leave isMoveLocation unchanged.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                if (i == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    isMoveLocation = true;
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Every finished move, whether from a gesture or from code, hides the list, drops
            // focus from the field and re-reads the centre through startJumpAnimation.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //上面的方法是地图移动开始，移动进行中，移动结束等
                resultList.setVisibility(View.GONE);
                // Turning focus off drops it from the field, and re-enabling touch focus lets a
                // later tap focus it again, which reloads the history list.
                mKeywordText.setFocusable(false);
                mKeywordText.setFocusableInTouchMode(true);
                //地图移动完成
                startJumpAnimation();

            }
        });
    }





    /**
     * The two branches differ only in the request type they check. Each builds a PoiInfo, attaches
     * it under "poi", sets the result and finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:{
                if (pointType == TYPE_START ) {
                    code = TYPE_START;

                    PoiInfo poiInfoStart = new PoiInfo();

                    // Example: after a suggestion is picked, isMoveLocation is false and
                    // mLatLngEnd is returned. If the user then drags the map, it becomes true and
                    // the panned centre mLatLng is returned instead.
                    if (isMoveLocation){
                        poiInfoStart.setAddress(mFormatAddress);//详细地址
                        poiInfoStart.setLocation(mLatLng);//经纬度
                        poiInfoStart.setCity(mCity);
                        poiInfoStart.setProvince(mProvince);
                        poiInfoStart.setArea(mDistrict);
                    }else {
                        poiInfoStart.setAddress(mFormatAddress);
                        poiInfoStart.setLocation(mLatLngEnd);
                        poiInfoStart.setCity(mCity);
                        poiInfoStart.setProvince(mProvince);
                        poiInfoStart.setArea(mDistrict);
                    }
                    // setResult hands this intent back to the caller as data; it does not start
                    // the named activity.
                    Intent intent = new Intent(SearchPoiActivity.this, ContractCarActivity.class);
                    intent.putExtra("poi",poiInfoStart);
                    setResult(code, intent);

                    finish();
                }
                if (pointType == TYPE_DEST  ){
                    code = TYPE_DEST;
                    PoiInfo poi = new PoiInfo();
                    if (isMoveLocation){
                        poi.setAddress(mFormatAddress);//详细地址
                        poi.setLocation(mLatLng);//经纬度
                        poi.setCity(mCity);
                        poi.setProvince(mProvince);
                        poi.setArea(mDistrict);
                    }else {
                        poi.setAddress(mFormatAddress);
                        poi.setLocation(mLatLngEnd);
                        poi.setCity(mCity);
                        poi.setProvince(mProvince);
                        poi.setArea(mDistrict);
                    }
                    Intent intent = new Intent(SearchPoiActivity.this, ContractCarActivity.class);
                    intent.putExtra("poi",poi);
                    setResult(code, intent);

                    finish();
                }

            }
            break;
        }


    }

    /**
     * 在地图中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = mMap.getProjection().fromScreenLocation(
                new Point(mMapview.getWidth() / 2, mMapview.getHeight() / 2));
        // 转换成屏幕像素坐标
        Point screenPosition = mMap.getProjection().toScreenLocation(latLng);
        mSrceenMarker = (Marker) mMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(mMap.getMapStatus().target) // 设置marker的位置为地图中心
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_purple_pin))); // 设置marker的图标
        // 设置Marker窗口的显示位置，以屏幕的左上角为基础点
        mSrceenMarker.setFixedScreenPosition(screenPosition);
    }

    /**
     * The result arrives later, in MyGeocodeSearchListener.onGetReverseGeoCodeResult, which
     * updates the address fields and the label.
     */
    public void getAddress(LatLng latLng) {

        com.baidu.mapapi.search.geocode.ReverseGeoCodeOption option = new com.baidu.mapapi.search.geocode.ReverseGeoCodeOption()
                .location(latLng)
                .radius(200);//radius表示查询地址范围
        mGeocodeSearch.reverseGeoCode(option);
    }


    /**
     * 利用动画使屏幕中心点的Marker做跳动的效果 屏幕中心marker 跳动
     */
    public void startJumpAnimation() {
        if (mSrceenMarker != null) {
            // 根据屏幕距离计算需要移动的目标点
            final LatLng latLng = mSrceenMarker.getPosition();
            // Computed from the pin's old position, before setPosition below moves it.
            Point point = mMap.getProjection().toScreenLocation(latLng);
            mLatLng = mMap.getMapStatus().target;
            double latitude = mLatLng.latitude;
            Log.e("传值", "经度："+mLatLng.longitude +"\n"+"纬度："+latitude );
            getAddress(mLatLng);
            // 使用Transformation,填写一个需要移动的目标点
            Animation animation = new Transformation(mMap.getMapStatus().targetScreen,point);
            // BaseInterpolator exists only from API 22, hence the version check.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1) {
                animation.setInterpolator(new BaseInterpolator() {
                    @Override
                    public float getInterpolation(float v) {
                        return 0;
                    }
                });
            }
            mSrceenMarker.setPosition(mLatLng);
            animation.setDuration(600);
            // 设置动画
            mSrceenMarker.setAnimation(animation);
            // 开始动画
            mSrceenMarker.startAnimation();

        } else {
            Log.e("amap", "screenMarker is null");
        }
    }



    /**
     * Called for each request made in onTextChanged. The spinner is hidden first so it clears
     * whatever the outcome.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        setLoadingVisible(false);

        try {
            if ( suggestionResult.error== SearchResult.ERRORNO.NO_ERROR) {
                mCurrentTipList.clear();
                for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                    // Entries without a point are dropped because onItemClick reads the
                    // coordinates of the chosen entry to store it in history.
                    if (info.getPt() == null) {
                        continue;
                    }
                    mCurrentTipList.add(info);
                }
                // When no entry came back, or every entry lacked a point, the message and the card
                // are shown instead of the list.
                if (mCurrentTipList==null||mCurrentTipList.isEmpty()) {
                    tvMsg.setText("抱歉，没有搜索到结果，请换个关键词试试");
                    tvMsg.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    mCarview.setVisibility(View.VISIBLE);
                }else {
                    resultList.setVisibility(View.VISIBLE);
                    resultAdapter = new SearchNetCarResultAdapter(getApplicationContext(),
                            mCurrentTipList);
                    resultList.setAdapter(resultAdapter);
                    resultAdapter.notifyDataSetChanged();
                }
            } else {
                // A search error, like a thrown exception below, only shows the retry message and
                // leaves the list as it was.
                tvMsg.setText("出错了，请稍后重试");
                tvMsg.setVisibility(View.VISIBLE);
            }
        } catch (Throwable t) {
            tvMsg.setText("出错了，请稍后重试");
            tvMsg.setVisibility(View.VISIBLE);
        }
    }




    /**
     * dip转换为像素
     * @param context 上下文对象
     * @param dipValue 密度无关像素值（dip）
     * @return 像素值
     */
    private static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dipValue * scale + 0.5f);
    }


    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        Log.e("ssssssss", "onGetPoiResult:Sssssss");
    }

    /**
     * Handles the lookup started in onItemClick. An error result returns without changing
     * anything.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (null!=poiDetailResult){
            try {
                if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                } else {
                    // Example: after picking a suggestion at point P, this returns P through
                    // mLatLngEnd, geocodes P for the address fields and hides the list.
                    mLatLng = poiDetailResult.getLocation();

                    // Acts only for a start or destination request.
                    if (pointType ==TYPE_DEST||pointType==TYPE_START){


                        if (null!= mLatLng){
                            isMoveLocation = false;
                            mLatLngEnd = mLatLng;
                            getAddress(mLatLng);// 获取详细地址
                            resultList.setVisibility(View.GONE);

                            mCarview.setVisibility(View.VISIBLE);
                            mKeywordText.setFocusable(false);
                            mKeywordText.setFocusableInTouchMode(true);

                            // Once this animation finishes, onMapStatusChangeFinish re-reads the
                            // centre and geocodes again. isMoveLocation stays false because the
                            // move was not a gesture.
                            mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLatLng, 30));

                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    /**
     * 输入提示任务
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        try {
            // Hides any earlier no-result or error message as soon as the text changes.
            if (tvMsg.getVisibility() == View.VISIBLE) {
                tvMsg.setVisibility(View.GONE);
            }
            String newText = charSequence.toString().trim();
            if (!TextUtils.isEmpty(newText)) {
                setLoadingVisible(true);
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .city(city).keyword(newText));
            } else {
                resultList.setVisibility(View.GONE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }


    // 选择显示目的地

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null == mCurrentTipList) {
            return;
        }
        SuggestionResult.SuggestionInfo tip = (SuggestionResult.SuggestionInfo) parent.getItemAtPosition(position);
        if (!TextUtils.isEmpty(tip.getUid()) ) {
            try {
                SearchLocationHistory searchHistory = new SearchLocationHistory();
                searchHistory.setLat(tip.getPt().latitude);//纬度
                searchHistory.setLon(tip.getPt().longitude);//经度
                searchHistory.setAddress(tip.getAddress());
                searchHistory.setName(tip.getKey());
                // This timestamp drives the newest-first order of the history list shown on focus.
                searchHistory.setCreateData(System.currentTimeMillis());
                searchHistory.setPoiId(tip.getUid());
                QueryBuilder<SearchLocationHistory, Integer> builder = mSearchLocationHistoryDao.queryBuilder();
                // Duplicates are judged by name only. A different place with the same name is not
                // saved, and an existing row keeps its old timestamp.
                List<SearchLocationHistory> searchHistorys =  builder.where().eq("name", tip.getKey()).query();
                if (null == searchHistorys || searchHistorys.size() == 0) {
                    Log.e("插入", "不插入");
                    mSearchLocationHistoryDao.createOrUpdate(searchHistory);
                }else {
                    Log.e("插入", "插入"+searchHistorys.get(0).getName());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            closeKeyboard();


            PoiDetailSearchOption poiDetailSearchOption = new PoiDetailSearchOption().poiUid(tip.getUid());
            mPoiSearch.searchPoiDetail(poiDetailSearchOption);
        }

    }


    private  void setLoadingVisible(boolean visible){
        if (visible){
            loadingBar.setVisibility(View.VISIBLE);
        }else {
            loadingBar.setVisibility(View.GONE);
        }
    }


    // 屏幕触摸事件

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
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

    /**
     * Destroys each search client created during setup, then stops location updates and removes
     * the listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapview.onDestroy();
        mSuggestionSearch.destroy();
        mPoiSearch.destroy();
        mGeocodeSearch.destroy();
        //关闭定位
        mLocationClient.stop();
        if (myBaiduLocationListener!=null){
            mLocationClient.unRegisterLocationListener(myBaiduLocationListener);
        }

    }

    /**
     * Asks for a single fix, with a scan span of 0, without GPS, in bd09ll coordinates and with
     * address data so the listener can read the city. Meanwhile the map zooms to level 18.
     */
    private void initAmapData() {
        //定位
        myBaiduLocationListener = new MyBaiduLocationListener();
        // Reuses an existing client if there is one.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
        }
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(false);// 不打开gps
        mOption.setCoorType("bd09ll"); // 设置坐标类型
        mOption.setIsNeedAddress(true);
        mOption.setScanSpan(0);
        mLocationClient.setLocOption(mOption);
        mLocationClient.registerLocationListener(myBaiduLocationListener);
        mLocationClient.start();

        mMap.setMyLocationEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(18));
    }


    /**
     * Adopts the fix's city for suggestion requests and centres the map there at zoom 18. Stopping
     * the client keeps it to one fix, and the resulting move triggers onMapStatusChangeFinish,
     * which geocodes the new centre.
     */
    private class MyBaiduLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation!=null&&mMapview!=null){
                city = bdLocation.getCity();
                mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude()),18));
                mLocationClient.stop();
            }
        }
    }


    /**
     * Takes the results of reverse geocodes started by getAddress. Only a successful result with
     * an address overwrites the fields, so a failed one leaves the previous address in place.
     */
    public class MyGeocodeSearchListener implements OnGetGeoCoderResultListener {

        @Override//逆地理
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult.error ==SearchResult.ERRORNO.NO_ERROR){
                if (reverseGeoCodeResult.getAddress()!=null){
                    ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();
                    mFormatAddress = reverseGeoCodeResult.getAddress();
                    mCity = addressComponent.city;//cityName城市名称
                    mProvince = addressComponent.province;//省份名称
                    mDistrict = addressComponent.district;//区名
                    if (mFormatAddress != null) {
                        // The label is built from the district, street and street number plus a
                        // localized suffix, not from the full formatted address that is returned.
                        mTv_location_detail.setText(addressComponent.district +addressComponent.street+ addressComponent.streetNumber+ getString(R.string.Nearby_0009));
                    }
                }
            }

        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }
    }


}
