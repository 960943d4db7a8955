/*
 * Runs the driver-side ride-hailing screen: a Baidu map, a panel that hosts order fragments, and
 * Baidu turn-by-turn guidance that replaces the map while a route is followed. On each resume it
 * asks the server for driver info, keeps the receipt status, car model and accept mode, then asks
 * for a trip in progress and rebuilds the panel from the answer. EventBus events for location,
 * notices, trip legs and timer polls arrive on the main thread and share startList and endList,
 * which every route plan joins into an origin-then-target list. Starting to take orders passes
 * through a confirmation dialog, and the free-ride model also needs a saved route.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.IBNaviViewListener;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.netcar.MarchingOrderInfo;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverInfo;
import com.torviza.seeyou.been.netcar.OrderMsgInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.event.netcar.NoticeMessageEvent;
import com.torviza.seeyou.event.netcar.PassEngGetOnEvent;
import com.torviza.seeyou.event.netcar.RouteInfoEvent;
import com.torviza.seeyou.event.timer.TimerDriverRelayUserEvent;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.service.TimerService;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.netcar.SearchPoiActivity;
import com.torviza.seeyou.ui.netcar.driverinfo.fragment.OrderListFragment;
import com.torviza.seeyou.ui.netcar.driverinfo.fragment.RelayUserNetFragment;
import com.torviza.seeyou.ui.netcar.driverinfo.fragment.SystemWaitOrderFragment;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.ToastUtil;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for driving search results, guide-manager callbacks and view
 * clicks. Because it is also handed to the title bar helper, onClick handles the title bar buttons
 * as well as the two buttons on the screen.
 */
public class LoveCarOwnerActivity extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener, IBNRouteGuideManager.OnNavigationListener, IBNaviListener, IBNaviViewListener {
    private static final String TAG = "LoveCarOwnerActivity";
    private TextureMapView mMapview;
    private BaiduMap mMap;
    private Button mBtn_query;
    private AlertDialog.Builder mBuilder;
    private int mNetworkCarModel;
    private FrameLayout mFl_net_car;
    private LocationClient mLocationClient;
    private SensorApplication mApplication;
    private List<LatLng> wayList = new ArrayList<>();
    /**
     * Origin of each navigation plan, normally one node. It is seeded from the database in
     * initSqlData, replaced on every location event, set to the pick-up point when the passenger
     * boards, and emptied on arrival.
     */
    private List<BNRoutePlanNode> startList = new ArrayList<>();
    /**
     * Target of the next plan, normally one node: the pick-up point for a new or accepted trip, or
     * the destination for a charging trip and after boarding.
     */
    private List<BNRoutePlanNode> endList = new ArrayList<>();
    private RoutePlanSearch mRouteSearch;
    /**
     * Last device position from a location event. It is copied into startList right after it is
     * set.
     */
    private LatLng mMynaviLatLng;
    /**
     * Pick-up and drop-off points of the current trip, set by goRoutePlan or by the Accepted
     * branch of the trip reply. The boarding event reads both to plan the second leg.
     */
    private LatLng mBoardingLocationLatLon;
    private LatLng mDestinationLatLon;
    /**
     * Gates position uploads. It is cleared when a request fails with code 201073 and set again on
     * every successful driver-info reply.
     */
    private boolean isAppliDriver = true;
    private TextView mTv_stop_order;
    private Dialog mDialog;
    /**
     * Free-ride start point picked in SearchPoiActivity, with its address text in
     * mFreeStartLocation. The end pair below is filled the same way from the second request code.
     */
    private LatLng mFreeStartLatLng;
    private String mFreeStartLocation;
    private Intent mTimerService;
    private TextView mTv_free_start_location;
    private TextView mTv_free_end_location;
    private LatLng mFreeEndLatLng;
    private String mFreeEndLocation;
    /**
     * Request codes that tell the start pick from the end pick when onActivityResult runs.
     */
    private static final int REQUEST_FRISTCAR_OWN = 1001;
    private static final int REQUEST_FRISTCAR_END = 1002;
    private String mCity;
    /**
     * Copies of the picked start and end points, taken in the 673 branch of onSuccess.
     * searchRouteResult reads only these copies, so a pick made after that branch runs does not
     * change the search it started.
     */
    private LatLng mMFreeStartPoint;
    private LatLng mMFreeEndPoint;
    /**
     * The only route type searchRouteResult acts on.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * Per the driver-info reply, 1 means manual orders and 2 means system dispatch. Any other
     * value falls through every branch that tests it, so no fragment is shown for it.
     */
    private int mAcceptOrderMode;
    /**
     * 1 while taking orders and 2 when stopped, as reported by driver info. The boolean onSuccess
     * overload rebuilds the panel from it.
     */
    private int mReceiptOrderStatus;
    /**
     * False while a parsed freeze end time lies in the future. It starts true, and an empty or
     * unparsable time leaves the previous value unchanged.
     */
    private boolean isAccountEndTime = true;
    private LinearLayout mGuideView;
    /**
     * Baidu route guide manager. Its view is placed in mGuideView, and the map is hidden while
     * guidance is shown.
     */
    private IBNRouteGuideManager mAMapNavi;
    /**
     * Receives the route planner's messages from every routeplanToNavi call in this class. Codes
     * 1000 and 1003 are only logged, 8000 swaps the map for a new guidance view, and any other
     * code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003:
                    Log.e(TAG, "算路失败");
                    break;
                case 1000:
                    Log.e(TAG, "算路开始");
                    break;
                case 8000:

                    showToast(getString(R.string.EnterNavigation_0136));

                    // The old guide view is removed and the previous session destroyed before
                    // onCreate builds a new one. Without this, repeated plans would stack several
                    // guide views in the layout.
                    mGuideView.removeAllViews();
                    mMapview.setVisibility(View.GONE);

                    mAMapNavi.onDestroy(false);


                    mGuideView.addView(mAMapNavi.onCreate(LoveCarOwnerActivity.this, LoveCarOwnerActivity.this));
                    mGuideView.setVisibility(View.VISIBLE);
                    // The new session is started and then resumed, in the same order as the
                    // activity lifecycle.
                    mAMapNavi.onStart();
                    mAMapNavi.onResume();

                    break;
            }
        }
    };
    /**
     * True while the driver is taking orders, and the back button then asks before leaving. It is
     * set from driver info and the 673 reply, and cleared by the stop reply and notice flag 0.
     */
    private boolean isStartReceipt = false;
    /**
     * Cleared after the first successful position save.
     */
    private boolean isFristSave = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this as the click listener for the title bar. That is why onClick handles
        // left_btn_layout and right_btn_layout.
        addBackAndRightLoveCarOwner(getString(R.string.IAmADriver_0216), this);
        addContentView(R.layout.activity_love_car_owner);
        // Unregistered in onDestroy. Every subscriber below runs on the main thread, so the
        // handlers can touch views directly.
        EventBus.getDefault().register(this);

