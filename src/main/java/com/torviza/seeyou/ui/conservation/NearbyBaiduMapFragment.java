/*
 * Shows a Baidu map of nearby app users and ride-hailing drivers as photo markers, along with a
 * side list, a filter dialog and a panel for broadcasting a preset message to people nearby. On
 * creation it reads the stored position from the local ORMLite location table, seeding a fixed
 * default row when the table is empty. It then centres the map there, starts a one-shot device fix
 * and requests both the user list and the driver list for that spot. Each finished pan or zoom
 * clears the markers and re-requests data for the new map centre, filtered by the current user
 * type, gender, relationship and distance. Results arrive in onSuccess, which rebuilds the side
 * list and adds one marker per entry once its image has loaded; a generation counter bumped by
 * clearOverlay makes image callbacks from an earlier batch drop their markers. Tapping a marker
 * turns its title back into a list index and opens the matching detail or navigation screen.
 */
package com.torviza.seeyou.ui.conservation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.map.MapDistanceHorizontalListViewAdapter;
import com.torviza.seeyou.adapter.map.MapHorizontalListViewAdapter;
import com.torviza.seeyou.adapter.map.MapNearSidebarAdapter;
import com.torviza.seeyou.adapter.map.MapNearSidebarDriverAdapter;
import com.torviza.seeyou.adapter.nearbyfriends.ScreenFriendAdapter;
import com.torviza.seeyou.adapter.nearbyfriends.ScreenGenderAdapter;
import com.torviza.seeyou.adapter.nearbyfriends.ScreenUserTypeAdapter;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.nearby.NearMapViewInfo;
import com.torviza.seeyou.been.netcar.NearbyDriverInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.ui.nearbymap.MapNearUsersNavigationActivity;
import com.torviza.seeyou.ui.netcar.ContractCarActivity;
import com.torviza.seeyou.ui.netcar.driverinfo.DriverNearDetailActivity;
import com.torviza.seeyou.view.GridViewForScrollView;
import com.torviza.seeyou.view.HorizontalListView;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fragment registers itself as the click, marker, map-status and map-touch listener, so every
 * interaction goes through the callback methods below, and those callbacks share state only
 * through these fields.
 */
public class NearbyBaiduMapFragment extends TBaseFragment implements View.OnClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener {

    /**
     * 气泡布局相关
     */
    private View baseview;
    /**
     * but_seash opens the side list; but_location_center is shown by any map touch and, when
     * tapped, hides itself and re-centres the map on the stored position.
     */
    private Button but_seash, but_location_center;
    /**
     * mRl_near_menu holds the side list, mRl_fuzzy_level is the backdrop shown with it whose tap
     * closes both, and rl_broadcast_view2 is the broadcast panel.
     */
    private RelativeLayout mRl_near_menu, mRl_fuzzy_level, rl_broadcast_view2;

    /**
     * 广播相关
     */
    private TextView mBtn_radio_broadcast, mTv_radio_content;
    private Dialog mDialog_radio;
    /**
     * titles and title_content are read from parallel string arrays; a position in the broadcast
     * strip picks the title shown, the text sent and, through msg_type, the message kind.
     */
    private String[] titles;
    private String[] title_content;
    //百度地图代码
    private TextureMapView mMapView;
    /**
     * Side list that shows either users or drivers; a header holding the two gender radio buttons
     * is added before any adapter is set.
     */
    private ListView lv_near_menu;

    /**
     * A new instance is created on every user-list result, so this stays null until the first one
     * arrives; onMapStatusChangeFinish checks for that before clearing it.
     */
    private MapNearSidebarAdapter mSidebarAdapter;
    private MapHorizontalListViewAdapter mHorizontalListViewAdapter;
    /**
     * sex is set only by the sidebar gender radio buttons ("1" for female, "0" for male) and is
     * used only for their immediate request; the filter dialog and map moves use gender instead.
     */
    private String sex = "-1";
    /**
     * pageNum and pageSize are never changed here, so every user request asks for the first page
     * of 20.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Latest user list from the server; the titles of user markers are indexes into it.
     */
    private List<NearMapViewInfo> mInfoList;

    //网约车信息管理
    private ArrayList<NearbyDriverInfo> mDriverList;

    /**
     * Text of the selected broadcast preset; it is empty until one is picked, and sending is
     * refused while it is empty.
     */
    private String radioContent = "";
    /**
     * gender is "-1" at first and whenever the dialog selects no known gender, "0" for male and
     * "1" for female. relationShip is "A" at first, "S" for the stranger option and "F" for the
     * good-friend option.
     */
    private String gender = "-1";
    private String relationShip = "A";
    //数据库用到的变量
    private double mMy_latitude;
    private double mMy_longitude;
    /**
     * myCity is sent with every driver request, including those made after the map has been panned
     * away.
     */
    private String myCity;

