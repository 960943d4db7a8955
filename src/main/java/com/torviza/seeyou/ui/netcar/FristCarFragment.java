/*
 * Runs the ride-booking screen. It seeds the start point from the first stored Location row, lets
 * the user pick start, destination and passenger count through picker activities, and books a
 * ride. Each start or destination change goes through getEstimateOrderCost, which clears the
 * estimate and runs a Baidu driving route search. The route callback then asks the server for a
 * fare, and the fare reply fills the mileage, minutes and price fields that the call button
 * requires. A server check on each resume decides whether calling is allowed, and a saved order
 * hands its id to WaitForCarActivity before finish() is called.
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
import com.baidu.mapapi.utils.DistanceUtil;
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

/**
 * 首页--打车Fragment
 */
public class FristCarFragment  extends TBaseFragment implements View.OnClickListener
        ,OnGetRoutePlanResultListener{


    /**
     * These request codes tag the picker activities started in onClick and pick the branch in
     * onActivityResult. The two location codes are also passed to SearchPoiActivity as
     * "pointType".
     */
    private static final int REQUEST_FRISTCAR_END = 100; // 终点
    private static final int REQUEST_FRISTCAR_OWN = 200;//当前定位
    private static final int REQUEST_FRISTCAR_BUSNUM = 300;//乘车人数
    private TextView mTv_own_location;//当前位置
    private TextView mTv_end_location;//终点位置
    private EditText mEt_phone;
    private Button mMBtn_query;
    private LinearLayout mLl_estimate_cost;
    private TextView mTv_cost,mTv_car_driver_service,mTv_distance;
    private ImageView mIv_appli_driver;
    private TextView mTv_appli_driver;

    private String mUserPhone;

    private String mMy_description;
    private double mMy_latitude = 0;
    private double mMy_longitude = 0;
    private String mDestination;
    private LatLng mDestinaLatLonPoint;
    private LatLng mMyLatLonPoint;
    /**
     * Sent as the digit string in the order request and parsed with Integer.valueOf for the fare
     * request, so it must stay one of "1" to "4". It changes only when the picker returns a title
     * equal to one of the four passenger-count strings.
     */
    private String personNum = "1";//乘车人数  1：1人  2：2人   3：3人    4：4人以上
    private TextView mTv_person_num;
    private String mProvider;
    private String mCity;
    private String mPoiCity;
    private String mMy_city;
    /**
     * Only driving is searched; searchRouteResult ignores any other route type.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private RoutePlanSearch mRouteSearch;
    /**
     * mMDestinaLatLng is set only by the destination picker result, and mMyLatLng by the stored
     * location or the start picker. Both feed DistanceUtil in the route callback, while the route
     * search itself uses mMyLatLonPoint and mDestinaLatLonPoint.
     */
    private LatLng mMDestinaLatLng;
    private LatLng mMyLatLng;
    /**
     * The value -1 means no estimate for the current start and end yet. See the checks in onClick.
     */
    private int mMileage = -1;//里程  （单位：米）
    private int mEstimatedTimeMinutes = -1;//耗时(单位：分钟)
    /**
     * Compared with -1 by exact float equality in onClick. This holds because getEstimateOrderCost
     * assigns exactly -1.
     */
    private float mPayPrice = -1;//支付金额
    private double mDestinationLat;
    private double mDestinationLon;
    private LinearLayout mLl_busNum;
    private SensorApplication mApplication;
    private boolean isFrist = true;
    private String ImageUrl = "http://static.example/networkCar/recruit.png";
    /**
     * Starts true, so calling is allowed until a 201069 failure turns it off, and a successful
     * fare estimate turns it back on. While it is false the call button only shows a toast.
     */
    private boolean isCallCar = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views must exist before initSqlData runs, because initSqlData writes the start
        // address into mTv_own_location.
        View rootView = addContentView(inflater, container, R.layout.fragment_frist_car,getActivity());
        // Registered here and unregistered in onDestroy, so location events posted elsewhere reach
        // onMessageEvent for as long as the fragment lives.
        EventBus.getDefault().register(this);
        mApplication = (SensorApplication) getActivity().getApplication();
        initView(rootView);
        initSqlData();
        initRouteView();
        return rootView;
    }

    /**
     * Loads the start point from the first Location row. If the table is empty, a fixed fallback
     * row is written first, and then the row is read again so the fields come from the database.
     * Both start point fields get the same coordinates.
     */
    private void initSqlData() {
        try {
            Dao<Location, Integer> locationDao = DBDaoUtils.getHelper(getActivity())
                    .getLocationDao();
            QueryBuilder<Location, Integer> builder = locationDao.queryBuilder();
            Location location = null;
            try {
                // A SQLException on the first read or on the fallback write is swallowed, and the
                // second query below still runs.
                location = builder.queryForFirst();
                if (location == null) {
                    location = new Location();
                    location.setLon(116.404);
                    location.setLat(39.915);
                    location.setAddress("北京天安门");
                    locationDao.createOrUpdate(location);
                }
            } catch (SQLException e) {

            }

            location = builder.queryForFirst();
            mMy_latitude = location.getLat();
            mMy_longitude = location.getLon();
            mCity = location.getCity();
            mProvider = location.getProvince();
            mMy_description = location.getAddress();
            mMyLatLonPoint = new LatLng(mMy_latitude, mMy_longitude);

            mMyLatLng = new LatLng(mMy_latitude,mMy_longitude);

            // Every 市 is stripped to form mMy_city, which the order and fare requests use.
            // mMy_city stays null when the stored city is empty.
            if (!TextUtils.isEmpty(mCity)) {
                mMy_city = mCity.replace("市", "");
            }
            if(mMy_description!=null){
                // Only the text after the first 市 is shown: "X省Y市Z路" shows "Z路". With no 市,
                // indexOf gives -1, start+1 is 0, and the whole address is shown. The full address
                // is still kept for requests.
                int start = mMy_description.indexOf("市");
                String trim = mMy_description.substring(start+1);
                mTv_own_location.setText(trim);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断用户是否申请过当司机
         request(RequestObjectFactory.getNetworkCarDriverInfo());

    }

    private void initView(View rootView) {
        mTv_own_location = (TextView) rootView.findViewById(R.id.tv_own_location);
        mTv_end_location = (TextView) rootView.findViewById(R.id.tv_end_location);
        mEt_phone = (EditText) rootView.findViewById(R.id.et_phone);
        mMBtn_query = (Button) rootView.findViewById(R.id.btn_query);
        mTv_person_num = (TextView) rootView.findViewById(R.id.tv_person_num);
        mLl_busNum = (LinearLayout) rootView.findViewById(R.id.ll_busNum);
        mLl_estimate_cost = (LinearLayout) rootView.findViewById(R.id.ll_Estimate_cost);//预估车费布局
        mTv_cost = (TextView) rootView.findViewById(R.id.tv_cost);//预估车费
        TextView mTv_price_standard = (TextView) rootView.findViewById(R.id.tv_price_standard);//计费标准
        mTv_appli_driver = (TextView) rootView.findViewById(R.id.tv_appli_driver);
        mIv_appli_driver = (ImageView) rootView.findViewById(R.id.iv_appli_driver);
        mTv_car_driver_service = (TextView) rootView.findViewById(R.id.tv_car_driver_service);
        mTv_distance = (TextView) rootView.findViewById(R.id.tv_distance);//公里数

        mIv_appli_driver.setOnClickListener(this);
        mTv_appli_driver.setOnClickListener(this);
        mTv_price_standard.setOnClickListener(this);
        mMBtn_query.setOnClickListener(this);
        mTv_own_location.setOnClickListener(this);
        mTv_end_location.setOnClickListener(this);
        mLl_busNum.setOnClickListener(this);

        // Prefills the phone field with the stored "user_phone", or leaves it empty when none is
        // stored. The user may edit it before calling.
        mUserPhone = (String) SharedPreferencesUtils.getParam(getActivity(), "user_phone", "");
        mEt_phone.setText(mUserPhone);

        ImageUtils.displayImage(getActivity(),ImageUrl,mIv_appli_driver,R.drawable.circlebk,
                R.drawable.circlebk);


    }

    private void initRouteView() {
        mRouteSearch=RoutePlanSearch.newInstance();
        // The fragment is the listener, so driving results come back to onGetDrivingRouteResult.
        mRouteSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    protected void onFailure(RequestDate obj) {
        super.onFailure(obj);
        // Handles two server error codes after the base handling; any other code gets only the
        // base behaviour.
        switch (obj.code) {
            // Code 201069 disables calling. The service text replaces the fare panel, the apply
            // image hides, the button turns gray, and isCallCar stays false until a fare estimate
            // succeeds.
            case 201069://判断用户是否成为司机
                mTv_car_driver_service.setVisibility(View.VISIBLE);
                mLl_estimate_cost.setVisibility(View.GONE);
                mIv_appli_driver.setVisibility(View.GONE);
                mMBtn_query.setBackgroundColor(getActivity().getResources().
                        getColor(R.color.bg_gray));
                isCallCar = false;

                break;
            case 201073://未成为司机
                int lcostVisible = mLl_estimate_cost.getVisibility();
                int tvVisibility = mTv_car_driver_service.getVisibility();
                // The apply image is shown only when neither the fare panel nor the service text
                // is visible, so it never overlaps either of them.
                if(lcostVisible == View.GONE && tvVisibility == View.GONE){
                    mIv_appli_driver.setVisibility(View.VISIBLE);
                }else{
                    mIv_appli_driver.setVisibility(View.GONE);
                }


                // Posts 1 to other subscribers; the success path of the same driver-info request
                // posts 0.
                EventBus.getDefault().post(new NoticeCallCarEvent(1));
                break;
        }
    }

    /**
     * Receives location changes from other screens and from this fragment's own picker results,
     * since the fragment itself is registered. A type of "start" replaces the start address,
     * coordinates and mPoiCity; any other type is treated as the destination. Here the city is
     * taken as sent, without stripping 市.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoticeUpdateLocationEvent event){
        if(event!=null){
            if("start".equals(event.getType())){
                mMy_description = event.getAddress();
                mMy_latitude = event.getLat();
                mMy_longitude = event.getLon();
                mPoiCity = event.getCity();
                mMyLatLonPoint = new LatLng(mMy_latitude, mMy_longitude);
                if(mMy_description!=null){
                    int start = mMy_description.indexOf("市");
                    String trim = mMy_description.substring(start+1);
                    mTv_own_location.setText(trim);
                }
            }else{
                mDestination = event.getAddress();
                mDestinationLat = event.getLat();
                mDestinationLon = event.getLon();
                // Only mDestinaLatLonPoint is updated on this path, not mMDestinaLatLng, so the
                // DistanceUtil input keeps its previous value.
                mDestinaLatLonPoint = new LatLng(mDestinationLat, mDestinationLon);
                if(mDestination!=null){
                    int end = mDestination.indexOf("市");
                    String trim = mDestination.substring(end+1);
                    mTv_end_location.setText(trim);
                }
            }
            // Both branches re-estimate. The search does nothing while either point is still
            // missing.
            getEstimateOrderCost();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled by request code without checking resultCode. A null Intent, or one
        // without a "poi" extra, leaves everything unchanged.
        switch (requestCode) {
            case REQUEST_FRISTCAR_END://从网约车选择地点
                hideSoftKeyboard();
                if (data != null) {
                    PoiInfo poi = data.getParcelableExtra("poi");
                    if (poi != null){
                        mDestination = poi.getAddress();
                        mMDestinaLatLng = poi.getLocation();
                        mDestinationLat = mMDestinaLatLng.latitude;
                        mDestinationLon = mMDestinaLatLng.longitude;


                        // Broadcasts the new destination with type "end" to keep other subscribers
                        // in step. Because this is a main-thread post to a MAIN subscriber, this
                        // fragment's own onMessageEvent runs too and repeats the same update and
                        // estimate.
                        NoticeUpdateLocationEvent event = new NoticeUpdateLocationEvent();
                        event.setAddress(mDestination);
                        event.setLat(mDestinationLat);
                        event.setLon(mDestinationLon);
                        event.setType("end");
                        EventBus.getDefault().post(event);

                        mDestinaLatLonPoint = new LatLng(mDestinationLat, mDestinationLon);
                        if(mDestination!=null){
                            int start = mDestination.indexOf("市");
                            String trim = mDestination.substring(start+1);
                            mTv_end_location.setText(trim);
                        }
                        getEstimateOrderCost();
                    }

                }
                break;
            case REQUEST_FRISTCAR_OWN://从网约车选择地点
                hideSoftKeyboard();
                if (data != null) {
                    PoiInfo poi = data.getParcelableExtra("poi");
                    if (poi != null){
                        mMy_description = poi.getAddress();
                        mMyLatLng = poi.getLocation();
                        String city = poi.getCity();
                        // 市 is stripped only when a city is present. An empty city keeps the
                        // previous mPoiCity, which then wins over mMy_city in the fare request.
                        if(!TextUtils.isEmpty(city)){
                            mPoiCity = city.replace("市","");
                        }

                        mMy_latitude = mMyLatLng.latitude;
                        mMy_longitude = mMyLatLng.longitude;

                        NoticeUpdateLocationEvent event = new NoticeUpdateLocationEvent();
                        event.setAddress(mMy_description);
                        event.setLat(mMy_latitude);
                        event.setLon(mMy_longitude);
                        event.setCity(mPoiCity);
                        event.setType("start");
                        EventBus.getDefault().post(event);


                        mMyLatLonPoint = new LatLng(mMy_latitude, mMy_longitude);

                        if(mMy_description!=null){
                            int start = mMy_description.indexOf("市");
                            String trim = mMy_description.substring(start+1);
                            mTv_own_location.setText(trim);
                        }

                        getEstimateOrderCost();
                    }

                }
                break;
            case REQUEST_FRISTCAR_BUSNUM://选择乘车人数
                if(data!=null){
                    // The returned "title" is shown as is, but personNum changes only when the
                    // title equals one of the four localized strings. Any other text leaves the
                    // previous count in place.
                    String person_num = data.getStringExtra("title");
                    mTv_person_num.setText(person_num);

                    String one_person = getActivity().getString(R.string.OnePerson_0275);
                    String two_person = getActivity().getString(R.string.TwoPerson_0276);
                    String three_person = getActivity().getString(R.string.ThreePerson_0277);
                    String four_person = getActivity().getString(R.string.MoreThanFourPeople_0278);
                    if (one_person.equals(person_num)){
                        personNum = "1"; //乘车人数  1：1人  2：2人   3：3人    4：4人以上

                    }else if(two_person.equals(person_num)){
                        personNum = "2";
                    }else if(three_person.equals(person_num)){
                        personNum = "3";
                    }else if(four_person.equals(person_num)){
                        personNum = "4";
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Clears the three estimate fields before searching, so the fare for the old points is not
     * kept. They are filled again only by the fare reply in onSuccess.
     */
    private void getEstimateOrderCost() {
        mMileage = -1;
        mEstimatedTimeMinutes = -1;
        mPayPrice = -1;
        searchRouteResult(ROUTE_TYPE_DRIVE);


    }

    /**
     * Starts an asynchronous driving search from the start point to the destination, and the
     * answer arrives in onGetDrivingRouteResult. Without a start point it shows a toast; without a
     * destination it returns silently.
     */
    public void searchRouteResult(int routeType) {

        if (mMyLatLonPoint == null) {
            ToastUtil.show(getActivity(),getString(R.string.words_0019));
            return;
        }
        if (mDestinaLatLonPoint == null) {
            return;
        }
        PlanNode stNode = PlanNode.withLocation(mMyLatLonPoint);
        PlanNode enNode = PlanNode.withLocation(mDestinaLatLonPoint);

        if (routeType == ROUTE_TYPE_DRIVE) {
            mRouteSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and releases the route search, undoing onCreateView and
        // initRouteView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mRouteSearch != null) {
            mRouteSearch.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Both location pickers open the same activity with the stored city; only pointType and
        // the request code tell start from end.
        switch (v.getId()) {
            case R.id.tv_own_location://选择起点
                Intent intent = new Intent(getActivity(), SearchPoiActivity.class);
                Bundle own_bundle = new Bundle();
                own_bundle.putInt("pointType", REQUEST_FRISTCAR_OWN);
                own_bundle.putString("city", mCity);
                intent.putExtras(own_bundle);
                startActivityForResult(intent, REQUEST_FRISTCAR_OWN);
                break;
            case R.id.tv_end_location://选择终点
                Intent end_intent = new Intent(getActivity(), SearchPoiActivity.class);
                Bundle end_bundle = new Bundle();
                end_bundle.putInt("pointType", REQUEST_FRISTCAR_END);
                end_bundle.putString("city", mCity);
                end_intent.putExtras(end_bundle);
                startActivityForResult(end_intent, REQUEST_FRISTCAR_END);
                break;
            case R.id.ll_busNum:
                Intent ll_intent = new Intent(getActivity(), ChoiceInfoActivity.class);
                ll_intent.putExtra("type", "personNum");
                startActivityForResult(ll_intent, REQUEST_FRISTCAR_BUSNUM);
                break;
            case R.id.btn_query://确定呼叫
                // The checks run in order, and the first failure shows its toast and stops. The
                // start-address check and the three estimate checks share one message. All three
                // estimate fields must hold a fare reply's values before the order goes out.
                if(isCallCar){
                    String phone = mEt_phone.getText().toString().trim();
                    String personNumber = mTv_person_num.getText().toString().trim();
                    if (TextUtils.isEmpty(mMy_description)) {
                        showToast(getString(R.string.words_0017));
                        return;
                    }

                    if (TextUtils.isEmpty(mDestination)) {
                        showToast(getString(R.string.PleaseChooseYourDestination_0223));
                        return;
                    }

                    if (mMileage == -1) {
                        showToast(getString(R.string.words_0017));
                        return;
                    }

                    if (mEstimatedTimeMinutes == -1) {
                        showToast(getString(R.string.words_0017));
                        return;
                    }
                    if (mPayPrice == -1) {
                        showToast(getString(R.string.words_0017));
                        return;
                    }

                    if (TextUtils.isEmpty(phone)) {
                        showToast(getString(R.string.PleaseEnterYourCellPhoneNumber_0099));
                        return;
                    }
                    if (TextUtils.isEmpty(personNumber)) {
                        showToast(getString(R.string.words_0018));
                        return;
                    }


                    // The order uses personNum rather than the passenger text, and mMy_city rather
                    // than mPoiCity. The reply comes to onSuccess under ATONCESAVEORDER.
                    requestPostNet(RequestObjectFactory.aTonceSaveOrder("1", mProvider, mMy_city, phone, personNum, mMy_description,
                            mMy_longitude, mMy_latitude, mDestination, mDestinationLon, mDestinationLat, mMileage,
                            mPayPrice, mEstimatedTimeMinutes));
                }else{
                    Toast.makeText(getActivity(),getString(R.string.words_0020),Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.iv_appli_driver:
                startActivity(new Intent(getActivity(),CarSaveDriverInfoActivity.class));
                break;
            case R.id.tv_price_standard:
                Intent h5Intent = new Intent(getActivity(), CarNetH5Agreement.class);
                h5Intent.putExtra("city",mCity);
                h5Intent.putExtra("H5url", "http://h5.example/appCarMessage/quicklyCarPage.html");
                getActivity().startActivity(h5Intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSuccess(int what, Object obj) {
        super.onSuccess(what, obj);
        // Each branch returns early on a null result.
        switch (what) {
            case ATONCESAVEORDER://保存订单
                if (obj == null) {
                    return;
                }
                // The order id is stored on the application, then WaitForCarActivity starts with
                // the same id, and finish() follows, so this screen is left once an order is
                // saved.
                SaveOrderInfo info = (SaveOrderInfo) obj;
                if (info != null) {
                    String orderId = info.getOrderId();
                    if (mApplication != null) {
                        mApplication.setOrderId(orderId);
                    }
                    Intent intent = new Intent(getActivity(), WaitForCarActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    finish();
                }
                break;
            case ESTIMATEORDERCOST://获取预估车费
                if (obj == null) {
                    return;
                }
                    // A fare reply re-enables calling: it shows the fare panel, hides the service
                    // text and apply image, restores the black button and sets isCallCar, undoing
                    // a 201069 failure.
                    mLl_estimate_cost.setVisibility(View.VISIBLE);
                    mTv_car_driver_service.setVisibility(View.GONE);
                    mIv_appli_driver.setVisibility(View.GONE);
                    mMBtn_query.setBackgroundResource(R.drawable.bg_black_btn_selector);
                isCallCar = true;

                EstimateOrderCostInfo cost_info = (EstimateOrderCostInfo) obj;
                if (cost_info != null) {
                    // These three values are the ones the call button checks.
                    mPayPrice = cost_info.getPayPrice();
                    int costTime = cost_info.getCostTime();
                    mMileage = cost_info.getMileage();
                    mEstimatedTimeMinutes = cost_info.getEstimatedTimeMinutes();

                    String countryCode = (String) SharedPreferencesUtils.getParam(getActivity(),"country","");
                    // The currency sign depends only on the stored "country" value. "65" gives
                    // "$"; anything else, including a missing value, gives "￥".
                    if("65".equals(countryCode)){
                        mTv_cost.setText("$"+" ："+mPayPrice);
                    }else {
                        mTv_cost.setText("￥"+" ："+mPayPrice);
                    }
                }
                break;
            case GETNETWORKCARDRIVERINFO://用户申请当司机
                if(obj==null){
                    return;
                }

                // A non-null driver-info reply hides the apply image and posts NoticeCallCarEvent
                // with 0.
                mIv_appli_driver.setVisibility(View.GONE);

                EventBus.getDefault().post(new NoticeCallCarEvent(0));
                break;
        }
    }

    /**
     * 规划线路结果回调
     *
     * @param drivingRouteResult
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Uses the first route line. It shows that line's distance and sends its distance and
        // duration to the fare request. On an error or an empty route list nothing happens, so the
        // estimate fields stay at -1 and calling stays blocked.
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null
                    && drivingRouteResult.getRouteLines().size() > 0) {
                DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                int mileage = drivingRouteLine.getDistance();
                int estimatedTimeMinutes = drivingRouteLine.getDuration();
                Log.e("预估时间", "时间：" + estimatedTimeMinutes+"\n里程："+mileage);

                // Kilometres use integer division, so 2500 m shows "2公里" and 999 m shows "999米".
                if (mileage >= 1000) {
                    mTv_distance.setText((mileage / 1000) + "公里");
                } else {
                    mTv_distance.setText((mileage) + "米" );
                }

                double distance = DistanceUtil.getDistance(mMyLatLng, mMDestinaLatLng);
                // mPoiCity is set by a start change and is used instead of the stored city
                // whenever it is not null. The passenger count goes in as a number parsed from
                // personNum.
                request(RequestObjectFactory.getEstimateOrderCost(null == mPoiCity?mMy_city:mPoiCity, estimatedTimeMinutes, mMy_description, mMy_longitude,
                        mMy_latitude, mDestination, mDestinationLon, mDestinationLat, mileage,1, Integer.valueOf(personNum),1));
            }
        }
    }

    /**
     * Only driving searches are started, so this and the other non-driving route callbacks have
     * nothing to handle.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
