/*
 * Lets the user book a ride: pick a start point, a destination and a passenger count, enter a
 * phone number, see an estimated fare, then place the order. The start point first comes from the
 * stored location row read in initSqlData. Later changes arrive either from SearchPoiActivity
 * results or from NoticeUpdateLocationEvent posts, and each one calls getEstimateOrderCost, which
 * runs an asynchronous driving-route search. onGetDrivingRouteResult takes the first route's
 * distance and duration and sends the fare-estimate request, and onSuccess then shows the fare and
 * enables booking. The order request's reply stores the order id in the application and moves on
 * to WaitForCarActivity.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.netcar.EstimateOrderCostInfo;
import com.torviza.seeyou.been.netcar.SaveOrderInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.event.netcar.NoticeCallCarEvent;
import com.torviza.seeyou.event.netcar.NoticeUpdateLocationEvent;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.ToastUtil;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreeRideCarFragment extends TBaseFragment implements View.OnClickListener,OnGetRoutePlanResultListener {

    private TextView mTv_own_location;
    private TextView mTv_end_location;
    private TextView mTv_person_num;
    private EditText mEt_phone;
    private Button mMBtn_query;
    /**
     * Request codes for the destination picker, the start picker and the passenger-count picker;
     * onActivityResult dispatches on them.
     */
    private final static int REQUEST_FREERIDE_END = 400;
    private final static int REQUEST_FREERIDE_OWN = 500;
    private final static int REQUEST_FREERIDE_BUSNUM=600;
    /**
     * Start point coordinates, sent in both the estimate request and the order request.
     */
    private double mMy_latitude;
    private double mMy_longitude;
    /**
     * City name from the stored location row, passed unchanged to the pickers and the fare page;
     * mMy_city holds the same name with "市" removed.
     */
    private String mCity;
    private String mMy_description;

    private double mDestinationLat;
    private double mDestinationLon;
    private String mDestination;
    /**
     * Start and destination points used for the route search. searchRouteResult refuses to search
     * until both are set.
     */
    private LatLng mMyLatLonPoint;
    private LatLng mDestinaLatLonPoint;
    private String mUserPhone;
    /**
     * City of the chosen start point. When non-null it takes precedence over mMy_city in the
     * estimate request.
     */
    private String mPoiCity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView= addContentView(inflater,container,R.layout.fragment_frist_car,getActivity());
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // onCreateView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Kept so that a new order id can be stored on the application later.
        mApplication= (SensorApplication) getActivity().getApplication();
        initView(mainView);
        // initSqlData writes into mTv_own_location, so initView must run first.
        initSqlData();
        initRouteView();
        return mainView;
    }

    private void initRouteView() {
        // Builds the route searcher once; later calls keep the existing one and its listener.
        if (mRouteSearch != null) {
            return;
        }
        mRouteSearch=RoutePlanSearch.newInstance();
        mRouteSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * Loads the start point from the first stored Location row, inserting a default row when the
     * table is empty, and copies that row's coordinates, city, province and address into the
     * fields.
     */
    private void initSqlData() {
        try {
            Dao<Location, Integer> locationDao = DBDaoUtils.getHelper(getActivity()).getLocationDao();
            QueryBuilder<Location, Integer> builder = locationDao.queryBuilder();
            try {
                Location location= builder.queryForFirst();
                if (null == location) {
                    //如果是空的插入一条北京天安门位置的数据
                    Location temp=new Location();
                    temp.setLon(116.404);
                    temp.setLat(39.915);
                    temp.setAddress("北京天安门");
                    locationDao.createOrUpdate(temp);
                }
            } catch (SQLException e) {
            }
            // Queried again so that a freshly inserted default row is read back the same way as an
            // existing row.
            Location location= builder.queryForFirst();
            mMy_latitude=location.getLat();
            mMy_longitude=location.getLon();
            mCity=location.getCity();
            mProvider=location.getProvince();
            mMy_description=location.getAddress();
            // mMyLatLonPoint feeds the route search, while mMyLatLng is the point that a picked
            // POI later replaces.
            mMyLatLonPoint=new com.baidu.mapapi.model.LatLng(mMy_latitude,mMy_longitude);
            mMyLatLng=new LatLng(mMy_latitude,mMy_longitude);
            if(!TextUtils.isEmpty(mCity)){
                // Removes every "市", e.g. "北京市" becomes "北京". mMy_city is the city sent with the
                // order and the fallback city for the estimate.
                mMy_city= mCity.replace("市","");
            }
            if (mMy_description!=null){
                // Shows only the part after the first "市": "北京市东城区" shows "东城区". With no "市",
                // indexOf gives -1 and substring(0) keeps the whole address.
                int i= mMy_description.indexOf("市");
                String s= mMy_description.substring(i+1);
                mTv_own_location.setText(s);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Delivered on the main thread, so views can be updated here. Type "start" updates the start
     * point; any other type updates the destination.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoticeUpdateLocationEvent event){
        if (event!=null){
            if ("start".equals(event.getType())){
                mMy_description=event.getAddress();
                mMy_latitude =event.getLat();
                mMy_longitude =event.getLon();
                // The event's city replaces mPoiCity even when it is null, which makes the
                // estimate fall back to mMy_city.
                mPoiCity=event.getCity();
                mMyLatLonPoint=new LatLng(mMy_latitude,mMy_longitude);
                if (mMy_description!=null){
                    int i= mMy_description.indexOf("市");
                    String s= mMy_description.substring(i+1);
                    // This path shows the full address rather than the text after "市".
                    mTv_own_location.setText(mMy_description);
                }
            }else {
                mDestination=event.getAddress();
                mDestinationLat=event.getLat();
                mDestinationLon=event.getLon();
                mDestinaLatLonPoint=new com.baidu.mapapi.model.LatLng(mDestinationLat,mDestinationLon);
                if (mDestination!=null){
                    int i=mDestination.indexOf("市");
                    String s=mDestination.substring(i+1);
                    mTv_end_location.setText(mDestination);
                }
            }
            // Re-estimates after either point changes. If the other point is still missing, the
            // search stops with a toast.
            getEstimateOrderCost();
        }

    }
    private LinearLayout mLl_estimate_cost;
    private TextView mTv_cost;
    private ImageView mIv_appli_driver;
    private TextView mTv_appli_driver;
    private TextView mTv_car_driver_service;
    private String ImageUrl="http://images.example/networkCar/recruit.png";
    private TextView mTv_distance;
    private void initView(View mainView) {
        mTv_own_location= (TextView) mainView.findViewById(R.id.tv_own_location);
        mTv_end_location= (TextView) mainView.findViewById(R.id.tv_end_location);
        mEt_phone= (EditText) mainView.findViewById(R.id.et_phone);
        mMBtn_query= (Button) mainView.findViewById(R.id.btn_query);
        mTv_person_num= (TextView) mainView.findViewById(R.id.tv_person_num);
        LinearLayout ll_busNum= (LinearLayout) mainView.findViewById(R.id.ll_busNum);
        mLl_estimate_cost= (LinearLayout) mainView.findViewById(R.id.ll_Estimate_cost);
        mTv_cost= (TextView) mainView.findViewById(R.id.tv_cost);
        TextView tv_standard_price= (TextView) mainView.findViewById(R.id.tv_price_standard);
        mTv_appli_driver= (TextView) mainView.findViewById(R.id.tv_appli_driver);
        mTv_car_driver_service= (TextView) mainView.findViewById(R.id.tv_car_driver_service);
        mIv_appli_driver= (ImageView) mainView.findViewById(R.id.iv_appli_driver);
        mTv_distance= (TextView) mainView.findViewById(R.id.tv_distance);
        mIv_appli_driver.setOnClickListener(this);
        mTv_appli_driver.setOnClickListener(this);
        tv_standard_price.setOnClickListener(this);
        mMBtn_query.setOnClickListener(this);
        mTv_own_location.setOnClickListener(this);
        mTv_end_location.setOnClickListener(this);
        ll_busNum.setOnClickListener(this);
        // Prefills the phone field with the saved "user_phone" preference, or leaves it empty when
        // none is saved.
        mUserPhone = (String) SharedPreferencesUtils.getParam(getActivity(), "user_phone", "");
        mEt_phone.setText(mUserPhone);
        ImageUtils.displayImage(getActivity(), ImageUrl, mIv_appli_driver, R.drawable.circlebk, R.drawable.circlebk);
    }
    /**
     * Flag 0 hides the driver-application image. Flag 1 shows it only while both the estimate
     * block and the service notice are hidden, so it never appears together with either. Other
     * flags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoticeCallCarEvent event){
        if (event!=null){
            switch (event.getFlag()){
                case 0:
                    mIv_appli_driver.setVisibility(View.GONE);
                    break;
                case 1:
                    int visibility=mLl_estimate_cost.getVisibility();
                    int visibility1=mTv_car_driver_service.getVisibility();
                    if (visibility == View.GONE&&visibility1==View.GONE){
                        mIv_appli_driver.setVisibility(View.VISIBLE);
                    }else {
                        mIv_appli_driver.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_FREERIDE_END:
                hideSoftKeyboard();
                if (data!=null){
                    // The chosen place comes back as a PoiInfo under the "poi" extra.
                    PoiInfo poi = (PoiInfo) data.getParcelableExtra("poi");
                    mDestination=poi.getAddress();
                    mMDestinaLatLng=poi.getLocation();
                    mDestinationLat=mMDestinaLatLng.latitude;
                    mDestinationLon=mMDestinaLatLng.longitude;
                    NoticeUpdateLocationEvent event=new NoticeUpdateLocationEvent();
                    event.setAddress(mDestination);
                    event.setLat(mDestinationLat);
                    event.setLon(mDestinationLon);
                    event.setType("end");
                    // This fragment is itself subscribed with MAIN mode, and onActivityResult runs
                    // on the main thread, so this post runs onMessageEvent right away. That
                    // handler shows the full address and starts an estimate; the lines below then
                    // replace the text with the trimmed address and estimate again.
                    EventBus.getDefault().post(event);
                    mDestinaLatLonPoint=new com.baidu.mapapi.model.LatLng(mDestinationLat,mDestinationLon);
                    if (mDestination!=null){
                        int i=mDestination.indexOf("市");
                        String s=mDestination.substring(i+1);
                        mTv_end_location.setText(s);
                    }
                    getEstimateOrderCost();
                }
                break;
            case REQUEST_FREERIDE_OWN:
                hideSoftKeyboard();
                if (data!=null){
                    PoiInfo poi = (PoiInfo) data.getParcelableExtra("poi");
                    mMy_description=poi.getAddress();
                    mMyLatLng=poi.getLocation();
                    String city=poi.getCity();
                    if(!TextUtils.isEmpty(city)){
                        // The picked POI's city has "市" stripped before it becomes the estimate
                        // city. An empty city leaves the previous mPoiCity.
                        mPoiCity= city.replace("市","");
                    }
                    mMy_latitude = mMyLatLng.latitude;
                    mMy_longitude = mMyLatLng.longitude;
                    mMyLatLonPoint=new com.baidu.mapapi.model.LatLng(mMy_latitude,mMy_longitude);
                    NoticeUpdateLocationEvent event=new NoticeUpdateLocationEvent();
                    event.setAddress(mMy_description);
                    event.setLat(mMy_latitude);
                    event.setLon(mMy_longitude);
                    event.setCity(mPoiCity);
                    event.setType("start");
                    // Same synchronous self-delivery as the destination case: onMessageEvent first
                    // shows the full start address, then the lines below show the trimmed one.
                    EventBus.getDefault().post(event);
                    if (mMy_description!=null){
                        int i= mMy_description.indexOf("市");
                        String s= mMy_description.substring(i+1);
                        mTv_own_location.setText(s);
                    }
                    getEstimateOrderCost();
                }
                break;
            case REQUEST_FREERIDE_BUSNUM:
                if (data!=null){
                    String personNum=data.getStringExtra("title");
                    mTv_person_num.setText(personNum);
                    // The label chosen in ChoiceInfoActivity is mapped back to a count by
                    // comparing it with the same string resources: the first three labels give "1"
                    // to "3" and the fourth gives "4". Any other label keeps the previous count.
                    if (getActivity().getString(R.string.OnePerson_0275).equals(personNum)){
                        this.personNum="1";
                    }else if (getActivity().getString(R.string.TwoPerson_0276).equals(personNum)){
                        this.personNum="2";
                    }else if (getActivity().getString(R.string.ThreePerson_0277).equals(personNum)){
                        this.personNum="3";
                    }else if (getActivity().getString(R.string.MoreThanFourPeople_0278).equals(personNum)){
                        this.personNum="4";
                    }
                    getEstimateOrderCost();
                }
                break;
        }
    }

    @Override
    protected void onFailure(RequestDate date) {
        super.onFailure(date);
        int code = date.code;
        // For failure code 201069 this hides the fare block and the application image, shows the
        // service notice and grays the button. It also clears isCallCar, so the book button only
        // shows a toast until a later estimate succeeds. Other failure codes change nothing here.
        if(code== 201069){
            mIv_appli_driver.setVisibility(View.GONE);
            mTv_car_driver_service.setVisibility(View.VISIBLE);
            mLl_estimate_cost.setVisibility(View.GONE);
            mMBtn_query.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_gray));
            isCallCar =false;
        }
    }
    //乘车人数
    private String personNum="1";
    private final int ROUTE_TYPE_DRIVE = 0x02;
    private RoutePlanSearch mRouteSearch;
    private void getEstimateOrderCost(){
        searchRouteResult(ROUTE_TYPE_DRIVE, 0);
    }
    /**
     * Needs both points; any route type other than ROUTE_TYPE_DRIVE returns without searching.
     */
    public void searchRouteResult(int routeType, int price) {
        if (mMyLatLonPoint == null) {
            ToastUtil.show(getActivity(), "定位中，稍后再试...");
            return;
        }
        if (mDestinaLatLonPoint == null) {
            ToastUtil.show(getActivity(), "终点未设置");
            return;
        }
        if (routeType == ROUTE_TYPE_DRIVE) {
            PlanNode stNode = PlanNode.withLocation(mMyLatLonPoint);
            PlanNode enNode = PlanNode.withLocation(mDestinaLatLonPoint);
            // The search runs asynchronously, and its result comes back to
            // onGetDrivingRouteResult.
            mRouteSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(stNode).to(enNode));
        }
    }
    /**
     * Defaults used by the order request until an estimate reply replaces them. The booking checks
     * treat a mileage of 0 as no destination.
     */
    private int mMileage=5000;
    private float mPayPrice=35;
    private int mEstimatedTimeMinutes=1800;
    private boolean isFrist=true;
    /**
     * Whether booking is allowed. It starts true, is set again by each estimate reply and is
     * cleared only by failure code 201069.
     */
    private boolean isCallCar=true;
    @Override
    protected void onSuccess(int request, Object result) {
        super.onSuccess(request, result);
        // Stores the order id on the application, opens WaitForCarActivity with that id and closes
        // the host activity.
        if (request==ATONCESAVEORDER){
            if (result != null) {
                SaveOrderInfo orderInfo= (SaveOrderInfo) result;
                if (orderInfo!=null){
                    String orderId=orderInfo.getOrderId();
                    mApplication.setOrderId(orderId);
                    Intent intent = new Intent(getActivity(), WaitForCarActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    finish();
                }
            }
        }else if (request==ESTIMATEORDERCOST){
            // Any estimate reply, even a null one, shows the fare block and re-enables booking;
            // only a non-null reply replaces the fare, mileage and time.
            mLl_estimate_cost.setVisibility(View.VISIBLE);
            mIv_appli_driver.setVisibility(View.GONE);
            mTv_car_driver_service.setVisibility(View.GONE);
            mMBtn_query.setBackgroundResource(R.drawable.bg_black_btn_selector);
            isCallCar =true;
            if (result!=null){
                EstimateOrderCostInfo estimateOrder=(EstimateOrderCostInfo)result;
                if (estimateOrder!=null){
                    mPayPrice = estimateOrder.getPayPrice();
                    estimateOrder.getCostTime();
                    mMileage=estimateOrder.getMileage();
                    mEstimatedTimeMinutes = estimateOrder.getEstimatedTimeMinutes();
                    // The float fare prints with a decimal, e.g. 35 shows "35.0".
                    mTv_cost.setText("￥ ："+ mPayPrice +"元");
                    Log.e("预估打车","费用："+ mPayPrice);
                }
            }
        }
    }
    private LatLng mMyLatLng;
    private LatLng mMDestinaLatLng;
    private String mMy_city;
    private String mProvider;
    private SensorApplication mApplication;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the route searcher and unregisters from EventBus, matching the setup done in
        // onCreateView.
        mRouteSearch.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_own_location:
                // Both pickers get the stored city and a pointType, and their results come back to
                // onActivityResult under the matching request code.
                Intent ownLocationIntent = new Intent(getActivity(), SearchPoiActivity.class);
                Bundle ownBundle = new Bundle();
                ownBundle.putInt("pointType", SearchPoiActivity.TYPE_START);
                ownBundle.putString("city", mCity);
                ownLocationIntent.putExtras(ownBundle);
                startActivityForResult(ownLocationIntent, REQUEST_FREERIDE_OWN);
                break;
            case R.id.tv_end_location:
                Intent endLocationIntent = new Intent(getActivity(), SearchPoiActivity.class);
                Bundle endBundle = new Bundle();
                endBundle.putInt("pointType", SearchPoiActivity.TYPE_DEST);
                endBundle.putString("city", mCity);
                endLocationIntent.putExtras(endBundle);
                startActivityForResult(endLocationIntent, REQUEST_FREERIDE_END);
                break;
            case R.id.btn_query:
                // When booking is not allowed, the button only shows a toast.
                if (isCallCar){
                    String phone= mEt_phone.getText().toString().trim();
                    // This local value only checks that a passenger label is shown; the request
                    // sends the field this.personNum.
                    String personNum = mTv_person_num.getText().toString().trim();
                    // Checks run in order and stop at the first failure: start address,
                    // destination, non-zero mileage, phone number, passenger label.
                    if (TextUtils.isEmpty(mMy_description)) {
                        showToast("请选择你当前位置");
                        return;
                    } else if (TextUtils.isEmpty(mDestination)) {
                        showToast(getString(R.string.PleaseChooseYourDestination_0223));
                        return;
                    }  else if (mMileage == 0) {
                        showToast(getString(R.string.PleaseChooseYourDestination_0223));
                        return;
                    }
                    else if (TextUtils.isEmpty(phone)) {
                        showToast(getString(R.string.PleaseEnterYourCellPhoneNumber_0099));
                        return;
                    } else if (TextUtils.isEmpty(personNum)) {
                        showToast("请选择人数");
                        return;
                    }
                    // Sends both points, the trimmed phone number, the passenger count and the
                    // last estimate's mileage, fare and time. The reply arrives in onSuccess as
                    // ATONCESAVEORDER.
                    requestPostNet(RequestObjectFactory.aTonceSaveOrder("2",mProvider, mMy_city, phone, this.personNum,
                            mMy_description, mMy_longitude, mMy_latitude, mDestination, mDestinationLon,
                            mDestinationLat, mMileage, mPayPrice, mEstimatedTimeMinutes));
                }else {
                    Toast.makeText(getActivity(),"该城市没有开通网约车服务",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_appli_driver:
                Intent intent = new Intent(getActivity(), CarSaveDriverInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_busNum:
                // Opens the passenger-count picker, and its chosen label returns under
                // REQUEST_FREERIDE_BUSNUM.
                Intent intent1 = new Intent(getActivity(), ChoiceInfoActivity.class);
                intent1.putExtra("type","personNum");
                startActivityForResult(intent1,REQUEST_FREERIDE_BUSNUM);
                break;
            case R.id.tv_price_standard:
                Intent price_standard = new Intent(getActivity(), CarNetH5Agreement.class);
                String H5url = "http://static.example/appCarMessage/otherCarPage.html";
                price_standard.putExtra("H5url", H5url);
                // The fare-standard page receives the stored city together with the page address.
                price_standard.putExtra("city",mCity);
                getActivity().startActivity(price_standard);
                break;
        }
    }
    /**
     * Only driving searches are started, so this and the other non-driving route callbacks do
     * nothing.
     */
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
    public void onGetDrivingRouteResult(DrivingRouteResult driveRouteResult) {
        // Uses only the first route, and only when the search reports no error and returned at
        // least one line. Otherwise no estimate is requested and the previous fare stays.
        if (driveRouteResult.error == SearchResult.ERRORNO.NO_ERROR && driveRouteResult.getRouteLines() != null
                && driveRouteResult.getRouteLines().size() > 0) {
            DrivingRouteLine drivingRouteLine = driveRouteResult.getRouteLines().get(0);
            int distance=drivingRouteLine.getDistance();
            int duration=drivingRouteLine.getDuration();
            // Integer division drops the fraction: 2500 shows "2公里", and 800 shows "800米".
            if (distance>=1000){
                mTv_distance.setText(distance/1000+"公里");
            }else {
                mTv_distance.setText(distance+"米");
            }
            Log.e("预估时间","时间："+duration+"\n里程："+distance+"\n城市："+ mMy_city +"\n");
            // The estimate city is mPoiCity when set, otherwise mMy_city. Distance and duration
            // come from the route, and the passenger count is parsed from personNum.
            request(RequestObjectFactory.getEstimateOrderCost(mPoiCity==null?mMy_city:mPoiCity, duration, mMy_description, mMy_longitude, mMy_latitude, mDestination, mDestinationLon, mDestinationLat, distance, 2,Integer.valueOf(personNum), 1));
        }
    }
    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }
}
