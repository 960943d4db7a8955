/*
 * A map screen that shows nearby users and ride-hailing drivers as markers on a Baidu map, with a
 * sidebar list, a filter dialog and a panel for sending nearby broadcasts. On creation it reads a
 * stored location from the local database, seeding a default row if the table is empty, and
 * requests users and drivers around it. The location client takes a single fix, centres the map
 * there and stops. Each time the map stops moving, the markers are cleared and data is requested
 * again around the new centre, and screenType decides which kinds are requested. Results come back
 * through onSuccess, which fills the sidebar and adds a marker for each item once its image has
 * loaded. mOverlayGeneration lets late image callbacks be dropped after a clear, and each marker
 * title holds its list index, which onMarkerClick reads back to open a detail screen.
 */
package com.torviza.seeyou.ui.conservation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.baidu.mapapi.map.TextureMapView;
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
import java.util.List;
import java.util.Map;

public class NearbyAMapFragment extends TBaseFragment implements View.OnClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener {

	/**
	 * Root view inflated in onCreateView; initview and broadcastView find every child view through
	 * it.
	 */
	private View baseview;

	//侧面菜单
	private ListView lv_near_menu;
	private MapNearSidebarAdapter mSidebarAdapter;
	/**
	 * Most recent nearby-user list, replaced on each FINDNEARBYMEUSER success; a user marker's
	 * title is its index into this list.
	 */
	private List<NearMapViewInfo> mInfoList;
	/**
	 * Most recent driver list; a driver marker's title is "driver" followed by its index into this
	 * list.
	 */
	private ArrayList<NearbyDriverInfo> mDriverList;

	/***
	 * 地图相关
	 */
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	/**
	 * Bumped by clearOverlay. Each image load records the value current when it starts, and its
	 * callback adds a marker only if the value is unchanged. Example: a load starts at 3, the user
	 * pans, clearOverlay raises it to 4, and the late callback returns without adding a stale
	 * marker.
	 */
	private int mOverlayGeneration;

	/**
	 * The mMy_ coordinates come from the database in initSqlData and are used only for the two
	 * requests in onCreateView.
	 */
	private double mMy_longitude;
	/**
	 * The After coordinates are the map centre recorded in onMapStatusChangeFinish; they stay 0.0
	 * until the first map movement ends, and broadcasts and filter requests use them.
	 */
	private double mLatitudeAfter;
	private double mLongitudeAfter;
	private double mMy_latitude;
	/**
	 * City from the stored location row, passed with every driver-list request; it stays null if
	 * the database read fails.
	 */
	private String myCity;
	/**
	 * 定义两个弹出框对象
	 */
	private Dialog dialog;
	private Dialog mDialog_radio;

	private RelativeLayout mRl_near_menu;
	private RelativeLayout rl_broadcast_view2;
	private ImageView but_seash;
	private ImageView but_location_center;
	private RelativeLayout mRl_fuzzy_level;
	private SlidingDrawer mSliding_drawer;
	private ImageView mIv_srceen_dialog;
	private ImageView mIv_shrink;
	private TextView mBtn_radio_broadcast;
	private ScreenGenderAdapter mScreenGender;//性别适配器
	private ScreenFriendAdapter mScreenFriends;//朋友关系适配器
	/**
	 * Set only by the sidebar header's gender radio buttons ("1" female, "0" male); the filter
	 * dialog uses gender instead.
	 */
	private String sex = "-1";//性别
	/**
	 * Every request in this class asks for page 1 with 20 entries per page.
	 */
	private int pageNum = 1;//页
	private int pageSize = 20;//每页条数
	/*********************************************** 弹出框 *********************************************/

	private String radioContent = "";//广播内容
	private TextView mTv_radio_content;
	/**
	 * Titles of the broadcast templates; mHorizontalListViewAdapter shows them with icon_ids at
	 * matching positions.
	 */
	private String[] titles; //标题
	/**
	 * Broadcast texts at the same positions as titles; tapping a template copies the text at that
	 * position into radioContent.
	 */
	private String[] title_content; //内容

	/**
	 * 性别,关系类型，筛选范围
	 */
	private String gender = "-1";
	/**
	 * Relationship filter: "A" all, "F" friends, "S" strangers.
	 */
	private String relationShip = "A";
	/**
	 * Search range as a string from "1" to "6"; it is parsed to an int for requests and also
	 * chooses the zoom level on filter confirm.
	 */
	private String mScreenDistanceContent = "5";

	private MapHorizontalListViewAdapter mHorizontalListViewAdapter;//顶部listview