    /**
     * icon_ids and msg_type each have four entries and are indexed by the broadcast strip
     * position, just like titles and title_content.
     */
    final int[] icon_ids = {R.drawable.icon_say_hello, R.drawable.icon_send_flower, R.drawable.icon_online_help, R.drawable.icon_fault};

    final int[] msg_type = {1, 2, 3, 4};  //发送广播消息时用到的消息类型
    /**
     * Stays 0 until a preset is chosen; onClick maps 1 to 4 onto the four broadcast kinds and
     * sends nothing for any other value.
     */
    private int mMsgTypeInt;

    /**
     * dialog and the two screen adapters are recreated each time screenDiaglogs runs, and the
     * btn_screen branch of onClick reads the adapters, so that branch relies on the dialog having
     * been opened first.
     */
    private Dialog dialog;
    private ScreenGenderAdapter mScreenGender;
    private ScreenFriendAdapter mScreenFriends;
    /**
     * Selected distance option as a string from "1" to "6", starting at "5"; it is parsed with
     * Integer.parseInt for requests and also picks the zoom level after filtering.
     */
    private String mScreenDistanceContent = "5";

    private SlidingDrawer mSliding_drawer;
    private BaiduMap mBaiduMap;
    private ImageView mIv_srceen_dialog;

    boolean isShowBroadcast = false;
    /**
     * isDriverType and screenType are set together from the user-type grid: true and "driver" for
     * drivers, false and "plainUser" for ordinary users. screenType stays empty until a type is
     * picked, and while it is empty each map move requests both users and drivers.
     */
    boolean isDriverType = false;
    public String screenType = "";//默认用户类型
    /**
     * Map centre after the last finished pan or zoom. It stays 0.0 until onMapStatusChangeFinish
     * first runs, and it is the position that broadcasts and filtered requests send.
     */
    private double mLatitudeAfter;
    private double mLongitudeAfter;
    private ImageView mIv_shrink;
    /**
     * The current location client is kept so that the next client made by initLocationOption can
     * stop it, and so that onDestroyView can stop the last one.
     */
    private LocationClient mLocationClient;
    /**
     * Batch counter. clearOverlay increments it, and each image-load callback compares it with the
     * value captured when its batch started, so a marker whose image arrives after the map was
     * cleared is never added. Example: initOverlay starts with 4, the user pans, clearOverlay
     * raises it to 5, and a late avatar from batch 4 returns without adding a marker.
     */
    private int mOverlayGeneration;

