/*
 * Shows a driver the pending ride orders near them and lets them grab one. On creation it reads
 * the saved city and coordinates from preferences and requests the "Pending" list. Each timer
 * event then lowers a 30-tick countdown and requests the list again, until a non-empty list
 * arrives or the count runs out; at that point an empty message and a continue button appear.
 * Location events keep the city and coordinates current for those polls. Tapping a row copies that
 * order's fields into the fragment and sends a grab request, and on success those same fields feed
 * a route event and the arguments of the pickup fragment that replaces this one.
 */
package com.torviza.seeyou.ui.netcar.driverinfo.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.netcar.OrderListAdapter;
import com.torviza.seeyou.been.netcar.driver.OrderInfoList;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.event.netcar.RouteInfoEvent;
import com.torviza.seeyou.event.timer.TimerDrverOrderListEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends TBaseFragment implements OrderListAdapter.OnPlayClickListener,View.OnClickListener{
    private ListView mListview;
    private SensorApplication mApplication;
    private TextView mTv_empty;
    private Button mBtn_go_on;
    //type： 订单类型  pageNo：页码 count：条数 cityName：城市名 latitude：纬度 longitude：经度
    private static final int pageNo = 1;  //页码
    private static final int PageNum = 10; //条数
    private String mCity;  //城市名
    private double mLatitude;  //纬度
    private double mLongitude;  //经度
    private ArrayList<OrderInfoList> mMList; //订单列表

    //30秒等待摇号  超过30秒后 无人摇号
    private int recLen = 30;//计时器
    private boolean isGoOnWait = true;

    private FragmentManager mFragmentManager;
    OrderListAdapter listAdapter = null;  //列表 适配器
    /**
     * The order fields from here down are filled by onItemClick and read back only when the grab
     * request succeeds, so they always describe the most recently tapped row.
     */
    private String mOrderId;//订单Id
    private String mCreateDate;//创建时间
    private String mDestination;//目的地
    private String mBoardingLocation;//上车地点
    private int mPassengerCount ;//乘客数
    private int mTotalMileage;//总里程
    private int mEstimatedMileage;//预估里程
    private float mEstimatedFee;//预估收费
    private double mBoardingLocationLat;  //出发地 纬度
    private double mBoardingLocationLon;  //出发地 经度
    private double mDestinationLat; //目的地 纬度
    private double mDestinationLon; //目的地 经度
    private String mSourcePhone;  //来源电话
    private double mLat; //纬度
    private double mLon; //经度

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置布局
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderlist, container, false);
        // EventBus rejects a second registration of the same subscriber. onCreateView runs again
        // when back navigation returns to this list from the pickup fragment without the fragment
        // being destroyed, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mApplication = (SensorApplication) getActivity().getApplication();
        // Marks the application as being on the order list while this fragment is active; onStop
        // sets the marker back to "onDefault".
        mApplication.setWaitForCar("orderList");
        mFragmentManager = getFragmentManager();
        //订单列表
        initview(v);
        //请求列表数据
        initData();
        return v;
    }

    private void initview(View v) {
        mListview = (ListView) v.findViewById(R.id.lv_listview);
        mTv_empty = (TextView) v.findViewById(R.id.tv_empty);
        mBtn_go_on = (Button) v.findViewById(R.id.btn_go_on);

        mBtn_go_on.setOnClickListener(this);
    }

    private void initData() {
        mCity = (String) SharedPreferencesUtils.getParam(getActivity(),"location_city","");
        String location_lon = (String) SharedPreferencesUtils.getParam(getActivity(), "location_lon", "");
        String location_lat = (String) SharedPreferencesUtils.getParam(getActivity(), "location_lat", "");
        // The coordinates are stored as strings in preferences and parsed here. They are replaced
        // by live values as soon as a location event arrives.
        mLongitude = Double.parseDouble(location_lon);
        mLatitude = Double.parseDouble(location_lat);

        //请求列表数据
        request(RequestObjectFactory.getOrderList("Pending",mLongitude,mLatitude,mCity));
    }

    //倒计时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerDrverOrderListEvent event){
        // Starting at 30, the first tick makes the count 29 and polls again. The thirtieth tick
        // without a non-empty response brings it to 0, so the list is hidden and the "no order
        // here" text and the continue button are shown. Later ticks keep lowering the count and
        // apply the same empty state again.
        if (event != null) {
            recLen--;
            if (recLen>0){
                Log.e("倒计时","倒计时1："+recLen);
                request(RequestObjectFactory.getOrderList("Pending",mLongitude,mLatitude,mCity));
            }else {
                Log.e("倒计时","倒计时2："+recLen);
                mListview.setVisibility(View.GONE);
                mTv_empty.setVisibility(View.VISIBLE);
                mBtn_go_on.setVisibility(View.VISIBLE);
                mTv_empty.setText(getString(R.string.ThereIsNoOrderHereTryAnotherPlace_0158));
            }
        }
    }


    //回调定位数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaiduMapLocationInfo location) {
        if (location != null) {
            BDLocation bdLocation = location.getLocation();
            // These values are only stored here; they take effect on the next timer-driven poll.
            mCity = bdLocation.getCity();
            mLatitude = bdLocation.getLatitude();
            mLongitude = bdLocation.getLongitude();
        }
    }
    //请求成功 获取到 服务器的数据
    @Override
    protected void onSuccess(int reqCode, Object res) {
        super.onSuccess(reqCode, res);
        switch (reqCode){
            case GETORDERLIST:
                //获取订单列表 成功
                if (res != null) {
                    // Any non-null result for this request is cast to a list of orders.
                    mMList = (ArrayList<OrderInfoList>) res;
                    if(mMList != null && mMList.size() !=0){
                        // Receiving orders restarts the countdown, so polling continues for
                        // another 30 ticks.
                        recLen = 30;

                        // A new adapter is built for each non-empty response, which is why the
                        // click listener is attached again every time.
                        listAdapter = new OrderListAdapter(getActivity(), mMList);
                        mListview.setAdapter(listAdapter);
                        //请求到数据  列表显示 等待提示消失
                        mListview.setVisibility(View.VISIBLE);
                        mTv_empty.setVisibility(View.GONE);
                        mBtn_go_on.setVisibility(View.GONE);

                        listAdapter.setOnPlayClickListener(this);
                    }else {
                        // An empty list clears the existing adapter but leaves the visibility
                        // unchanged and the countdown running.
                        if (listAdapter != null) {
                            //数据重置
                            listAdapter.setData(null);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                }

                break;
            case GETROBBINGORDER:
                //抢单  成功

                //发送路线事件
                RouteInfoEvent event = new RouteInfoEvent();
                event.setBoardingLocation(mBoardingLocation);
                event.setDestination(mDestination);
                event.setBoardingLocationLat(mBoardingLocationLat);
                event.setBoardingLocationLon(mBoardingLocationLon);
                event.setDestinationLat(mDestinationLat);
                event.setDestinationLon(mDestinationLon);

                //发送事件  传递数据
                EventBus.getDefault().post(event);


                //跳转 接送乘客
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                RelayUserNetFragment fragment = new RelayUserNetFragment();
                //传递订单参数
                Bundle bundle = new Bundle();
                bundle.putString("orderId",mOrderId);
                bundle.putString("destination",mDestination);
                bundle.putString("boardingLocation",mBoardingLocation);
                bundle.putString("createDate",mCreateDate);
                bundle.putInt("passengerCount",mPassengerCount);
                bundle.putDouble("totalMileage",mTotalMileage);
                bundle.putInt("estimatedMileage",mEstimatedMileage);
                bundle.putFloat("estimatedFee",mEstimatedFee);
                bundle.putString("sourcePhone",mSourcePhone);
                fragment.setArguments(bundle);

                transaction.replace(R.id.fl_net_car, fragment);
                // The back stack entry lets back navigation return to this list.
                // commitAllowingStateLoss still performs the swap if the response arrives after
                // the activity has saved its state.
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();

                break;
        }
    }



    @Override
    public void onStop() {
        super.onStop();
        mApplication.setWaitForCar("onDefault");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int positon) {
        //记录所选订单信息 并抢单
        if (mMList != null && mMList.size() > 0){
            // The tapped position indexes straight into mMList, the list the current adapter was
            // built from.
            OrderInfoList listbean = mMList.get(positon);

            mCreateDate = listbean.getCreateDate();
            mDestination = listbean.getDestination();
            mBoardingLocation = listbean.getBoardingLocation();
            mPassengerCount = listbean.getPassengerCount();
            mTotalMileage = listbean.getTotalMileage();
            mEstimatedMileage = listbean.getEstimatedMileage();
            mEstimatedFee = listbean.getEstimatedFee();
            mOrderId = listbean.getId();

            mBoardingLocationLat = listbean.getBoardingLocationLat();
            mBoardingLocationLon = listbean.getBoardingLocationLon();
            mDestinationLat = listbean.getDestinationLat();
            mDestinationLon = listbean.getDestinationLon();
            mSourcePhone = listbean.getSourcePhone();  //电话
            String passengerPhone = listbean.getPassengerPhone();
            Log.e("电话","乘客电话："+ mSourcePhone+"\npassPhone:"+passengerPhone);


            //抢单   调用抢单接口
            requestPostNet(RequestObjectFactory.getRobbingOrder(mOrderId));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_go_on:
                // Resetting the count makes the next timer tick poll again, and the text switches
                // to the "matching an order" message while the driver waits.
                recLen = 30;
                mListview.setVisibility(View.VISIBLE);
                mTv_empty.setVisibility(View.VISIBLE);
                mBtn_go_on.setVisibility(View.GONE);
                mTv_empty.setText(getString(R.string.TheSystemIsMatchingTheRightOrderForYou_0094));
                break;

        }

    }
}