	/**
	 * One icon per broadcast template, at the same positions as titles.
	 */
	final int[] icon_ids = new int[] {//广播默认图标
			R.drawable.icon_say_hello,//招呼
			R.drawable.icon_send_flower,//送花
			R.drawable.icon_online_help,//在线求助
			R.drawable.icon_fault};//故障
	/**
	 * Broadcast type for each template position; onClick turns the type into the command string
	 * that is sent.
	 */
	final int[] msg_type = new int[]{//广播默认类型，1、2、3、4
	1,2,3,4
	};

	/**
	 * Type of the selected template; it stays 0 until a template is tapped, and 0 matches no case
	 * in the send switch.
	 */
	private int mMsgTypeInt;


	/**
	 * Order matters here. The map view is created before initLocation calls getMap. The title
	 * arrays are loaded before initview, because broadcastView hands them to its adapter.
	 * initSqlData runs before the requests so the stored coordinates are set. The first user
	 * request passes no sex or relationship and -1 for distance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseview = this.addContentView(inflater, container, R.layout.fragment_nearby_amap, getActivity());
		mMapView = (TextureMapView) baseview.findViewById(R.id.mapView);
		mMapView.onCreate(getActivity(), savedInstanceState);

		titles = getResources().getStringArray(R.array.help_title_array);
		title_content = getResources().getStringArray(R.array.help_content_array);
		/******************************************GET经纬度 ********************************/
		initSqlData();
		initLocation();    //初始化地图

		/*****************************************初始化页面*******************************/
		initview();
		/*****************************************请求数据*********************************/