    /**
     * The order of steps matters. The map must exist before initLocation registers listeners on
     * it. initSqlData must load the stored position before initLocation centres the map and before
     * the first requests use it. The views must be bound before results can reach the side list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseview = addContentView(inflater, container, R.layout.fragment_nearby_baidumap,
                getActivity());
        mMapView = (TextureMapView) baseview.findViewById(R.id.mapview);
        // The map view needs the host lifecycle forwarded to it; onResume, onPause,
        // onSaveInstanceState and onDestroyView below pass those calls on.
        mMapView.onCreate(getActivity(), savedInstanceState);
        mMapView.showZoomControls(false);// 设置是否显示 默认缩放控件
        mBaiduMap = mMapView.getMap();
        titles = getResources().getStringArray(R.array.help_title_array);
        title_content = getResources().getStringArray(R.array.help_content_array);

        initSqlData();
        initLocation();  //初始化定位数据
        initview();

        //后台请求
        request(RequestObjectFactory.findNearbyMeUser(null, mMy_longitude + "", mMy_latitude + "", pageNum, pageSize, -1, null));
        // The driver list is requested alongside the first user request, for the same stored
        // position; each result comes back through onSuccess under its own request code.
        request(RequestObjectFactory.getNearbyDriverList(mMy_longitude, mMy_latitude, myCity));
        return baseview;

    }

    /**
     * 初始化本地存储的定位数据
     */
    private void initSqlData() {
        // Reads the first row of the location table. When the table is empty, a fixed default row
        // is written first and the query is repeated, so local is expected to be non-null
        // afterwards. A SQLException is only printed, which leaves the coordinates at 0.0 and
        // myCity null.
        try {
            Dao<Location, Integer> dao = DBDaoUtils.getHelper(getActivity()).getLocationDao();
            QueryBuilder<Location, Integer> queryBuilder = dao.queryBuilder();
            if (queryBuilder != null) {
                Location first = queryBuilder.queryForFirst();
                if (first == null) {//初始化数据给一个固定值
                    Location location = new Location();
                    location.setLon(116.404);
                    location.setLat(39.915);
                    location.setAddress("北京天安门");
                    location.setCity("北京市");
                    dao.createOrUpdate(location);
                }
                // The table is queried again instead of reusing first, so that a freshly created
                // default row is picked up.
                Location local = queryBuilder.queryForFirst();
                mMy_latitude = local.getLat();
                mMy_longitude = local.getLon();
                myCity = local.getCity();
                Log.e("数据库", "城市：" + myCity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化地图定位及监听
     */
    private void initLocation() {
        // Called from onCreateView and again from the re-centre button. Each call re-registers the
        // same listeners, starts a fresh one-shot fix and animates back to the stored position at
        // zoom 18.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapTouchListener(this);//地图触摸事件的监听
        mBaiduMap.setOnMapStatusChangeListener(this);//获得返回手势中心的经纬度
        mBaiduMap.setOnMarkerClickListener(this);//照片标记的监听
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        initLocationOption();
        // 定位初始化
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode
                .FOLLOWING;
        // 修改为自定义marker
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_point);

        mBaiduMap.setIndoorEnable(true);
        //设置地图显示的级别缩放
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(mMy_latitude, mMy_longitude))
                .zoom(18f)
                .build()));

        // Uses FOLLOWING mode with the custom icon_point marker; the true argument turns on the
        // direction display.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true,
                mCurrentMarker));

    }

    /**
     * 初始化定位,相关信息
     */
    private void initLocationOption() {
        // The new client is built before the old one is stopped, then stored in mLocationClient so
        // that later calls and onDestroyView can stop it.
        LocationClient locationClient = new LocationClient(getActivity());
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = locationClient;
        final LocationClientOption option = new LocationClientOption();
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Ignores empty fixes, and fixes that arrive when there is no map view.
                if (bdLocation == null || mMapView == null) {
                    return;
                }

                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                // The fix only updates the my-location layer; neither mMy_latitude nor the
                // database row is changed by it.
                mBaiduMap.setMyLocationData(locData);
                // Stopping after the first result, together with a scan span of 0, means each
                // client delivers at most one fix through this listener.
                locationClient.stop();
            }
        });
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(0);// 设置发起定位请求的间隔时间，0为只定位一次
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setIsNeedLocationDescribe(true);// 返回的定位结果包含地址描述
        option.setNeedDeviceDirect(false);   // 设置是否需要设备方向结果
        option.setLocationNotify(false);  // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationDescribe(true);  // 设置是否需要位置语义化结果，可以在BDLocation 的getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果，可以在BDLocation的getPoiList里得到
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);   // 设置是否打开gps进行定位
        option.setIsNeedAltitude(false); // 是否需要高度信息
        locationClient.setLocOption(option);

        locationClient.start();
    }

    @SuppressLint("InflateParams")
    private void initview() {
        // Binds the panel views and routes their clicks to onClick. The gender radio buttons live
        // in the list header, so the header has to be inflated and added before they are looked
        // up.
        mRl_near_menu = (RelativeLayout) baseview.findViewById(R.id.rl_near_menu);
        but_seash = (Button) baseview.findViewById(R.id.but_seash);
        but_location_center = (Button) baseview.findViewById(R.id.but_location_center);
        mRl_fuzzy_level = (RelativeLayout) baseview.findViewById(R.id.rl_fuzzy_level);

        rl_broadcast_view2 = (RelativeLayout) baseview.findViewById(R.id.rl_broadcast_view2);

        mSliding_drawer = (SlidingDrawer) baseview.findViewById(R.id.sliding_drawer);
        mIv_srceen_dialog = (ImageView) baseview.findViewById(R.id.iv_srceen_dialog);
        mIv_shrink = (ImageView) baseview.findViewById(R.id.iv_shrink);

        TextView but_go_car = (TextView) baseview.findViewById(R.id.but_go_car);

        mBtn_radio_broadcast = (TextView) baseview.findViewById(R.id.btn_radio_broadcast);
        ImageView iv_close = (ImageView) baseview.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        mBtn_radio_broadcast.setOnClickListener(this);
        but_go_car.setOnClickListener(this);//打车的
        mIv_srceen_dialog.setOnClickListener(this);//筛选弹窗的监听
        but_seash.setOnClickListener(this);//搜索监听
        but_location_center.setOnClickListener(this);
        mRl_fuzzy_level.setOnClickListener(this);

        lv_near_menu = (ListView) baseview.findViewById(R.id.lv_near_menu);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_header_near_menu, null);
        lv_near_menu.addHeaderView(headerView);
        // broadcastView reads titles, so it has to run after onCreateView has loaded the string
        // arrays.
        broadcastView(baseview);
        final RadioButton dialog_nearby_rb_gender_female = (RadioButton) headerView.findViewById(R.id.dialog_nearby_rb_gender_female);
        final RadioButton dialog_nearby_rb_gender_male = (RadioButton) headerView.findViewById(R.id.dialog_nearby_rb_gender_male);
        dialog_nearby_rb_gender_female.setOnClickListener(this);
        dialog_nearby_rb_gender_male.setOnClickListener(this);
        // The drawer listeners only swap the handle icon so it matches the open or closed state.
        mSliding_drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                mIv_shrink.setImageResource(R.drawable.icon_shrink);
            }
        });
        mSliding_drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                mIv_shrink.setImageResource(R.drawable.icon_open);
            }
        });
    }

    /**
     * 广播列表信息
     *
     * @param baseview
     */
    private void broadcastView(View baseview) {
        // Fills the horizontal strip of broadcast presets. Tapping position p copies
        // title_content[p] into radioContent and the preview, stores msg_type[p] as the kind and
        // highlights p. Example: position 1 selects kind 2, which is sent with the sendFlowers
        // tag.
        mTv_radio_content = (TextView) baseview.findViewById(R.id.tv_radio_content);
        HorizontalListView listView_hz = (HorizontalListView) baseview
                .findViewById(R.id.listView_hz);
        Button btn_sendBroadCast = (Button) baseview
                .findViewById(R.id.btn_sendBroadCast);
        btn_sendBroadCast.setOnClickListener(this);

        mHorizontalListViewAdapter = new MapHorizontalListViewAdapter(getActivity(),
                titles, icon_ids);
        listView_hz.setAdapter(mHorizontalListViewAdapter);

        listView_hz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                radioContent = title_content[position];
                mMsgTypeInt = msg_type[position];
                mTv_radio_content.setText(radioContent);
                mHorizontalListViewAdapter.setSelectIndex(position);
                mHorizontalListViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One switch handles every clickable view here, in the filter dialog and in the list header.
     * The btn_screen and iv_return_dialog cases use dialog, so they can only arrive after
     * screenDiaglogs has built it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_srceen_dialog://弹出筛选
                screenDiaglogs();
                break;
            case R.id.btn_sendBroadCast://发送广播
                // Empty text means no preset has been picked yet, so nothing is sent.
                if (TextUtils.isEmpty(radioContent)) {
                    showToast("发送广播消息不能为空!");
                    return;
                }
                // Each kind sends the same request with its own message tag, centred on the last
                // map centre and limited by the chosen distance, gender and relationship; the
                // reply is handled in onSuccess under NEARMASSMSG.
                switch (mMsgTypeInt) {
                    case 1:
                        request(RequestObjectFactory.NearbyMessageBroadcast(radioContent, mLongitudeAfter + "", mLatitudeAfter + "", "TC:sayHiToNearbyPeople", Integer.parseInt(mScreenDistanceContent), gender, relationShip));
                        break;

                    case 2:
                        request(RequestObjectFactory.NearbyMessageBroadcast(radioContent, mLongitudeAfter + "", mLatitudeAfter + "", "TC:sendFlowersToNearbyPeople", Integer.parseInt(mScreenDistanceContent), gender, relationShip));
                        break;

                    case 3:
                        request(RequestObjectFactory.NearbyMessageBroadcast(radioContent, mLongitudeAfter + "", mLatitudeAfter + "", "TC:onlineHelpToNearbyPeople", Integer.parseInt(mScreenDistanceContent), gender, relationShip));
                        break;
                    case 4:
                        request(RequestObjectFactory.NearbyMessageBroadcast(radioContent, mLongitudeAfter + "", mLatitudeAfter + "", "TC:myCarIsOutOfOrder", Integer.parseInt(mScreenDistanceContent), gender, relationShip));
                        break;
                }
                break;

            case R.id.but_seash://搜索
                // Opening the side list closes the drawer and shows the backdrop; tapping the
                // backdrop hides both again.
                mSliding_drawer.animateClose();
                mRl_near_menu.setVisibility(View.VISIBLE);
                mRl_near_menu.setAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
                mRl_fuzzy_level.setVisibility(View.VISIBLE);
                break;
            case R.id.but_location_center:
                // The button reappears on the next map touch, through onTouch.
                but_location_center.setVisibility(View.GONE);
                initLocation();
                break;

            case R.id.rl_fuzzy_level://关闭自定义的虚化处理布局
                mRl_near_menu.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), true));
                mRl_near_menu.setVisibility(View.GONE);
                mRl_fuzzy_level.setVisibility(View.GONE);
                break;

            case R.id.iv_return_dialog:
                dialog.dismiss();
                break;

            case R.id.btn_screen:
                dialog.dismiss();
                //筛选以后返回的数据
                if (isDriverType) {
                    clearOverlay(null);
                    request(RequestObjectFactory.getNearbyDriverList(mLongitudeAfter, mLatitudeAfter, myCity));
                } else {
                    // Each checked entry overwrites gender, so when several entries are checked
                    // the one iterated last decides; an empty or null map resets it to "-1".
                    // Example: with only the female option checked, gender becomes "1".
                    HashMap<Integer, String> checkStringHashMap = mScreenGender.getCheckStringHashMap();
                    if (checkStringHashMap != null && checkStringHashMap.size() != 0) {
                        Iterator<Map.Entry<Integer, String>> entries = checkStringHashMap.entrySet().iterator();
                        while (entries.hasNext()) {
                            Map.Entry<Integer, String> entry = entries.next();
                            String value = entry.getValue();
                            if (getActivity().getString(R.string.Male_0300).equals(value)) {
                                gender = "0";
                            } else if (getActivity().getString(R.string.Female_0301).equals(value)) {
                                gender = "1";
                            } else {
                                gender = "-1";
                            }
                        }
                    } else {
                        gender = "-1";
                    }

                    // Relationship follows the same scheme: the stranger option gives "S", the
                    // good-friend option gives "F", and anything else or nothing checked gives
                    // "A".
                    HashMap<Integer, String> checkStringHashMap1 = mScreenFriends.getCheckStringHashMap();
                    if (checkStringHashMap1 != null && checkStringHashMap1.size() != 0) {
                        Iterator<Map.Entry<Integer, String>> entries1 = checkStringHashMap1.entrySet().iterator();
                        while (entries1.hasNext()) {
                            Map.Entry<Integer, String> entry1 = entries1.next();
                            String value = entry1.getValue();
                            if (getString(R.string.Stranger_0448).equals(value)) {
                                relationShip = "S";
                            } else if (getString(R.string.GoodFriend_0421).equals(value)) {
                                relationShip = "F";
                            } else {
                                relationShip = "A";
                            }
                        }
                    } else {
                        relationShip = "A";
                    }
                    // Markers are cleared before the request so that image callbacks still pending
                    // from the old batch are dropped through the generation counter.
                    clearOverlay(null);
                    request(RequestObjectFactory.findNearbyMeUser(gender, mLongitudeAfter + "", mLatitudeAfter + "", pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));

                    //根据公里数修改地图的缩放大小
                    String level = "16";
                    // Shorter distances zoom in further: "1" gives 18, "2" gives 17, "3" gives 16,
                    // "4" gives 15, "5" and "6" give 14, and any other value keeps the default 16.
                    // Example: the starting value "5" zooms to 14.
                    if ("1".equals(mScreenDistanceContent)) {
                        level = "18";
                    } else if ("2".equals(mScreenDistanceContent)) {
                        level = "17";
                    } else if ("3".equals(mScreenDistanceContent)) {
                        level = "16";
                    } else if ("4".equals(mScreenDistanceContent)) {
                        level = "15";
                    } else if ("5".equals(mScreenDistanceContent) || "6".equals(mScreenDistanceContent)) {
                        level = "14";
                    }
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(Float.valueOf(level)));

                }
                break;
            case R.id.btn_radio_broadcast:
                // The panel is shown on every tap; only iv_close and onTouch hide it.
                isShowBroadcast = !isShowBroadcast;
                rl_broadcast_view2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
                rl_broadcast_view2.setVisibility(View.GONE);
                break;
            case R.id.but_go_car:
                startActivity(new Intent(getActivity(), ContractCarActivity.class));
                break;

            case R.id.dialog_nearby_rb_gender_female:
                // The sidebar radio buttons filter by gender alone: the list is emptied, the
                // markers are cleared, and users are re-requested at the current centre with no
                // distance or relationship limit.
                sex = "1";
                mSidebarAdapter.clearList();
                clearOverlay(null);
                request(RequestObjectFactory.findNearbyMeUser(sex, mLongitudeAfter + "", mLatitudeAfter + "", pageNum, pageSize, -1, null));
                break;
            case R.id.dialog_nearby_rb_gender_male:
                sex = "0";
                mSidebarAdapter.clearList();
                clearOverlay(null);
                request(RequestObjectFactory.findNearbyMeUser(sex, mLongitudeAfter + "", mLatitudeAfter + "", pageNum, pageSize, -1, null));
                break;
            case R.id.iv_return:
                mDialog_radio.dismiss();
                break;
        }
    }

    //地图标记点的点击
    @Override
    public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
        // Marker titles carry a list index: driver markers are titled "driver" followed by the
        // index, and user markers by the bare index. Example: "driver3" becomes 3 and opens the
        // detail screen for mDriverList.get(3), while "7" opens navigation to mInfoList.get(7).
        // Returning true marks the tap as handled.
        String tag = marker.getTitle();
        if (tag.contains("driver")) {
            int i = Integer.valueOf(tag.replaceAll("driver", ""));
            if (mDriverList != null && mDriverList.size() != 0) {
                // Only the driver's user id is passed on to the detail screen.
                String userId = mDriverList.get(i).getUserId();
                Intent intent = new Intent(getActivity(), DriverNearDetailActivity.class);
                intent.putExtra("driverId", userId);
                startActivity(intent);
            }
        } else {
            int i = Integer.valueOf(tag);
            if (mInfoList != null && mInfoList.size() != 0) {
                NearMapViewInfo viewInfo = mInfoList.get(i);
                // Position, avatar URL, nick name and id travel as string extras; lat and lon are
                // passed on as the server's strings.
                String lat = viewInfo.getLat();
                String lon = viewInfo.getLon();
                String headImgUrl = viewInfo.getHeadImgUrl();
                String nickName = viewInfo.getNickName();
                String id = viewInfo.getId();

                //跳转
                Intent intent = new Intent(getActivity(), MapNearUsersNavigationActivity.class);
                intent.putExtra("ser_latitude", lat);
                intent.putExtra("ser_longitude", lon);
                intent.putExtra("headImgUrl", headImgUrl);
                intent.putExtra("nickName", nickName);
                intent.putExtra("userId", id);
                startActivity(intent);
            }
        }
        return true;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        //获取滑动结束时，地图中心点的经纬度，并把经纬度发送给服务器后台请求数据
        Log.i("info", "====滑动结束时地图中心点的经纬度===" + mapStatus.toString());
        // Every finished pan or zoom clears the map first and then requests data for the new
        // centre. The "driver" type fetches drivers only, "plainUser" fetches users only, and the
        // unset type fetches both.
        clearOverlay(null);
        LatLng target = mapStatus.target;
        mLatitudeAfter = target.latitude;
        mLongitudeAfter = target.longitude;
        if ("driver".equals(screenType)) {
            //请求后台数据，更新mDriverList

            request(RequestObjectFactory.getNearbyDriverList(mLongitudeAfter, mLatitudeAfter, myCity));
        } else if ("plainUser".equals(screenType)) {
            // Both branches send the same request; they differ only in whether the side list is
            // emptied before the new result replaces it.
            if (gender == null || "-1".equals(gender)) {
                //初始化的默认是全部
                request(RequestObjectFactory.findNearbyMeUser(gender, mLongitudeAfter + "", mLatitudeAfter + "", pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));
            } else {
                //选择了性别
                if (mSidebarAdapter != null) {
                    mSidebarAdapter.clearList();
                }
                request(RequestObjectFactory.findNearbyMeUser(gender, mLongitudeAfter + "", mLatitudeAfter + "", pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));
            }
        } else {
            // Same as the plainUser case, plus a driver request, so both kinds of marker are shown
            // while no user type has been chosen.
            if (gender == null || "-1".equals(gender)) {
                //初始化的默认是全部
                request(RequestObjectFactory.findNearbyMeUser(gender, mLongitudeAfter + "", mLatitudeAfter + "", pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));
            } else {
                //选择了性别
                if (mSidebarAdapter != null) {
                    mSidebarAdapter.clearList();
                }
                request(RequestObjectFactory.findNearbyMeUser(gender, mLongitudeAfter + "", mLatitudeAfter + "", pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));
            }
            request(RequestObjectFactory.getNearbyDriverList(mLongitudeAfter, mLatitudeAfter, myCity));
        }

    }

    @Override
    protected void onSuccess(int requestCode, boolean isSuccess) {
        // Only the broadcast result is handled here: success shows a toast and hides the panel.
        super.onSuccess(requestCode, isSuccess);
        switch (requestCode) {
            case NEARMASSMSG://给附近的人发消息的广播
                showToast("给附近的人消息已发出！");
                rl_broadcast_view2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        switch (requestCode) {
            case FINDNEARBYMEUSER://附近的用户
                if (object != null) {
                    // Each result replaces the list and its adapter outright. Markers are added on
                    // top of whatever is already on the map, and most requests here are preceded
                    // by clearOverlay.
                    mInfoList = (List<NearMapViewInfo>) object;
                    mSidebarAdapter = new MapNearSidebarAdapter(getActivity(), mInfoList);
                    lv_near_menu.setAdapter(mSidebarAdapter);
                    if (mInfoList != null) {
                        initOverlay(mInfoList);
                    }
                }
                break;

            case GETNEARBYDRIVERLIST://附近的司机
                if (object != null) {
                    //网约车信息
                    mDriverList = (ArrayList<NearbyDriverInfo>) object;
                    // The side list switches to drivers only in driver mode; otherwise the driver
                    // result only adds markers.
                    if ("driver".equals(screenType)) {
                        MapNearSidebarDriverAdapter mapNearSidebarDriverAdapter = new MapNearSidebarDriverAdapter(getActivity(), mDriverList);
                        lv_near_menu.setAdapter(mapNearSidebarDriverAdapter);
                    }
                    // An empty driver list adds no markers.
                    if (mDriverList != null && mDriverList.size() != 0) {
                        initDriverOverlay(mDriverList);
                    }
                }
                break;

            default:
                break;

        }
    }

    /**
     * 网约车显示在地图上
     */
    private void initDriverOverlay(ArrayList<NearbyDriverInfo> mDriverList) {
        // Captures the batch number so that every callback from this run can tell whether
        // clearOverlay has run since.
        final int generation = mOverlayGeneration;
        // One marker view is inflated per driver, and the car brand logo is loaded for it at 55 by
        // 55 with memory and disk caching. The marker is added only once the image arrives, so a
        // failed or cancelled load leaves that driver without a marker.
        for (int i = 0; i < mDriverList.size(); i++) {
            NearbyDriverInfo nearbyDriverInfo = mDriverList.get(i);
            final double markerLat = nearbyDriverInfo.getLat();
            final double markerLon = nearbyDriverInfo.getLon();

            String carBrandLogo = nearbyDriverInfo.getCarBrandLogo();//汽车的标识
            final View driverView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .near_driver_marker, null);
            final CircularImage heading_image = (CircularImage) driverView.findViewById(R
                    .id.heading_image);
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            final int finalI = i;
            ImageSize imageSize = new ImageSize(55, 55);
            ImageLoader.getInstance().loadImage(carBrandLogo, imageSize, options, new
                    ImageLoadingListener() {
                        Marker mMarker; //地图添加的标识

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @SuppressLint("UseSparseArrays")
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap
                                loadedImage) {
                            // A mismatch means the map was cleared after this batch began, so the
                            // marker is skipped instead of mixing old results into the new ones.
                            if (generation != mOverlayGeneration) {
                                return;
                            }
                            heading_image.setImageBitmap(loadedImage);
                            // The view is turned into a bitmap icon only after the logo has been
                            // set, so the marker shows the loaded image.
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView
                                    (driverView);
                            // The title "driver" plus i is what onMarkerClick parses back into an
                            // index into mDriverList.
                            OverlayOptions ooA = new MarkerOptions().position(new LatLng(markerLat,
                                    markerLon)).draggable(false).title("driver" + String.valueOf
                                    (finalI)).icon(bitmap);
                            mMarker = (Marker) mBaiduMap.addOverlay(ooA);
                            // Plays a short linear scale animation on the new marker, 500 ms long
                            // and repeated once.
                            ScaleAnimation animation = new ScaleAnimation(1.0f);
                            animation.setInterpolator(new LinearInterpolator());
                            animation.setRepeatCount(1);
                            animation.setDuration(500);
                            mMarker.setAnimation(animation);
                            mMarker.startAnimation();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason
                                failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
        }
    }

    /**
     * 设置地图的标记点
     */
    public void initOverlay(List<NearMapViewInfo> mInfoList) {
        // Works like initDriverOverlay but for users: it loads the avatar image, uses the bare
        // index as the title, and parses the coordinates from strings when the image arrives.
        final int generation = mOverlayGeneration;
        for (int i = 0; i < mInfoList.size(); i++) {

            NearMapViewInfo nearMapViewInfo = mInfoList.get(i);
            // Coordinates stay strings until the callback, where Double.parseDouble turns them
            // into the marker position.
            final String markerLat = nearMapViewInfo.getLat();
            final String markerLon = nearMapViewInfo.getLon();
            String headImgUrl = nearMapViewInfo.getHeadImgUrl();
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout
                    .nearby_mapview_fragment_marker, null);
            final CircularImage heading_image = (CircularImage) view.findViewById(R.id
                    .heading_image);
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            final int finalI = i;
            ImageSize imageSize = new ImageSize(55, 55);
            ImageLoader.getInstance().loadImage(headImgUrl, imageSize, options, new
                    ImageLoadingListener() {
                        Marker mMarker; //地图添加的标识

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @SuppressLint("UseSparseArrays")
                        @Override
                        public void onLoadingComplete(String imageUri, View v, Bitmap
                                loadedImage) {
                            // Skips late images from a batch that clearOverlay has already
                            // replaced.
                            if (generation != mOverlayGeneration) {
                                return;
                            }
                            heading_image.setImageBitmap(loadedImage);
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                            // The title is the bare index i, which the else branch of
                            // onMarkerClick matches.
                            OverlayOptions ooA = new MarkerOptions().position(new LatLng
                                    (Double.parseDouble(markerLat),
                                            Double.parseDouble(markerLon))).draggable(false).title(String.valueOf
                                    (finalI)).icon(bitmap);
                            mMarker = (Marker) mBaiduMap.addOverlay(ooA);

                            ScaleAnimation animation = new ScaleAnimation(1.0f);
                            animation.setRepeatCount(1);
                            animation.setInterpolator(new LinearInterpolator());
                            animation.setDuration(500);
                            mMarker.setAnimation(animation);
                            mMarker.startAnimation();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason
                                failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });


        }
    }


    public void screenDiaglogs() {
        // Builds a fresh filter dialog each time, with new adapters stored in mScreenGender and
        // mScreenFriends for the btn_screen case of onClick.
        dialog = new Dialog(getActivity(), R.style.wheelviewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .activity_nearby_search_dialog2, null);
        GridViewForScrollView gv_userType_list = (GridViewForScrollView) view
                .findViewById(R.id.gv_userType_list);
        GridViewForScrollView gv_gender_list = (GridViewForScrollView) view
                .findViewById(R.id.gv_gender_list);
        GridViewForScrollView gv_friend_list = (GridViewForScrollView) view
                .findViewById(R.id.gv_friend_list);
        HorizontalListView hor_listview = (HorizontalListView) view
                .findViewById(R.id.hor_listview);

        Button btn_screen = (Button) view.findViewById(R.id.btn_screen);

        ImageView iv_return_dialog = (ImageView) view
                .findViewById(R.id.iv_return_dialog);

        btn_screen.setOnClickListener(this);
        iv_return_dialog.setOnClickListener(this);

        // 将布局设置给Dialog
        dialog.setContentView(view);

        getActivity().getWindowManager().getDefaultDisplay();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        // set cancelable
        dialog.setCancelable(true);
        dialog.show();


        //用户类型的数据
        final ArrayList<String> userTypeList = new ArrayList<>();
        userTypeList.add(getString(R.string.OrdinaryUsers_0494));
        userTypeList.add(getString(R.string.Driver_0438));

        //性别
        final ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.Male_0300));
        list.add(getString(R.string.Female_0301));

        final ArrayList<String> friendsList = new ArrayList<>();
        friendsList.add(getString(R.string.Stranger_0448));
        friendsList.add(getString(R.string.GoodFriend_0421));

        //距离的筛选
        final String[] screen_content = {"1", "2", "3", "4", "5", "6"};
        // The horizontal list shows distance options "1" to "6"; only a tap made outside driver
        // mode copies the chosen one into mScreenDistanceContent.
        final ScreenUserTypeAdapter userTypeAdapter = new ScreenUserTypeAdapter(getActivity(), userTypeList, false);
        gv_userType_list.setAdapter(userTypeAdapter);

        mScreenGender = new ScreenGenderAdapter(getActivity(), list, false);
        gv_gender_list.setAdapter(mScreenGender);

        mScreenFriends = new ScreenFriendAdapter(getActivity(), friendsList, false);
        gv_friend_list.setAdapter(mScreenFriends);

        final MapDistanceHorizontalListViewAdapter mapDistanceListview = new MapDistanceHorizontalListViewAdapter(getActivity(), screen_content);
        hor_listview.setAdapter(mapDistanceListview);

        gv_userType_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the driver type disables gender, relationship and distance
                // (changeNullState(true), distance index -1), and picking ordinary users enables
                // them again. The values already held in gender, relationShip and
                // mScreenDistanceContent are not reset by this.
                String content = userTypeList.get(position);
                if (getString(R.string.Driver_0438).equals(content)) {
                    isDriverType = true;
                    screenType = "driver";//司机类型的用户
                    userTypeAdapter.changeState(position);
                    mScreenGender.changeNullState(true);
                    mScreenFriends.changeNullState(true);
                    mapDistanceListview.setSelectIndex(-1, true);
                } else {
                    isDriverType = false;
                    screenType = "plainUser";//普通用户
                    userTypeAdapter.changeState(position);
                    mScreenGender.changeNullState(false);
                    mScreenFriends.changeNullState(false);
                    mapDistanceListview.setSelectIndex(-1, false);
                }
            }
        });

        gv_gender_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Gender picks are ignored in driver mode.
                if (!"driver".equals(screenType)) {
                    mScreenGender.changeState(position);
                }
            }
        });

        gv_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relationship picks are ignored in driver mode as well.
                if (!"driver".equals(screenType)) {
                    mScreenFriends.changeState(position);
                }
            }
        });

        //条件的筛选
        hor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In driver mode only the highlight changes, and the distance value keeps its
                // previous setting.
                if ("driver".equals(screenType)) {//如果是司机类型的用户，则显示所有
                    mapDistanceListview.setSelectIndex(position, true);
                } else {
                    mScreenDistanceContent = screen_content[position];
                    mapDistanceListview.setSelectIndex(position, false);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map view resumes together with the fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause()
        mMapView.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the same bundle that onCreateView later passes
        // back to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The last location client is stopped and the map view destroyed when the view hierarchy
        // goes, in onDestroyView rather than onDestroy.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mMapView.onDestroy();

    }

    private void clearOverlay(View view) {
        // The batch counter is bumped before clearing, so image callbacks still pending from the
        // old batch see the mismatch and return. The clear removes every overlay, driver and user
        // markers alike.
        mOverlayGeneration++;
        mBaiduMap.clear();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch on the map shows the re-centre button and hides the broadcast panel.
        but_location_center.setVisibility(View.VISIBLE);
        rl_broadcast_view2.setVisibility(View.GONE);
    }
}