        mMapview = (TextureMapView) findViewById(R.id.mapview);
        // The map view receives the saved bundle here. Its other lifecycle calls are forwarded in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mMapview.onCreate(LoveCarOwnerActivity.this, savedInstanceState);
        mApplication = (SensorApplication) getApplication();


        //初始化service
        mTimerService = new Intent(LoveCarOwnerActivity.this, TimerService.class);
        // The same intent is used to stop the service in onDestroy.
        startService(mTimerService);
        // The order matters. initSqlData gives startList an origin before any location event,
        // initAmapData needs the map view found above, and initData creates mAMapNavi and
        // mRouteSearch, which later handlers use.
        initSqlData();
        initAmapData();
        initview();
        initData();
    }

    private void initview() {
        mBtn_query = (Button) findViewById(R.id.btn_query);
        mFl_net_car = (FrameLayout) findViewById(R.id.fl_net_car);
        mTv_stop_order = (TextView) findViewById(R.id.tv_stop_order);


        mTv_stop_order.setOnClickListener(this);
        mBtn_query.setOnClickListener(this);
    }

    private void initSqlData() {
        try {
            // Takes the first stored Location, so a route can be planned before the first location
            // event. If the table is empty, a fixed default coordinate and label are written
            // first. An SQLException from that check is ignored, and the second query still runs.
            Dao<Location, Integer> locationDao = DBDaoUtils.getHelper(LoveCarOwnerActivity.this).getLocationDao();
            QueryBuilder<Location, Integer> builder = locationDao.queryBuilder();

            try {
                Location locationFirst = builder.queryForFirst();
                if (locationFirst == null) {
                    Location location = new Location();
                    location.setLon(116.404);
                    location.setLat(39.915);
                    location.setAddress("北京天安门");
                    locationDao.createOrUpdate(location);
                }
            } catch (SQLException e) {
            }

            Location location = builder.queryForFirst();

            double lat = location.getLat();
            double lon = location.getLon();
            // This only adds a node. The first location event clears startList and replaces it.
            startList.add(new BNRoutePlanNode.Builder()
                    .latitude(lat)
                    .longitude(lon)
                    .build());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        initNaiDate();
    }


    private void initNaiDate() {
        mGuideView = (LinearLayout) findViewById(R.id.ll_guide_view);
        // The same manager instance reports guide and view events back to this activity, such as
        // onNaviBackClick and onArriveDestination.
        mAMapNavi = BaiduNaviManagerFactory.getRouteGuideManager();
        mAMapNavi.setNaviListener(this);
        mAMapNavi.setNaviViewListener(this);
        // Search results return to onGetDrivingRouteResult or to the other route callbacks near
        // the end of the class.
        mRouteSearch = RoutePlanSearch.newInstance();
        mRouteSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Called again after every return from navigation and on several notices. The LocationClient
     * and its listener are set up only once, but its option is applied on each call.
     */
    private void initAmapData() {
        mMap = mMapview.getMap();
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            //注册监听函数
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();

                    mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18f));
                    mLocationClient.stop();
                }
            });
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll coordinates match the Baidu map that the fix is animated on.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        mLocationClient.setLocOption(option);


        mLocationClient.start();
        mMap.setMyLocationEnabled(true);

        UiSettings settings = mMap.getUiSettings();
        settings.setCompassEnabled(true);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the settings screen. onResume reloads driver info when it returns, so changed
            // settings take effect.
            case R.id.right_btn_layout:
                startActivity(new Intent(LoveCarOwnerActivity.this, DriverSettingActivity.class));
                break;
            case R.id.btn_query:
                // Model 1 opens the fast dialog and model 2 the free-ride dialog. Before the first
                // driver-info reply the model is 0, and then nothing opens.
                if (mNetworkCarModel == 1) {
                    setDialogData("fast_train");
                } else if (mNetworkCarModel == 2) {
                    setDialogData("fire_train");
                }
                break;
            case R.id.tv_stop_order:
                if (mLoadAnimationDialog != null) {
                    mLoadAnimationDialog.show();
                }
                // Posts receipt status 2 (stop). The UPDATERECIEPTORDERSTATUS branch of onSuccess
                // then resets the panel to idle.
                requestPostNet(RequestObjectFactory.updateReceiptOrderStatus(2));
                break;
            case R.id.left_btn_layout:
                // Follows the same rule as the back key in onKeyDown: ask while receiving,
                // otherwise leave at once.
                if (isStartReceipt) {
                    QuasiDrivingModel(getString(R.string.AcceptingOrdersWhetherToWithdraw_0544), getResources().getString(R.string.OK_0179), getResources().getString(R.string.Cancel_0167));
                } else {
                    finish();
                }
                break;
        }
    }

    public void QuasiDrivingModel(String message, String positive, String negative) {
        // The builder is kept between calls, but the title, message and both buttons are set again
        // before each show.
        if (mBuilder == null) {
            mBuilder = new AlertDialog.Builder(LoveCarOwnerActivity.this);
        }
        mBuilder.setTitle(getString(R.string.Reminder_0504));
        mBuilder.setMessage(message);
        // 添加选择按钮并注册监听
        mBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stop status is posted and the screen closes without waiting for the reply.
                // onDestroy posts the same status as well.
                requestPostNet(RequestObjectFactory.updateReceiptOrderStatus(2));
                finish();
            }
        });
        // Cancel only closes the dialog, and the driver stays on the screen still receiving.
        mBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mBuilder.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN and handled like the title bar back button. Other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isStartReceipt) {
                QuasiDrivingModel(getString(R.string.AcceptingOrdersWhetherToWithdraw_0544), getResources().getString(R.string.OK_0179), getResources().getString(R.string.Cancel_0167));
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapview.onResume();
        mContext = this;
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.show();
        }
        // Runs on every resume, including returns from the settings and search screens. The
        // GETNETWORKCARDRIVERINFO reply leads to the GETMARCHINGORDER request, and both onSuccess
        // overloads rebuild the panel from that server state.
        request(RequestObjectFactory.getNetworkCarDriverInfo());
    }


    public void setDialogData(String string) {
        // Builds a new non-cancelable dialog on each call. The argument picks the layout, the
        // window size and the detail text to fill.
        mDialog = new Dialog(LoveCarOwnerActivity.this, R.style.wheelviewDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        View view;
        if (string.equals("fire_train")) {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_tail_wind_net_car, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_fast_net_car, null);
        }
        ImageView iv_true = (ImageView) view.findViewById(R.id.iv_true);
        ImageView iv_false = (ImageView) view.findViewById(R.id.iv_false);
        ImageView iv_go_setting = (ImageView) view.findViewById(R.id.iv_go_setting);
        TextView tv_order_detail = (TextView) view.findViewById(R.id.tv_order_detail);
        TextView tv_free_detail = (TextView) view.findViewById(R.id.tv_free_detail);
        // These fields point to the views of the newest dialog, so onActivityResult writes the
        // picked addresses into the dialog that is open.
        mTv_free_start_location = (TextView) view.findViewById(R.id.tv_start_location);
        mTv_free_end_location = (TextView) view.findViewById(R.id.tv_end_location);

        mDialog.setContentView(view);

        Window dialogWindow = mDialog.getWindow();
        // The display's height and width in pixels are scaled by the fractions below.
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        if (string.equals("fire_train")) {
            if (mAcceptOrderMode == 1) {
                tv_free_detail.setText(getString(R.string.YouAreCurrentlyInDownwindModeManualMenu_0557));
            } else if (mAcceptOrderMode == 2) {
                tv_free_detail.setText("当前为顺风车模式，系统派单");
            }


            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The cast truncates. On a 1080×1920 display the free-ride dialog is 864 wide and 960
            // high.
            lp.height = (int) (d.getHeight() * 0.50); // 高度设置为屏幕的0.5
            lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);

            // Only the free-ride layout's address fields open the POI picker, so only that mode
            // can set the free-ride points.
            mTv_free_start_location.setOnClickListener(new MyOnclickListener(string));
            mTv_free_end_location.setOnClickListener(new MyOnclickListener(string));

        } else {
            if (mAcceptOrderMode == 1) {
                tv_order_detail.setText(getString(R.string.YouAreCurrentlyInExpressModeManualMenu_0154));
            } else if (mAcceptOrderMode == 2) {
                tv_order_detail.setText("当前为快车模式，系统派单");
            }

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // On the same 1080×1920 display the fast dialog is 842 wide (842.4 truncated) and 537
            // high (537.6 truncated).
            lp.height = (int) (d.getHeight() * 0.28); // 高度设置为屏幕的0.28
            lp.width = (int) (d.getWidth() * 0.78); // 宽度设置为屏幕的0.78
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);
        }


        mDialog.show();

        // Each view gets its own listener that carries the mode string. The listener branches on
        // the clicked view's id.
        iv_true.setOnClickListener(new MyOnclickListener(string));
        iv_false.setOnClickListener(new MyOnclickListener(string));
        iv_go_setting.setOnClickListener(new MyOnclickListener(string));

    }

    public class MyOnclickListener implements View.OnClickListener {
        /**
         * Mode string passed in by setDialogData. Only the iv_true case reads it.
         */
        private String carMode;

        public MyOnclickListener(String string) {
            carMode = string;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_true:
                    // The dialog closes and the loading dialog shows before validation, so each
                    // failed check below dismisses the loading dialog again.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (mLoadAnimationDialog != null) {
                        mLoadAnimationDialog.show();
                    }

                    if ("fire_train".equals(carMode)) {
                        String start = mTv_free_start_location.getText().toString();
                        String end = mTv_free_end_location.getText().toString();
                        // Checks the displayed text, which onActivityResult sets together with the
                        // picked coordinates.
                        if (TextUtils.isEmpty(start)) {
                            showToast("起点不能为空");
                            if (mLoadAnimationDialog != null) {
                                mLoadAnimationDialog.dismiss();
                            }
                            return;
                        }

                        if (TextUtils.isEmpty(end)) {
                            showToast("终点不能为空");
                            if (mLoadAnimationDialog != null) {
                                mLoadAnimationDialog.dismiss();
                            }
                            return;
                        }

                        // The same config request is sent for both models. Free-ride mode checks
                        // both points first because the 673 branch of onSuccess only starts the
                        // route search when both coordinates are set.
                        requestPostNet(RequestObjectFactory.updateNetworkConfig(1, -1, -1));

                    } else if ("fast_train".equals(carMode)) {
                        requestPostNet(RequestObjectFactory.updateNetworkConfig(1, -1, -1));
                    }


                    break;
                case R.id.iv_false:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    break;
                case R.id.iv_go_setting:
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Opens the order settings screen. Driver info is fetched again in onResume
                    // when the driver comes back.
                    Intent intent = new Intent(LoveCarOwnerActivity.this, DriverNetCarSettingActivity.class);
                    startActivity(intent);
                    break;

                case R.id.tv_start_location:
                    intent = new Intent(LoveCarOwnerActivity.this, SearchPoiActivity.class);
                    Bundle bundle = new Bundle();
                    // The bundle carries the picker type and mCity from the last location event,
                    // which is null before any fix. The result returns under REQUEST_FRISTCAR_OWN.
                    bundle.putInt("pointType", SearchPoiActivity.TYPE_START);
                    bundle.putString("city", mCity);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_FRISTCAR_OWN);
                    break;
                case R.id.tv_end_location:
                    intent = new Intent(LoveCarOwnerActivity.this, SearchPoiActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("pointType", SearchPoiActivity.TYPE_DEST);
                    bundle.putString("city", mCity);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_FRISTCAR_END);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RouteInfoEvent event) {
        // First leg of a trip. It hides the stop button and plans from the current origin to the
        // pick-up point; the destination is kept for the boarding event.
        if (event != null) {
            mTv_stop_order.setVisibility(View.GONE);
            double boardingLocationLat = event.getBoardingLocationLat();
            double boardingLocationLon = event.getBoardingLocationLon();
            String boardingLocation = event.getBoardingLocation();
            double destinationLat = event.getDestinationLat();
            double destinationLon = event.getDestinationLon();
            String destination = event.getDestination();
            //规划从当前位置到上车点的路线
            goRoutePlan(boardingLocationLat, boardingLocationLon, destinationLat, destinationLon);
        }
    }


    /**
     * Second leg of a trip. This needs mBoardingLocationLatLon and mDestinationLatLon, which
     * goRoutePlan and the Accepted restore of the 675 reply set, so one of those must come first. The
     * origin becomes the pick-up point instead of the device position until the next location
     * event overwrites startList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PassEngGetOnEvent event) {
        if (event != null) {
            //乘客上车
            if (0 == event.getFlag()) {
                // Both lists are rebuilt so the plan is exactly pick-up then destination.
                // startList keeps the pick-up point until the next location event replaces it.
                startList.clear();
                endList.clear();
                startList.add(new BNRoutePlanNode.Builder()
                        .latitude(mBoardingLocationLatLon.latitude)
                        .longitude(mBoardingLocationLatLon.longitude)
                        .build());
                endList.add(new BNRoutePlanNode.Builder()
                        .latitude(mDestinationLatLon.latitude)
                        .longitude(mDestinationLatLon.longitude)
                        .build());
                List<BNRoutePlanNode> totalList = new ArrayList<>();
                totalList.addAll(startList);
                totalList.addAll(endList);
                // The planner reports to the shared handler, which opens guidance when it receives
                // code 8000.
                BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(totalList, 1, null, handler);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaiduMapLocationInfo event) {
        // Each fix replaces the origin and keeps mCity for the POI picker. When isAppliDriver is
        // set, it also uploads the position.
        if (event != null) {
            BDLocation locationInfo = event.getLocation();
            // 得到定位信息
            mCity = locationInfo.getCity();
            double latitude = locationInfo.getLatitude();
            double longitude = locationInfo.getLongitude();
            String city = locationInfo.getCity();
            // The province is sent in the address slot of the save request.
            String address = locationInfo.getProvince();
            float speed = locationInfo.getSpeed();//速度 单位：km/h
            float radius = locationInfo.getRadius();
            Log.e("高德", "角度：" + radius + "\n速度：" + speed);
            mMynaviLatLng = new LatLng(latitude, longitude);

            startList.clear();
            startList.add(new BNRoutePlanNode.Builder()
                    .latitude(mMynaviLatLng.latitude)
                    .longitude(mMynaviLatLng.longitude)
                    .build());

            // Only positive latitude and longitude are uploaded, so a 0.0/0.0 fix is skipped, and
            // so is any western or southern position. The order id comes from preferences and
            // defaults to empty. A successful SAVEDIRVERPOSITION reply clears isFristSave.
            if (isAppliDriver) {
                if (isFristSave) {
                    String orderId = (String) SharedPreferencesUtils.getParam(this, "location_orderid", "");
                    if (longitude > 0.000 && latitude > 0.000) {
                        requestPostNet(RequestObjectFactory.saveDirverPosition(longitude, latitude, speed, radius, city, orderId, address));
                    }

                } else {
                    String orderId = (String) SharedPreferencesUtils.getParam(this, "location_orderid", "");
                    if (longitude > 0.000 && latitude > 0.000) {
                        requestPostNet(RequestObjectFactory.saveDirverPosition(longitude, latitude, speed, radius, city, orderId, address));
                    }

                }
            }
        }
    }

    private void goRoutePlan(double boardingLocationLat, double boardingLocationLon, double destinationLat, double destinationLon) {
        // Clears map overlays and the target but keeps startList, so the plan runs from the latest
        // origin to the pick-up point. The destination is only stored, for PassEngGetOnEvent.
        mMap.clear();
        endList.clear();
        mBoardingLocationLatLon = new LatLng(boardingLocationLat, boardingLocationLon);
        mDestinationLatLon = new LatLng(destinationLat, destinationLon);
        endList.add(new BNRoutePlanNode.Builder()
                .latitude(mBoardingLocationLatLon.latitude)
                .longitude(mBoardingLocationLatLon.longitude)
                .build());
        List<BNRoutePlanNode> totalList = new ArrayList<>();
        totalList.addAll(startList);
        totalList.addAll(endList);
        // The result reaches the handler, and code 8000 there switches to guidance.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(totalList, 1, null, handler);
    }


    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        // Any failed request hides the loading dialog. Code 201073 also hides the start button and
        // stops position uploads until a later driver-info success sets isAppliDriver again.
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.dismiss();
        }
        if (requestDate.code == 201073) {
            mBtn_query.setVisibility(View.GONE);
            isAppliDriver = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoticeMessageEvent event) {
        if (event != null) {
            // Flags sent from other screens: 0 resets to idle, 1 leaves guidance and shows the
            // stop button, 2 leaves guidance and reopens the free-ride dialog, 3 shows the manual
            // order list, 4 and 5 show the fast or free-ride waiting fragment, and 6 posts the
            // stop status. Other values are ignored.
            switch (event.getFlag()) {
                case 0:
                    isStartReceipt = false;
                    mFl_net_car.setVisibility(View.GONE);
                    mTv_stop_order.setVisibility(View.GONE);
                    mBtn_query.setVisibility(View.VISIBLE);
                    mMap.clear();
                    // Recentres the map after the overlays are cleared.
                    initAmapData();
                    break;
                case 1:
                    // Guidance is stopped before the map is made visible and the guide view
                    // hidden.
                    mAMapNavi.stopNavi();
                    mMap.clear();
                    mMapview.setVisibility(View.VISIBLE);
                    mGuideView.setVisibility(View.GONE);
                    mTv_stop_order.setVisibility(View.VISIBLE);
                    initAmapData();
                    break;
                case 2:
                    mAMapNavi.stopNavi();
                    mFl_net_car.setVisibility(View.GONE);
                    mBtn_query.setVisibility(View.VISIBLE);
                    mMapview.setVisibility(View.VISIBLE);
                    mGuideView.setVisibility(View.GONE);
                    initAmapData();
                    setDialogData("fire_train");
                    break;
                case 3:    //快车接单
                    mAMapNavi.stopNavi();
                    mMapview.setVisibility(View.VISIBLE);
                    mGuideView.setVisibility(View.GONE);
                    mFl_net_car.setVisibility(View.VISIBLE);
                    mTv_stop_order.setVisibility(View.VISIBLE);
                    mBtn_query.setVisibility(View.GONE);
                    initAmapData();
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    FragmentTransaction beginTransaction1 = fragmentManager1.beginTransaction();
                    OrderListFragment orderListFragment = new OrderListFragment();
                    beginTransaction1.replace(R.id.fl_net_car, orderListFragment);
                    // commitAllowingStateLoss lets the swap run even after onSaveInstanceState. In
                    // that case the change may be missing if the activity state is later restored.
                    beginTransaction1.commitAllowingStateLoss();
                    break;
                case 4:    //接收快车系统派单
                    // Flags 4 and 5 only replace the fragment and leave panel visibility as it is.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    SystemWaitOrderFragment systemWaitOrderFragment = new SystemWaitOrderFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("carModel", "fast");
                    systemWaitOrderFragment.setArguments(bundle2);
                    beginTransaction.replace(R.id.fl_net_car, systemWaitOrderFragment);
                    beginTransaction.commitAllowingStateLoss();
                    break;
                case 5:     //接收顺风车系统派单
                    FragmentManager fragmentManager2 = getSupportFragmentManager();
                    FragmentTransaction beginTransaction2 = fragmentManager2.beginTransaction();
                    SystemWaitOrderFragment systemWaitOrderFragment1 = new SystemWaitOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("carModel", "free");
                    systemWaitOrderFragment1.setArguments(bundle);
                    beginTransaction2.replace(R.id.fl_net_car, systemWaitOrderFragment1);
                    beginTransaction2.commitAllowingStateLoss();
                    break;

                case 6:     //停止接单
                    requestPostNet(RequestObjectFactory.updateReceiptOrderStatus(2));
                    break;
            }
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Uses the first route line only. Its distance is saved together with the picked
            // free-ride start and end, and the SAVEDRIVERDIRECTROUTESITE reply completes starting
            // receipt. A failed or empty search sends nothing.
            if (result.getRouteLines() != null) {
                if (result.getRouteLines().size() > 0) {
                    DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);
                    int distance = drivingRouteLine.getDistance();
                    int duration = drivingRouteLine.getDuration();
                    Log.e("预估时间", "时间：" + duration + "\n里程：" + distance);

                    if (mFreeEndLatLng != null && mFreeStartLatLng != null) {
                        // Argument order follows the request factory: end name and
                        // longitude/latitude, then start name and longitude/latitude, then
                        // distance.
                        requestPostNet(RequestObjectFactory.saveDriverDirectRouteSite(mFreeEndLocation, mFreeEndLatLng.longitude, mFreeEndLatLng.latitude, mFreeStartLocation, mFreeStartLatLng.longitude, mFreeStartLatLng.latitude, distance));
                    }
                }
            }
        }
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType) {
        // Both copied points must be set, otherwise a toast is shown and nothing is searched. Only
        // ROUTE_TYPE_DRIVE starts a search, and its result arrives in onGetDrivingRouteResult.
        if (mMFreeStartPoint == null) {
            ToastUtil.show(this, "定位中，稍后再试...");
            return;
        }
        if (mMFreeEndPoint == null) {
            ToastUtil.show(this, "终点未设置");
            return;
        }

        if (routeType == ROUTE_TYPE_DRIVE) {
            PlanNode stNode = PlanNode.withLocation(mMFreeStartPoint);
            PlanNode enNode = PlanNode.withLocation(mMFreeEndPoint);
            mRouteSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(TimerDriverRelayUserEvent event) {
        if (event != null) {
            // Flag 2 from the timer polls order messages for the driver role. The reply is handled
            // under GETORDERMSG.
            if (2 == event.getFlag()) {
                requestPostNet(RequestObjectFactory.getOrderMsg(null, "driver"));
            }
        }
    }


    @Override
    protected void onSuccess(int requsetCode, Object object) {
        super.onSuccess(requsetCode, object);
        // Dispatches on the request code. Each branch casts the object to the type its request
        // returns.
        switch (requsetCode) {
            case GETNETWORKCARDRIVERINFO:

                // Driver info, with status 1 pending and 2 approved. Receipt status, model and
                // accept mode are stored first because the trip query and the boolean overload
                // read them.
                if (object != null) {
                    if (mLoadAnimationDialog != null) {
                        mLoadAnimationDialog.dismiss();
                    }

                    NetWorkCarDriverInfo mainInfo = (NetWorkCarDriverInfo) object;
                    if (mainInfo != null) {
                        String status = mainInfo.getStatus();
                        // 接单状态; 1准备接单 2停止接单
                        mReceiptOrderStatus = mainInfo.getReceiptOrderStatus();
                        if (mReceiptOrderStatus == 1) {
                            isStartReceipt = true;
                        } else if (mReceiptOrderStatus == 2) {
                            isStartReceipt = false;
                        }
                        // 网约车模式;1快车 2顺风车
                        mNetworkCarModel = mainInfo.getNetworkCarModel();
                        isAppliDriver = true;

                        // mAcceptOrderMode 车源方式 1手动 2自动
                        mAcceptOrderMode = mainInfo.getAcceptOrderMode();

                        // The accept mode and car model are mirrored to the application and
                        // preferences only while receiving. For example, model 2 with mode 1
                        // stores ownOrder, fire_train and false.
                        if (isStartReceipt) {
                            if (mAcceptOrderMode == 1) {
                                mApplication.setSystemOrder("ownOrder");
                            } else if (mAcceptOrderMode == 2) {
                                mApplication.setSystemOrder("systemOrder");
                            }

                            if (mNetworkCarModel == 1) {
                                SharedPreferencesUtils.setParam(LoveCarOwnerActivity.this, "net_car_mode", "fast_train");
                            } else if (mNetworkCarModel == 2) {
                                SharedPreferencesUtils.setParam(LoveCarOwnerActivity.this, "net_car_mode", "fire_train");
                            }

                            if (mAcceptOrderMode == 1) {
                                SharedPreferencesUtils.setParam(LoveCarOwnerActivity.this, "order_system_and_own", false);
                            } else if (mAcceptOrderMode == 2) {
                                SharedPreferencesUtils.setParam(LoveCarOwnerActivity.this, "order_system_and_own", true);
                            }

                        }

                        String freezingAccountEndTime = mainInfo.getFreezingAccountEndTime();
                        //账号冻结结束时间晚于当前时间则禁止接单
                        if (!TextUtils.isEmpty(freezingAccountEndTime)) {
                            // Parses with the pattern shown in the default time zone. An end time
                            // later than now blocks receipt below.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                long time = format.parse(freezingAccountEndTime).getTime();
                                if (System.currentTimeMillis() < time) {
                                    isAccountEndTime = false;
                                } else {
                                    isAccountEndTime = true;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // 1-待审核 2-已审核
                        if ("1".equals(status)) {
                            mBtn_query.setVisibility(View.GONE);
                        } else if ("2".equals(status)) {

                            // An approved driver who is not frozen next asks for a trip in
                            // progress. The answer sets the panel in one of the two onSuccess
                            // overloads.
                            if (isAccountEndTime) {
                                if (mFl_net_car.getVisibility() == View.VISIBLE) {
                                    mBtn_query.setVisibility(View.GONE);
                                }
                                request(RequestObjectFactory.getMarchingOrder("driver"));
                            } else {
                                Toast.makeText(this, "您的账号处于封禁状态中，暂不能接单...", Toast.LENGTH_SHORT).show();
                                mBtn_query.setVisibility(View.GONE);
                            }

                        } else {
                            // Any status other than 1 or 2 also hides the start button.
                            mBtn_query.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case GETMARCHINGORDER:
                // Handles a trip in progress. Accepted plans to the pick-up point and Charging
                // plans straight to the destination; both show RelayUserNetFragment with the trip
                // details on the back stack. Any other status only hides the start button.
                if (object != null) {
                    mBtn_query.setVisibility(View.GONE);
                    MarchingOrderInfo marchingOrderInfo = (MarchingOrderInfo) object;
                    String driverUserId = marchingOrderInfo.getDriverUserId();
                    String orderStatus = marchingOrderInfo.getOrderStatus();
                    String marchId = marchingOrderInfo.getId();
                    double boardingLocationLat = marchingOrderInfo.getBoardingLocationLat();
                    double boardingLocationLon = marchingOrderInfo.getBoardingLocationLon();
                    double destinationLat = marchingOrderInfo.getDestinationLat();
                    double destinationLon = marchingOrderInfo.getDestinationLon();
                    String boardingLocation = marchingOrderInfo.getBoardingLocation();
                    String destination = marchingOrderInfo.getDestination();
                    String createDate = marchingOrderInfo.getCreateDate();
                    int passengerCount = marchingOrderInfo.getPassengerCount();
                    float estimatedFee = marchingOrderInfo.getEstimatedFee();
                    int estimatedMileage = marchingOrderInfo.getEstimatedMileage();
                    String sourcePhone = marchingOrderInfo.getSourcePhone();

                    if ("Accepted".equals(orderStatus)) {//已经接单，显示该界面
                        mFl_net_car.setVisibility(View.VISIBLE);
                        mTv_stop_order.setVisibility(View.GONE);
                        mMap.clear();
                        endList.clear();
                        endList.add(new BNRoutePlanNode.Builder()
                                .latitude(boardingLocationLat)
                                .longitude(boardingLocationLon)
                                .build());
                        Log.e("起点坐标集合", "起点坐标集合：" + startList.size());
                        // Stored so the boarding event can plan the second leg even when the trip
                        // was restored from the server.
                        mBoardingLocationLatLon = new LatLng(boardingLocationLat, boardingLocationLon);
                        mDestinationLatLon = new LatLng(destinationLat, destinationLon);
                        List<BNRoutePlanNode> totalList = new ArrayList<>();
                        // startList holds the origin set last: the database seed, the latest fix,
                        // or the pick-up point after boarding.
                        totalList.addAll(startList);
                        totalList.addAll(endList);
                        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(totalList, 1, null, handler);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        RelayUserNetFragment relayUserNetFragment = new RelayUserNetFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", marchId);
                        bundle.putString("destination", destination);
                        bundle.putString("boardingLocation", boardingLocation);
                        bundle.putString("createDate", createDate);
                        bundle.putInt("passengerCount", passengerCount);
                        bundle.putInt("estimatedMileage", estimatedMileage);
                        bundle.putFloat("estimatedFee", estimatedFee);
                        bundle.putString("sourcePhone", sourcePhone);
                        relayUserNetFragment.setArguments(bundle);
                        beginTransaction.replace(R.id.fl_net_car, relayUserNetFragment);
                        beginTransaction.addToBackStack(null);
                        beginTransaction.commitAllowingStateLoss();

                    } else if ("Charging".equals(orderStatus)) { // 计费中
                        mFl_net_car.setVisibility(View.VISIBLE);
                        mTv_stop_order.setVisibility(View.GONE);
                        mMap.clear();
                        endList.clear();
                        endList.add(new BNRoutePlanNode.Builder()
                                .latitude(destinationLat)
                                .longitude(destinationLon)
                                .build());
                        List<BNRoutePlanNode> totalList = new ArrayList<>();
                        totalList.addAll(startList);
                        totalList.addAll(endList);
                        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(totalList, 1, null, handler);

                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        RelayUserNetFragment relayUserNetFragment = new RelayUserNetFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", marchId);
                        bundle.putString("destination", destination);
                        bundle.putString("boardingLocation", boardingLocation);
                        bundle.putString("createDate", createDate);
                        bundle.putInt("passengerCount", passengerCount);
                        bundle.putInt("estimatedMileage", estimatedMileage);
                        bundle.putFloat("estimatedFee", estimatedFee);
                        // The extra state key tells the fragment that the trip is already
                        // charging.
                        bundle.putString("state", "Charging");
                        bundle.putString("sourcePhone", sourcePhone);
                        relayUserNetFragment.setArguments(bundle);
                        beginTransaction.replace(R.id.fl_net_car, relayUserNetFragment);
                        beginTransaction.addToBackStack(null);
                        beginTransaction.commitAllowingStateLoss();
                    }
                }
                break;
            case SAVEDIRVERPOSITION:
                if (object != null) {
                    isFristSave = false;
                }
                break;
            case UPDATERECIEPTORDERSTATUS://停止接单

                // Stop reply. It also clears location_free_save, so a free-ride driver has to pick
                // and save a route again before the next start.
                if (object != null) {
                    if (mLoadAnimationDialog != null) {
                        mLoadAnimationDialog.dismiss();
                    }


                    isStartReceipt = false;
                    SharedPreferencesUtils.setParam(this, "location_free_save", false);
                    mFl_net_car.setVisibility(View.GONE);
                    mTv_stop_order.setVisibility(View.GONE);
                    mBtn_query.setVisibility(View.VISIBLE);
                }
                break;
            case 673://开始接单
                if (object != null) {
                    // The fast model shows its fragment at once. The free-ride model goes on to
                    // the route search, and does nothing more if either picked point is unset.
                    isStartReceipt = true;
                    if (mNetworkCarModel == 1) {
                        if (mLoadAnimationDialog != null) {
                            mLoadAnimationDialog.dismiss();
                        }
                        if (mAcceptOrderMode == 2) {//快车系统派单
                            mApplication.setSystemOrder("systemOrder");
                            mBtn_query.setVisibility(View.GONE);
                            mFl_net_car.setVisibility(View.VISIBLE);
                            mTv_stop_order.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                            SystemWaitOrderFragment systemWaitOrderFragment = new SystemWaitOrderFragment();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("carModel", "fast");
                            systemWaitOrderFragment.setArguments(bundle1);
                            beginTransaction.replace(R.id.fl_net_car, systemWaitOrderFragment);
                            beginTransaction.commitAllowingStateLoss();
                        } else {
                            mBtn_query.setVisibility(View.GONE);
                            mFl_net_car.setVisibility(View.VISIBLE);
                            mTv_stop_order.setVisibility(View.VISIBLE);
                            mApplication.setSystemOrder("ownOrder");
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                            OrderListFragment orderListFragment = new OrderListFragment();
                            beginTransaction.replace(R.id.fl_net_car, orderListFragment);
                            beginTransaction.commitAllowingStateLoss();
                        }
                    } else if (mNetworkCarModel == 2 && mFreeEndLatLng != null && mFreeStartLatLng != null) {
                        //顺风车先计算起终点之间的驾车路线
                        mMFreeEndPoint = mFreeEndLatLng;
                        mMFreeStartPoint = mFreeStartLatLng;
                        searchRouteResult(ROUTE_TYPE_DRIVE);
                    }
                }
                break;
            case SAVEDRIVERDIRECTROUTESITE://开始接单成功

                // Starting a free-ride receipt finishes here. location_free_save records that a
                // route was saved, and the boolean overload checks it when the screen opens again.
                if (object != null) {
                    if (mLoadAnimationDialog != null) {
                        mLoadAnimationDialog.dismiss();
                    }

                    SharedPreferencesUtils.setParam(this, "location_free_save", true);
                    if (mAcceptOrderMode == 2) {//顺风车系统派单
                        mApplication.setSystemOrder("systemOrder");
                        mBtn_query.setVisibility(View.GONE);
                        mTv_stop_order.setVisibility(View.VISIBLE);
                        mFl_net_car.setVisibility(View.VISIBLE);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        SystemWaitOrderFragment systemWaitOrderFragment = new SystemWaitOrderFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("carModel", "free");
                        systemWaitOrderFragment.setArguments(bundle1);
                        beginTransaction.replace(R.id.fl_net_car, systemWaitOrderFragment);
                        beginTransaction.commitAllowingStateLoss();
                    } else if (mAcceptOrderMode == 1) {
                        mApplication.setSystemOrder("ownOrder");
                        mBtn_query.setVisibility(View.GONE);
                        mTv_stop_order.setVisibility(View.VISIBLE);
                        mFl_net_car.setVisibility(View.VISIBLE);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        OrderListFragment orderListFragment = new OrderListFragment();
                        beginTransaction.replace(R.id.fl_net_car, orderListFragment);
                        beginTransaction.commitAllowingStateLoss();
                    }

                }
                break;
            case DELETEMSG:
                // A successful delete only shows a confirmation toast.
                if (object != null) {
                    String deleteMsgResult = (String) object;
                    Toast.makeText(this, "删除消息成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case GETORDERMSG:
                // Of the message types, assignedOrder starts a trip as if it had been accepted.
                // The other two named types are only deleted, and unknown types are left alone.
                if (object != null) {
                    OrderMsgInfo orderMsgInfo = (OrderMsgInfo) object;
                    if (orderMsgInfo != null) {
                        String msgType = orderMsgInfo.getMsgType();
                        String orderId = orderMsgInfo.getOrderId();
                        final String boardingLocation = orderMsgInfo.getBoardingLocation();
                        final String boardingLocationLat = orderMsgInfo.getBoardingLocationLat();
                        final String boardingLocationLon = orderMsgInfo.getBoardingLocationLon();
                        String destination = orderMsgInfo.getDestination();
                        String destinationLat = orderMsgInfo.getDestinationLat();
                        String destinationLon = orderMsgInfo.getDestinationLon();
                        int passengerCount = orderMsgInfo.getPassengerCount();
                        float estimatedFee = orderMsgInfo.getEstimatedFee();
                        String createDate = orderMsgInfo.getCreateDate();
                        int estimatedMileage = orderMsgInfo.getEstimatedMileage();
                        String msgId = orderMsgInfo.getId();
                        String sourcePhone = orderMsgInfo.getSourcePhone();
                        String passengerPhone = orderMsgInfo.getPassengerPhone();
                        if ("assignedOrder".equals(msgType)) {
                            Log.e("系统派单", "系统派单：" + sourcePhone);
                            mApplication.setSystemOrder("ownOrder");
                            requestPostNet(RequestObjectFactory.deleteMsg(msgId));
                            // Coordinates arrive as strings and are parsed here. A null or
                            // non-numeric value makes parseDouble throw.
                            goRoutePlan(Double.parseDouble(boardingLocationLat), Double.parseDouble(boardingLocationLon), Double.parseDouble(destinationLat), Double.parseDouble(destinationLon));
                            mBtn_query.setVisibility(View.GONE);
                            mFl_net_car.setVisibility(View.VISIBLE);
                            mTv_stop_order.setVisibility(View.GONE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                            RelayUserNetFragment relayUserNetFragment = new RelayUserNetFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            bundle.putString("destination", destination);
                            bundle.putString("boardingLocation", boardingLocation);
                            bundle.putString("createDate", createDate);
                            bundle.putInt("passengerCount", passengerCount);
                            bundle.putInt("estimatedMileage", estimatedMileage);
                            bundle.putFloat("estimatedFee", estimatedFee);
                            // The passenger phone goes under the sourcePhone key that the trip
                            // branches above also fill.
                            bundle.putString("sourcePhone", passengerPhone);
                            relayUserNetFragment.setArguments(bundle);
                            beginTransaction.replace(R.id.fl_net_car, relayUserNetFragment);
                            beginTransaction.addToBackStack(null);
                            beginTransaction.commitAllowingStateLoss();

                        } else if ("notifyDriversOrderIsComming".equals(msgType)) {// 通知司机一个订单即将下发
                            requestPostNet(RequestObjectFactory.deleteMsg(msgId));
                        } else if ("passengerCanceled".equals(msgType)) {// 乘客撤销了订单
                            requestPostNet(RequestObjectFactory.deleteMsg(msgId));
                        }
                    }
                }
                break;
        }


    }

    @Override
    protected void onSuccess(int i, boolean b) {
        super.onSuccess(i, b);
        // For a GETMARCHINGORDER reply delivered through this overload, the panel is rebuilt from
        // the stored receipt status, model and accept mode. For example, receiving with model 2,
        // mode 2 and location_free_save true shows the free-ride waiting fragment; with it false,
        // the start button returns so a route can be picked.
        if (i == GETMARCHINGORDER) {
            if (mReceiptOrderStatus == 1) {  //开始接单
                if (mNetworkCarModel == 1) {    //当前为快车
                    if (mAcceptOrderMode == 2) {    //快车，系统派单
                        mApplication.setSystemOrder("systemOrder");
                        mBtn_query.setVisibility(View.GONE);
                        mFl_net_car.setVisibility(View.VISIBLE);
                        mTv_stop_order.setVisibility(View.VISIBLE);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        SystemWaitOrderFragment systemWaitOrderFragment = new SystemWaitOrderFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("carModel", "fast");
                        systemWaitOrderFragment.setArguments(bundle1);
                        beginTransaction.replace(R.id.fl_net_car, systemWaitOrderFragment);
                        beginTransaction.commitAllowingStateLoss();
                    } else {    //手动接单
                        mApplication.setSystemOrder("ownOrder");
                        mBtn_query.setVisibility(View.GONE);
                        mFl_net_car.setVisibility(View.VISIBLE);
                        mTv_stop_order.setVisibility(View.VISIBLE);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        OrderListFragment orderListFragment = new OrderListFragment();
                        beginTransaction.replace(R.id.fl_net_car, orderListFragment);
                        beginTransaction.commitAllowingStateLoss();
                    }
                } else if (mNetworkCarModel == 2) {   //当前为顺风车
                    // Preference defaults to false, so a free-ride driver who never saved a route
                    // falls into the start-button branches.
                    boolean isFreeRouteSaved = (boolean) SharedPreferencesUtils.getParam(this, "location_free_save", false);
                    if (mAcceptOrderMode == 2) {    //顺风车系统派单
                        if (isFreeRouteSaved) {
                            mApplication.setSystemOrder("systemOrder");
                            mFl_net_car.setVisibility(View.VISIBLE);
                            mBtn_query.setVisibility(View.GONE);
                            mTv_stop_order.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                            SystemWaitOrderFragment systemWaitOrderFragment = new SystemWaitOrderFragment();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("carModel", "free");
                            systemWaitOrderFragment.setArguments(bundle1);
                            beginTransaction.replace(R.id.fl_net_car, systemWaitOrderFragment);
                            beginTransaction.commitAllowingStateLoss();
                        } else {
                            mTv_stop_order.setVisibility(View.GONE);
                            mBtn_query.setVisibility(View.VISIBLE);
                            mFl_net_car.setVisibility(View.GONE);
                        }
                    } else if (mAcceptOrderMode == 1) { //手动接单
                        if (isFreeRouteSaved) {
                            mApplication.setSystemOrder("ownOrder");
                            mBtn_query.setVisibility(View.GONE);
                            mFl_net_car.setVisibility(View.VISIBLE);
                            mTv_stop_order.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                            OrderListFragment orderListFragment = new OrderListFragment();
                            beginTransaction.replace(R.id.fl_net_car, orderListFragment);
                            beginTransaction.commitAllowingStateLoss();
                        } else {
                            mTv_stop_order.setVisibility(View.GONE);
                            mBtn_query.setVisibility(View.VISIBLE);
                            mFl_net_car.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Not receiving, so the screen returns to the idle layout with only the start
                // button.
                mBtn_query.setVisibility(View.VISIBLE);
                mFl_net_car.setVisibility(View.GONE);
                mTv_stop_order.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FRISTCAR_OWN:     //选择起点
                // A null data intent, such as a cancelled pick, leaves the previous pick in place.
                // The POI address becomes both the dialog label and the site name sent with the
                // route.
                if (data != null) {
                    PoiInfo poiInfo = data.getParcelableExtra("poi");
                    mFreeStartLocation = poiInfo.getAddress();
                    mFreeStartLatLng = poiInfo.getLocation();
                    mTv_free_start_location.setText(mFreeStartLocation);
                }
                break;
            case REQUEST_FRISTCAR_END:
                if (data != null) {
                    PoiInfo poiInfo = data.getParcelableExtra("poi");
                    mFreeEndLocation = poiInfo.getAddress();
                    mFreeEndLatLng = poiInfo.getLocation();
                    mTv_free_end_location.setText(mFreeEndLocation);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the stop status, then releases the lists, map view and guidance. It also stops the
        // timer service and removes the EventBus registration made in onCreate.
        requestPostNet(RequestObjectFactory.updateReceiptOrderStatus(2));
        startList.clear();
        wayList.clear();
        endList.clear();
        mMapview.onDestroy();
        mAMapNavi.onDestroy(false);
        // Ends any running guidance without showing a prompt.
        mAMapNavi.forceQuitNaviWithoutDialog();
        if (mTimerService != null) {
            stopService(mTimerService);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapview.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the saved bundle passed to mMapview.onCreate.
        mMapview.onSaveInstanceState(outState);
    }

    @Override
    public void notifyOtherAction(int i, int i1, int i2, Object o) {

    }

    @Override
    public void onSpeedUpdate(String s, boolean b) {

    }

    @Override
    public void onRemainInfoUpdate(int i, int i1) {

    }

    @Override
    public void onRoadConditionInfoUpdate(double v, List<BNRoadCondition> list) {

    }

    @Override
    public void onRoadNameUpdate(String s) {

    }

    @Override
    public void onHighWayInfoUpdate(IBNaviListener.Action action, BNHighwayInfo bnHighwayInfo) {

    }

    @Override
    public void onMainSideBridgeUpdate(int i) {

    }

    @Override
    public void onLaneInfoUpdate(IBNaviListener.Action action, List<RGLineItem> list) {

    }

    @Override
    public void onNaviGuideEnd() {

    }

    @Override
    public void onFullViewWindowClick(boolean b) {

    }

    @Override
    public void onEnlargeMapUpdate(IBNaviListener.Action action, View view, String s, int i, String s1, Bitmap bitmap) {

    }

    @Override
    public void onFastExitWayInfoUpdate(IBNaviListener.Action action, String s, int i, String s1) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onNaviBackClick() {
        // Back from guidance returns to the map and recentres it. The lists and trip points stay,
        // so a later event can plan again.
        mGuideView.setVisibility(View.GONE);
        mMapview.setVisibility(View.VISIBLE);
        initAmapData();
    }

    @Override
    public void onMainInfoPanCLick() {

    }

    @Override
    public void onArriveDestination() {
        // Arrival also empties both lists. A location event must refill startList before the next
        // plan has an origin.
        mAMapNavi.stopNavi();
        startList.clear();
        endList.clear();
        mGuideView.setVisibility(View.GONE);
        mMapview.setVisibility(View.VISIBLE);
        initAmapData();
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onBottomBarClick(IBNaviViewListener.Action action) {

    }

    @Override
    public void onNaviSetting(boolean b) {

    }

    @Override
    public void onFullViewButtonClick(boolean b) {

    }

    @Override
    public void onDayNightChanged(IBNaviListener.DayNightMode dayNightMode) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGuideInfoUpdate(BNaviInfo naviInfo) {

    }
}