		// 初始化地图附近用户
		request(RequestObjectFactory.findNearbyMeUser(null, "" + mMy_longitude, "" + mMy_latitude, pageNum, pageSize, -1, null));
		//初始化网络约车加载
		request(RequestObjectFactory.getNearbyDriverList(mMy_longitude,mMy_latitude,myCity));
		return baseview;
	}

	/******************************************* 初始化数据 *******************************/

	private void initSqlData(){
		// Reads the first row of the location table. If the table is empty it first stores a
		// default location and city, then queries again so that row is read. On SQLException the
		// coordinates stay 0.0 and myCity stays null.
		Dao<com.torviza.seeyou.been.Location, Integer> locationDao = null;
		try {
			locationDao = DBDaoUtils.getHelper(getActivity()).getLocationDao();
			QueryBuilder<com.torviza.seeyou.been.Location, Integer> qb = locationDao.queryBuilder();

			if(qb != null){
				com.torviza.seeyou.been.Location firstLocation = qb.queryForFirst();
				if(firstLocation == null){//如果位置这张表为空
					com.torviza.seeyou.been.Location loc = new com.torviza.seeyou.been.Location();
					loc.setLon(116.404);//经度
					loc.setLat(39.915);//纬度
					loc.setAddress("北京天安门");

					loc.setCity("北京市");
					//放入数据库中
					locationDao.createOrUpdate(loc);
				}
				com.torviza.seeyou.been.Location ll = qb.queryForFirst();
				mMy_latitude = ll.getLat(); // 纬度
				mMy_longitude = ll.getLon(); // 经度
				myCity = ll.getCity();

				Log.e("数据库", "城市：" + myCity); // 获取当前城市名字
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**************************************初始化地图*****************************************/

	private void initLocation() {

		/***
		 * 地图相关
		 */
		mBaiduMap = mMapView.getMap();

		/** 地图内边距 **/
		mBaiduMap.setViewPadding(0, 0, 0, 100);

		// The client is created once and reused when the location button calls initLocation again.
		// The MyLocationListener is registered with it only once.
		if (mLocationClient == null) {
			// Passing getActivity() ties the client to the hosting activity; onDestroyView stops
			// it and sets this field to null.
			mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类实例并配置定位参数
		}
		// A new option object is built on every call, so each relocate request uses the same
		// settings.
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setOpenGps(true);// 打开gps
		// Asks for bd09ll coordinates, the coordinate system the Baidu map's LatLng positions use.
		locationOption.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 0 asks for a single fix per start, and the listener stops the client
		// after that fix.
		locationOption.setScanSpan(0);
		mLocationClient.setLocOption(locationOption);
		// 注册监听函数
		if (mMyLocationListener == null) {
			mMyLocationListener = new MyLocationListener();
			mLocationClient.registerLocationListener(mMyLocationListener);
		}
		// Started on every call, so each tap on the location button asks for one fresh fix.
		mLocationClient.start();// 开启定位

		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.showMapIndoorPoi(true); // 室内地图
		/** 地图的样式 */
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		/**指南针*/
		mBaiduMap.getUiSettings().setCompassEnabled(true);
		// Starting zoom before any fix; the listener zooms to 18 once a location arrives.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(14));
		// This fragment handles marker taps, status changes and touches, so moving the map drives
		// data reloading.
		mBaiduMap.setOnMarkerClickListener(this);
		/** 设置对地图状态的操作过程的监听器 **/
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setOnMapTouchListener(this); // 触摸事件的监听
	}

	/**
	 * Handles the one-shot fix: moves the map to it at zoom 18, sets the my-location icon and
	 * stops the client until initLocation runs again.
	 */
	private class MyLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不再处理新数据
			if (location == null || mMapView == null) {
				return;
			}
			// 移动到定位位置
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18));
			// 设置定位图标
			com.baidu.mapapi.map.MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
					false, BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_point)));
			mBaiduMap.setMyLocationConfiguration(config);
			// Stopping here ends updates after the first fix, so the camera is not pulled back
			// while the user pans.
			mLocationClient.stop();
		}
	}

	/**
	 * Finds the screen's controls and routes their clicks to onClick. It also adds the
	 * gender-filter header to the sidebar list and builds the broadcast panel.
	 */
	@SuppressLint("InflateParams")
	private void initview() {
		mRl_near_menu = (RelativeLayout) baseview.findViewById(R.id.rl_near_menu);
		but_seash = (ImageView) baseview.findViewById(R.id.but_seash);
		but_location_center = (ImageView) baseview.findViewById(R.id.but_location_center);
		mRl_fuzzy_level = (RelativeLayout) baseview.findViewById(R.id.rl_fuzzy_level);
		rl_broadcast_view2 = (RelativeLayout) baseview.findViewById(R.id.rl_broadcast_view2);

		mSliding_drawer = (SlidingDrawer) baseview.findViewById(R.id.sliding_drawer);
		mIv_srceen_dialog = (ImageView) baseview.findViewById(R.id.iv_srceen_dialog);
		mIv_shrink = (ImageView) baseview.findViewById(R.id.iv_shrink);
		TextView mBut_go_car = (TextView) baseview.findViewById(R.id.but_go_car); //网约车
		mBtn_radio_broadcast = (TextView) baseview.findViewById(R.id.btn_radio_broadcast);//广播


		ImageView iv_close_radio_dialog = (ImageView)baseview.findViewById(R.id.iv_close);
		
		/*************************************************添加点击事件*****************************************/
		iv_close_radio_dialog.setOnClickListener(this);
		mBtn_radio_broadcast.setOnClickListener(this);
		mBut_go_car.setOnClickListener(this);
		mIv_srceen_dialog.setOnClickListener(this);
		but_seash.setOnClickListener(this);
		but_location_center.setOnClickListener(this);
		mRl_fuzzy_level.setOnClickListener(this);
		/*************************************************** 侧面菜单中的listview  和   适配器 ***************************************************/
		lv_near_menu = (ListView) baseview.findViewById(R.id.lv_near_menu);
		// The header holds the male and female radio buttons and is added before any adapter is
		// set on the list.
		View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_header_near_menu, null);
		lv_near_menu.addHeaderView(mView);
		// Needs titles to be loaded already, since the template adapter is built from it.
		broadcastView(baseview);
		RadioButton dialog_nearby_rb_gender_female = (RadioButton)mView.findViewById(R.id.dialog_nearby_rb_gender_female);
		RadioButton dialog_nearby_rb_gender_male = (RadioButton)mView.findViewById(R.id.dialog_nearby_rb_gender_male);
		
		
		dialog_nearby_rb_gender_female.setOnClickListener(this);
		dialog_nearby_rb_gender_male.setOnClickListener(this);
		
		/************************************ 筛选抽屉 *************************************/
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
	 * Builds the broadcast template strip. Tapping a position sets radioContent and mMsgTypeInt
	 * from the arrays at that position, shows the text and highlights the item.
	 */
	private void broadcastView(View view) {
		mTv_radio_content = (TextView) view.findViewById(R.id.tv_radio_content);
		HorizontalListView horizontallistview = (HorizontalListView) view.findViewById(R.id.listView_hz);
		final Button btn_sendBroadCast = (Button) view.findViewById(R.id.btn_sendBroadCast);
		btn_sendBroadCast.setOnClickListener(this);
		mHorizontalListViewAdapter  = new MapHorizontalListViewAdapter(getActivity(), titles, icon_ids);
		horizontallistview.setAdapter(mHorizontalListViewAdapter);
		horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			// Position indexes both title_content and msg_type, so both arrays need at least as
			// many entries as titles. Example: position 1 gives type 2, which later sends the
			// flower command.
			radioContent = title_content[position];
			mMsgTypeInt = msg_type[position];//类型
			
			mTv_radio_content.setText(radioContent);
			mHorizontalListViewAdapter.setSelectIndex(position);
			mHorizontalListViewAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every clickable view wired in initview, broadcastView and screenDiaglogs lands here and
		// is told apart by its id.
		switch (v.getId()) {
		case R.id.but_go_car:// 网约车
			Intent intent = new Intent(getActivity(),ContractCarActivity.class);
			startActivity(intent);
			break;
		
		case R.id.btn_sendBroadCast:
			// Sends the chosen template to people around the current map centre, using the stored
			// range, gender and relationship filters. The command string comes from mMsgTypeInt;
			// for example, type 3 sends "TC:onlineHelpToNearbyPeople".
			if (radioContent !=null && radioContent != "") {
				switch (mMsgTypeInt) {

				case 1:
					request(RequestObjectFactory.NearbyMessageBroadcast(radioContent, "" + mLongitudeAfter, "" + mLatitudeAfter, "TC:sayHiToNearbyPeople",Integer.parseInt(mScreenDistanceContent), gender, relationShip));
					break;
				case 2:
					request(RequestObjectFactory.NearbyMessageBroadcast(radioContent, "" + mLongitudeAfter, "" + mLatitudeAfter, "TC:sendFlowersToNearbyPeople",Integer.parseInt(mScreenDistanceContent), gender, relationShip));
					break;
				case 3:
					request(RequestObjectFactory.NearbyMessageBroadcast(radioContent, "" + mLongitudeAfter, "" + mLatitudeAfter, "TC:onlineHelpToNearbyPeople",Integer.parseInt(mScreenDistanceContent), gender, relationShip));
					break;
				case 4:
					request(RequestObjectFactory.NearbyMessageBroadcast(radioContent, "" + mLongitudeAfter, "" + mLatitudeAfter, "TC:myCarIsOutOfOrder",Integer.parseInt(mScreenDistanceContent), gender, relationShip));
					break;
				}
			
			}else {
				showToast(getString(R.string.words_0014));
			}
			
			break;
		// 广播radio
		case R.id.btn_radio_broadcast:	
			// The flag flips, but the panel is always made visible; it hides again on the close
			// icon, on a map touch, or when a broadcast succeeds.
			isShowBroadcast=!isShowBroadcast;//状态取反
			rl_broadcast_view2.setVisibility(View.VISIBLE);
			break;
			
		// Opens a newly built filter dialog on each tap.
		case R.id.iv_srceen_dialog:// 筛选
			screenDiaglogs();
			break;

		case R.id.iv_close:
			rl_broadcast_view2.setVisibility(View.GONE);
			break;

		case R.id.iv_return_dialog:// 筛选对话框
			dialog.dismiss();
			break;

		case R.id.iv_return:// 广播
			mDialog_radio.dismiss();
			break;
		// Closes the drawer and slides the sidebar in with the frosted overlay behind it; tapping
		// that overlay slides both out.
		case R.id.but_seash:// 附近的人 (抽屉)
			mSliding_drawer.animateClose();
			mRl_near_menu.setVisibility(View.VISIBLE);
			mRl_near_menu.setAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
			mRl_fuzzy_level.setVisibility(View.VISIBLE);
			break;

		case R.id.but_location_center:// 定位icon
			// The button hides here, and onTouch shows it again on the next map touch.
			but_location_center.setVisibility(View.GONE);
			initLocation();//重新定位
			break;

		case R.id.rl_fuzzy_level: // 毛玻璃布局
			mRl_near_menu.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), true));
			mRl_near_menu.setVisibility(View.GONE);
			mRl_fuzzy_level.setVisibility(View.GONE);
			break;


		case R.id.dialog_nearby_rb_gender_female:
			// Female filter from the sidebar header: empties the list and markers, then requests
			// users around the current centre with no range or relationship filter.
			sex = "1";
			mSidebarAdapter.clearList();//清空侧面菜单中的内容
			clearOverlay(null);//清空地图上的标记
			request(RequestObjectFactory.findNearbyMeUser(sex, "" + mLongitudeAfter, "" + mLatitudeAfter, pageNum, pageSize, -1, null));
			break;
		case R.id.dialog_nearby_rb_gender_male:
			sex = "0";
			mSidebarAdapter.clearList();
			clearOverlay(null);
			request(RequestObjectFactory.findNearbyMeUser(sex, "" + mLongitudeAfter, "" + mLatitudeAfter, pageNum, pageSize, -1, null));
			break;
		// Confirm button of the filter dialog. In driver mode it only reloads drivers. Otherwise
		// it reads gender and relationship from the dialog adapters, reloads users, and zooms to
		// fit the range.
		case R.id.btn_screen: // 筛选默认类别

			dialog.dismiss();
			if(isDriverType){//如果点击了司机
				clearOverlay(null);
				request(RequestObjectFactory.getNearbyDriverList(mLongitudeAfter,mLatitudeAfter,myCity));
			}else{
				//各种筛选
				//获得性别
				HashMap<Integer, String> checkStringHashMap2 = mScreenGender.getCheckStringHashMap();
				if(checkStringHashMap2 != null && checkStringHashMap2.size() != 0){
					// Each entry overwrites gender, so if several are checked the last one
					// iterated wins; an unknown value or an empty map resets to "-1".
					for (Map.Entry<Integer, String> entry2 : checkStringHashMap2.entrySet()) {
						String selected_user_data2 = entry2.getValue();
						if(getString(R.string.Male_0300).equals(selected_user_data2)){
							gender = "0";
						}else if(getString(R.string.Female_0301).equals(selected_user_data2)){
							gender = "1";
						}else{
							gender = "-1";
						}
					}
				}else{
					gender = "-1";
				}

				//获得关系  friend
				HashMap<Integer, String> checkStringHashMap3 = mScreenFriends.getCheckStringHashMap();
				if(checkStringHashMap3 !=null && checkStringHashMap3.size() != 0){
					// Same rule as for gender: the last entry wins, and no selection means "A" for
					// all.
					for (Map.Entry<Integer, String> entry3 : checkStringHashMap3.entrySet()) {
						String selected_user_data3 = entry3.getValue();
						if (getString(R.string.Stranger_0448).equals(selected_user_data3)) {
							relationShip = "S";
						}else if(getString(R.string.GoodFriend_0421).equals(selected_user_data3)){
							relationShip = "F";
						}else{
							relationShip = "A";
						}
					}
				}else{
					relationShip = "A";
				}

				clearOverlay(null);
				// 按性别、中心点、范围(1~6)和关系(A:全部,F:好友,S:陌生人)查询附近用户
				request(RequestObjectFactory.findNearbyMeUser(gender, "" + mLongitudeAfter, "" + mLatitudeAfter, pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));
				// Range to zoom: 1→18, 2→17, 3→16, 4→15, 5 or 6→14, anything else 16. Example: "2"
				// zooms to 17.
				String zoomNum = "16";
				if("1".equals(mScreenDistanceContent)){
					zoomNum = "18";
				}else if("2".equals(mScreenDistanceContent)){
					zoomNum = "17";
				}else if("3".equals(mScreenDistanceContent)){
					zoomNum = "16";
				}else if("4".equals(mScreenDistanceContent)){
					zoomNum = "15";
				}else if("5".equals(mScreenDistanceContent) || "6".equals(mScreenDistanceContent)){
					zoomNum = "14";
				}
				//zoomTo  缩放
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(Float.valueOf(zoomNum)));

			}
			break;

		default:
			break;
		}
	}

	/***********************************************地图marker初始化*******************************************/
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The title carries the item's index. "driver3" opens details for mDriverList at 3, and
		// "5" opens navigation to mInfoList at 5 with that user's position, avatar, name and id.
		// Returning true marks the tap as handled.
		String string = marker.getTitle(); //titile
		if(string.contains("driver")){
			string =string.replaceAll("driver", "");
			int p = Integer.valueOf(string);
			if(mDriverList != null && mDriverList.size() != 0){
				String driverId2 = mDriverList.get(p).getUserId();
				Intent intent = new Intent(getActivity(),DriverNearDetailActivity.class);
				intent.putExtra("driverId", driverId2);
				startActivity(intent);
			}

		}else{
			int p = Integer.valueOf(string); //p代表从集合中取值的位置
			if(mInfoList != null && mInfoList.size() != 0){
				NearMapViewInfo info = mInfoList.get(p);
				String ser_latitude = info.getLat();
				String ser_longitude = info.getLon();
				String headImgUrl = info.getHeadImgUrl();
				String nickName = info.getNickName();
				String userId = info.getId();
				Intent intent = new Intent(getActivity(),MapNearUsersNavigationActivity.class);
				intent.putExtra("ser_latitude", ser_latitude);
				intent.putExtra("ser_longitude", ser_longitude);
				intent.putExtra("headImgUrl", headImgUrl);
				intent.putExtra("nickName", nickName);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		}
	
		return true;
	}

	@Override
	protected void onSuccess(int requestId, boolean data) {
		super.onSuccess(requestId, data);
		//发送附近广播返回的 requestId
		if(requestId == NEARMASSMSG){
			showToast(getString(R.string.words_0015));
			rl_broadcast_view2.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onSuccess(int requestId, Object data) {
		super.onSuccess(requestId, data);
		/******************************************* 侧面菜单中的集合 ************************************************************/
		if(requestId == FINDNEARBYMEUSER){
			if(data != null){
				// The cast assumes the request layer delivers a List<NearMapViewInfo> for this
				// request id.
				mInfoList = (List<NearMapViewInfo>) data;
				mSidebarAdapter = new MapNearSidebarAdapter(getActivity(), mInfoList);
				lv_near_menu.setAdapter(mSidebarAdapter);
				/*************** 地图显示用户头像 ****************/
				if (mInfoList != null) {
					initOverlay(mInfoList);
				}
			}

			/**************************************** 网约车请求的 ********************************************************/
		}else if (requestId == GETNEARBYDRIVERLIST){
			if(data != null){
				mDriverList = (ArrayList<NearbyDriverInfo>) data;
				// Outside driver mode, driver results only add markers, so the sidebar keeps
				// showing users.
				if("driver".equals(screenType)){
					MapNearSidebarDriverAdapter driverSidebarAdapter = new MapNearSidebarDriverAdapter(getActivity(), mDriverList);
					lv_near_menu.setAdapter(driverSidebarAdapter);
				}

				if(mDriverList != null && mDriverList.size() != 0){
					initDriverOverlay(mDriverList);//覆盖物
				}
			}

		}
	}

	/**
	 * For each driver, inflates a marker view and loads the car brand logo at 55×55 in the
	 * background. Only when a load completes is the view rendered into a marker at the driver's
	 * position, so a driver whose logo fails or is cancelled gets no marker.
	 */
	private void initDriverOverlay(ArrayList<NearbyDriverInfo> driverList) {
		for (int i = 0; i < driverList.size(); i++) {
			NearbyDriverInfo info = driverList.get(i);
			final double markerLat = info.getLat();
			final double markerLon = info.getLon();
			String carBrandLogo = info.getCarBrandLogo();
			final View driverView = LayoutInflater.from(getActivity()).inflate(R.layout.near_driver_marker, null);
			final CircularImage heading_image = (CircularImage)driverView.findViewById(R.id.heading_image);
			// 显示图片的配置
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			// Index and generation are copied into finals so the callback can tag the marker and
			// tell whether the map was cleared meanwhile.
			final int finalI = i;
			final int generation = mOverlayGeneration;
			ImageLoader.getInstance().loadImage(carBrandLogo, new ImageSize(55, 55),options, new ImageLoadingListener() {

				private Marker mMarker;

				@SuppressLint("UseSparseArrays")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (generation != mOverlayGeneration) {
						return;
					}
					heading_image.setImageBitmap(loadedImage);
					// The view is rendered only after the logo is set, so the snapshot includes
					// the logo.
					BitmapDescriptor bitmap_head = BitmapDescriptorFactory.fromView(driverView);
					// 构建MarkerOption，用于在地图上添加Marker
					MarkerOptions optiontar = new MarkerOptions();
					optiontar.position(new LatLng(markerLat,markerLon));
					optiontar.draggable(false);
					// This "driver" + index format is what onMarkerClick parses.
					optiontar.title("driver"+String.valueOf(finalI));//给覆盖物打标签
					optiontar.icon(bitmap_head);
					// 在地图上添加Marker，并显示
					mMarker =  (Marker) mBaiduMap.addOverlay(optiontar);

					//添加 Marker 过渡动画
					ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f);
					animation.setInterpolator(new LinearInterpolator());//匀速
					animation.setDuration(500);   //设置动画持续时间为 0.5 秒
					//设置动画
					mMarker.setAnimation(animation);
					//开启动画
					mMarker.startAnimation();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {}

				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}

				@Override
				public void onLoadingStarted(String imageUri, View view) {}
			});

		}
	}

	// 初始化附近好友的信息，包括位置头像
	public void initOverlay(List<NearMapViewInfo> infoList) {
		// Works like initDriverOverlay, but uses the avatar image and an index-only marker title.
		// Latitude and longitude are strings here and are parsed only when the image finishes
		// loading.
		for (int i = 0; i < infoList.size(); i++) {
			NearMapViewInfo info = infoList.get(i);
			final String markerLat = info.getLat();
			final String markerLon = info.getLon();
			String headImgUrl = info.getHeadImgUrl();
			final View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_mapview_fragment_marker, null);
			final CircularImage heading_image = (CircularImage)markerView.findViewById(R.id.heading_image);
			// 显示图片的配置
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			final int finalI = i;
			final int generation = mOverlayGeneration;
			ImageLoader.getInstance().loadImage(headImgUrl, new ImageSize(55, 55),options, new ImageLoadingListener() {

				private Marker mMarker;

				@SuppressLint("UseSparseArrays")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (generation != mOverlayGeneration) {
						return;
					}
					heading_image.setImageBitmap(loadedImage);
					BitmapDescriptor bitmap_head = BitmapDescriptorFactory.fromView(markerView);
					// 构建MarkerOption，用于在地图上添加Marker
					MarkerOptions optiontar = new MarkerOptions();
					optiontar.position(new LatLng(Double.parseDouble(markerLat),Double.parseDouble(markerLon)));
					optiontar.draggable(false);
					optiontar.title(String.valueOf(finalI));//给覆盖物打标签
					optiontar.icon(bitmap_head);
					// 在地图上添加Marker，并显示
					mMarker =  (Marker) mBaiduMap.addOverlay(optiontar);

					//添加 Marker 过渡动画
					ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f);
					animation.setInterpolator(new LinearInterpolator());//匀速
					animation.setDuration(500);   //设置动画持续时间为 0.5 秒
					//设置动画
					mMarker.setAnimation(animation);
					//开启动画
					mMarker.startAnimation();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {}

				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {}
			});

		}
	}

	/*********************************************** 弹出框 *********************************************/
	/**
	 * 筛选状态
	 */
	boolean isShowBroadcast=false;
	/**
	 * Set by the user-type grid in the filter dialog; the confirm button uses it to choose between
	 * a driver reload and a user reload.
	 */
	boolean isDriverType = false;
	/**
	 * An empty string means no user type has been chosen yet; onMapStatusChangeFinish then reloads
	 * both users and drivers.
	 */
	public String screenType="";//plainUser表示普通用户，driver表示约车司机



	/**
	 * Builds a new filter dialog on each call, so its grids start unselected. Tapping a user type
	 * changes screenType and isDriverType at once, and tapping a range changes
	 * mScreenDistanceContent at once. Gender and relationship are read only when the confirm
	 * button is pressed.
	 */
	public void screenDiaglogs() {
		dialog = new Dialog(getActivity(), R.style.wheelviewDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View diaglogview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_nearby_search_dialog2, null);

		GridViewForScrollView gv_userType_list = (GridViewForScrollView) diaglogview.findViewById(R.id.gv_userType_list);
		GridViewForScrollView gv_gender_list = (GridViewForScrollView) diaglogview.findViewById(R.id.gv_gender_list);
		GridViewForScrollView gv_friend_list = (GridViewForScrollView) diaglogview.findViewById(R.id.gv_friend_list);


		HorizontalListView mapdiaglog_horizontallistview = (HorizontalListView) diaglogview.findViewById(R.id.hor_listview);
		
		Button mbtn_ok = (Button) diaglogview.findViewById(R.id.btn_screen);
		ImageView iv_return = (ImageView) diaglogview.findViewById(R.id.iv_return_dialog);
		
		mbtn_ok.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		
		dialog.setContentView(diaglogview);
		getActivity().getWindowManager().getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams loypa = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(loypa);
		
		dialog.setCancelable(true);
		dialog.show();

		/***************************筛选用的list********************************/

		final ArrayList<String> userTypeList = new ArrayList<String>();//用户类型
		userTypeList.add(getString(R.string.OrdinaryUsers_0494));
		userTypeList.add(getString(R.string.Driver_0438));

		
		ArrayList<String> genderList = new ArrayList<String>();//性别
		genderList.add(getString(R.string.Male_0300));
		genderList.add(getString(R.string.Female_0301));

		ArrayList<String> friendList = new ArrayList<String>();//朋友关系
		friendList.add(getString(R.string.Stranger_0448));
		friendList.add(getString(R.string.GoodFriend_0421));

		// 筛选范围
		final String[] screen_content = {"1", "2", "3", "4", "5","6"};

		/***************************回调   监听事件********************************/
		final ScreenUserTypeAdapter userTypeAdapter = new ScreenUserTypeAdapter(getActivity(), userTypeList,false);//用户类型适配器
		gv_userType_list.setAdapter(userTypeAdapter);

		//gridView 性别
		mScreenGender = new ScreenGenderAdapter(getActivity(), genderList,false);
		gv_gender_list.setAdapter(mScreenGender);

		//gridView 关系
		mScreenFriends = new ScreenFriendAdapter(getActivity(), friendList,false);
		gv_friend_list.setAdapter(mScreenFriends);


		//distance
		final MapDistanceHorizontalListViewAdapter mapDistanceListview = new MapDistanceHorizontalListViewAdapter(getActivity(), screen_content);
		mapdiaglog_horizontallistview.setAdapter(mapDistanceListview);


		/********************筛选用户*******************/
		gv_userType_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String selected_user_type = userTypeList.get(position);
				// Choosing driver marks the gender, relationship and range choices as unavailable
				// and clears the range highlight; choosing ordinary user makes them available
				// again.
				if(getString(R.string.Driver_0438).equals(selected_user_type)){
					isDriverType = true;
					screenType = "driver";//driver表示约车司机
					userTypeAdapter.changeState(position);
					mScreenGender.changeNullState(true);
					mScreenFriends.changeNullState(true);
					mapDistanceListview.setSelectIndex(-1, true);
				}else{
					isDriverType = false;
					screenType = "plainUser";//普通用户
					userTypeAdapter.changeState(position);
					mScreenGender.changeNullState(false);
					mScreenFriends.changeNullState(false);
					mapDistanceListview.setSelectIndex(-1, false);
				}
				
			}
		});

		/************************************筛选性别*****************************/
		gv_gender_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In driver mode, gender taps are ignored.
				if(!"driver".equals(screenType)){//如果是普通用户
					mScreenGender.changeState(position);
				}
			}
		});

		/************************************筛选朋友关系*****************************/
		gv_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!"driver".equals(screenType)){//如果是普通用户
					mScreenFriends.changeState(position);
				}
			}
		});

		/**************************筛选范围************************/
		mapdiaglog_horizontallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In driver mode a range tap changes only the highlight and leaves
				// mScreenDistanceContent as it was.
				if("driver".equals(screenType)){//如果是司机
					mapDistanceListview.setSelectIndex(position, true);
				}else {
					mScreenDistanceContent  = screen_content[position];
					mapDistanceListview.setSelectIndex(position, false);
				}
			
			}
		});
	}

	/**************************************地图生命周期*************************/
	@Override
	public void onResume() {
		super.onResume();
		// The map view's lifecycle calls follow the fragment's own, as the map SDK requires.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Stops and unregisters the location client and sets both fields to null, so a later
		// initLocation would build new ones. The map view is then destroyed.
		super.onDestroyView();
		if (mLocationClient != null) {
			mLocationClient.stop();
			if (mMyLocationListener != null) {
				mLocationClient.unRegisterLocationListener(mMyLocationListener);
			}
			mLocationClient = null;
		}
		mMyLocationListener = null;
		mMapView.onDestroy();
	}

	/******************************* 清除点方法 *********************************/
	private void clearOverlay(View view) {
		// The generation is raised before clearing, so image loads already running cannot add
		// markers back afterwards.
		mOverlayGeneration++;
		mBaiduMap.clear();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

	}

	@Override
	public void onTouch(MotionEvent arg0) {
		// Any map touch brings back the relocate button and hides the broadcast panel.
		but_location_center.setVisibility(View.VISIBLE);
		rl_broadcast_view2.setVisibility(View.GONE);
	}

	//地图状态改变结束时回调此函数
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		//滑动结束时地图中心点的经纬度
		Log.i("info", "====滑动结束时地图中心点的经纬度===" + mapStatus.toString());
		// Removes all markers before the reload so old and new results do not pile up.
		clearOverlay(null); //清空 overlay，避免重复加载
		LatLng target = mapStatus.target;

		// This centre becomes the point for later broadcasts and filter requests.
		mLatitudeAfter = target.latitude;
		mLongitudeAfter = target.longitude;

		// Driver mode reloads only drivers, user mode reloads only users, and with no type chosen
		// both are reloaded. The two user branches send the same request; the only difference is
		// that the sidebar is emptied first when a gender filter is set.
		if("driver".equals(screenType)){
			request(RequestObjectFactory.getNearbyDriverList(mLongitudeAfter,mLatitudeAfter,myCity));
		}else if("plainUser".equals(screenType)){
			if(gender != null && !"-1".equals(gender)){
				if(mSidebarAdapter!=null){
					mSidebarAdapter.clearList();//清空侧面菜单中的内容
				}

				request(RequestObjectFactory.findNearbyMeUser(gender, "" + mLongitudeAfter, "" + mLatitudeAfter, pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));

			}else{
				request(RequestObjectFactory.findNearbyMeUser(gender, "" + mLongitudeAfter, "" + mLatitudeAfter, pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));
			}
		}else{//未筛选时用户和司机都请求
			if(gender != null && !"-1".equals(gender)){
				if(mSidebarAdapter!=null){
					mSidebarAdapter.clearList();//清空侧面菜单中的内容
				}

				request(RequestObjectFactory.findNearbyMeUser(gender, "" + mLongitudeAfter, "" + mLatitudeAfter, pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));

			}else{
				request(RequestObjectFactory.findNearbyMeUser(gender, "" + mLongitudeAfter, "" + mLatitudeAfter, pageNum, pageSize, Integer.parseInt(mScreenDistanceContent), relationShip));
			}

			// With no type chosen the drivers reload as well, but they only add markers, because
			// the sidebar takes drivers only in driver mode.
			request(RequestObjectFactory.getNearbyDriverList(mLongitudeAfter,mLatitudeAfter,myCity));
		}

	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}



}
