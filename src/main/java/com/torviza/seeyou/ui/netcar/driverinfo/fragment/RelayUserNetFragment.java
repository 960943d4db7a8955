/*
 * Shows a driver's current trip in two phases: going to pick the passenger up (relay view) and
 * carrying them to the destination (transport view). initData fills both views from the fragment
 * arguments and opens directly in the transport phase when the order state is "Charging". Timer
 * events poll the server for order messages on every tick and, once the passenger is on board,
 * also poll the running fare. onSuccess handles every response by request code: it updates the
 * on-screen figures, saves the pick-up position, or replaces the fl_net_car container with
 * ReachTargetFragment when the trip ends or is cancelled. The fragment registers on EventBus in
 * onCreateView and unregisters in onDestroy, and it sets the application's wait-for-car marker to
 * "relayUserNet" and back to "default" after drop-off.
 */
package com.torviza.seeyou.ui.netcar.driverinfo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.netcar.OrderCostInfo;
import com.torviza.seeyou.been.netcar.OrderMsgInfo;
import com.torviza.seeyou.been.netcar.driver.CarGetOffInfo;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.event.netcar.NoticeMessageEvent;
import com.torviza.seeyou.event.netcar.PassEngGetOnEvent;
import com.torviza.seeyou.event.timer.TimerDriverRelayUserEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机接驾 或运送乘客
 *
 */
public class RelayUserNetFragment extends TBaseFragment implements View.OnClickListener {

    /**  乘客是否已上车*/
    private boolean isConfirmUpCar = false;
    private TextView mTv_relay_location_start;
    private TextView mTv_relay_location_end;
    private TextView mTv_estimate_price;
    private TextView mTv_distance_num;
    private TextView mTv_user_num;
    private LinearLayout mLl_relay_view;
    private LinearLayout mLl_transport_view;
    private TextView mTv_userTime;
    private TextView mTv_distance;
    private TextView mTv_price;
    private TextView mTv_location_end;
    private TextView mTv_confirm_getoff;
    private TextView mTv_contact_user;
    private TextView mTv_cancel;
    private TextView mTv_confirm_geton;
    private FragmentManager mFragmentManager;
    /**
     * Destination text from the arguments, shown in both end labels and set again when the
     * passenger boards.
     */
    private String mDestination;
    private String mMMileages;
    /**
     * Values from the latest GETORDERCOST response; all stay 0 until the first response arrives.
     */
    private float mPayPrice;
    /**
     * Treated as meters: it is shown in km from 1000 up and sent truncated to int when the
     * passenger gets off.
     */
    private float mMileage;
    private int mTimeConsumed;
    private String mSourcePhone;
    private String mOrderId;
    /**
     * Latest location fix from BaiduMapLocationInfo events, 0.0 until one arrives; saved to
     * preferences when boarding is confirmed.
     */
    private double mMyLatitude;
    private double mMyLongitude;
    private SensorApplication mApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_net_relay_user, container, false);
        mApplication = (SensorApplication) getActivity().getApplication();
        // Application-wide marker for the driver's current screen, reset to "default" only after a
        // successful drop-off.
        mApplication.setWaitForCar("relayUserNet");
        //初始化注册eventbus
        EventBus.getDefault().register(this);
        // Kept so that the response handlers can swap in ReachTargetFragment later.
        mFragmentManager = getFragmentManager();
        // Views must exist before initData writes the argument values into them.
        initview(view);
        initData();
        return view;
    }

    private void initview(View view) {
        mTv_user_num = (TextView) view.findViewById(R.id.tv_user_num);
        mTv_distance_num = (TextView) view.findViewById(R.id.tv_distance_num);
        mTv_estimate_price = (TextView) view.findViewById(R.id.tv_estimate_price);
        mTv_relay_location_start = (TextView) view.findViewById(R.id.tv_relay_location_start);
        mTv_relay_location_end = (TextView) view.findViewById(R.id.tv_relay_location_end);
        mLl_relay_view = (LinearLayout) view.findViewById(R.id.ll_relay_view);
        mLl_transport_view = (LinearLayout) view.findViewById(R.id.ll_transport_view);
        mTv_userTime = (TextView) view.findViewById(R.id.tv_userTime);
        mTv_distance = (TextView) view.findViewById(R.id.tv_distance);
        mTv_price = (TextView) view.findViewById(R.id.tv_price);
        mTv_location_end = (TextView) view.findViewById(R.id.tv_location_end);
        mTv_confirm_getoff = (TextView) view.findViewById(R.id.tv_confirm_getoff);
        mTv_contact_user = (TextView) view.findViewById(R.id.tv_contact_user);
        mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTv_confirm_geton = (TextView) view.findViewById(R.id.tv_confirm_geton);

        mTv_contact_user.setOnClickListener(this);
        mTv_cancel.setOnClickListener(this);
        mTv_confirm_geton.setOnClickListener(this);
        mTv_confirm_getoff.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With no arguments every label keeps its layout text and mOrderId and mSourcePhone stay null,
     * so later requests carry a null order id.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDestination = arguments.getString("destination");
            String orderDemondTime = arguments.getString("createDate");
            int passengerCount = arguments.getInt("passengerCount");
            double totalMileage = arguments.getDouble("totalMileage");
            mOrderId = arguments.getString("orderId");
            String boardingLocation = arguments.getString("boardingLocation");
            int estimatedMileage = arguments.getInt("estimatedMileage");
            float estimatedFee = arguments.getFloat("estimatedFee");

            String state = arguments.getString("state");
            mSourcePhone = arguments.getString("sourcePhone");
            // One decimal place, e.g. an estimated fee of 18f gives "18.0" and 7.26 gives "7.3".
            DecimalFormat decifor = new DecimalFormat("##0.0");
            String mChargingFee = decifor.format(estimatedFee);
            // Dividing by 1000.0 keeps the fraction of the meter count, e.g. 12345 gives 12.345
            // and then "12.3"; integer division would give 12.
            String mEstimatedMileage = decifor.format(estimatedMileage / 1000.0);
            // A charging order means the passenger is already on board, so the flag is set here
            // and cost polling starts on the next timer tick without a new boarding confirmation.
            if ("Charging".equals(state)) {
                mLl_relay_view.setVisibility(View.GONE);
                mLl_transport_view.setVisibility(View.VISIBLE);
                isConfirmUpCar = true;
            }
            mTv_estimate_price.setText(getString(R.string.ReferenceFee_0502) + ":￥" + mChargingFee + "元");
            mTv_user_num.setText("乘客" + passengerCount + "人");

            mTv_relay_location_end.setText(mDestination);
            mTv_relay_location_start.setText(boardingLocation);
            mTv_distance_num.setText("预计"+mEstimatedMileage+"km");
            mTv_location_end.setText(mDestination);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button only sends a request; the screen changes only when onSuccess receives the
        // matching response.
        switch (v.getId()) {
            case R.id.tv_cancel:
                //司机取消订单
                requestPostNet(RequestObjectFactory.driverCancelOrder(mOrderId, "mnb"));
                break;
            case R.id.tv_confirm_geton:
                requestPostNet(RequestObjectFactory.passengerGetOn(mOrderId));
                break;
            case R.id.tv_contact_user:
                // A null or empty phone number makes the button do nothing.
                if (!TextUtils.isEmpty(mSourcePhone)) {
                    diallPhone(mSourcePhone);
                }
                break;
            case R.id.tv_confirm_getoff:
                //乘客下车，清除本地保存的订单位置状态
                SharedPreferencesUtils.setParam(getActivity(), "location_free_save", false);
                SharedPreferencesUtils.setParam(getActivity(), "location_orderid", "");

                // The cast truncates, e.g. 1534.8 becomes 1534; it is 0 if no cost response has
                // arrived yet.
                int totalMileage = (int) mMileage;
                requestPostNet(RequestObjectFactory.passengerGetOut(mOrderId, totalMileage));
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not start the call itself.
     */
    public void diallPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Fired by the relay timer: the message query runs on every tick, the cost query only after
     * the passenger is on board.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerDriverRelayUserEvent event) {
        if (event == null) return;
        //查询有没有乘客取消行程信息
        request(RequestObjectFactory.getOrderMsg(mOrderId, "driver"));
        //成功接到乘客，才开始查询车费
        if (isConfirmUpCar) {
            goCarCost(null);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaiduMapLocationInfo event) {
        if (event == null) return;
        BDLocation bdlocation = event.getLocation();
        String mMyCity = bdlocation.getCity();
        mMyLatitude = bdlocation.getLatitude();
        mMyLongitude = bdlocation.getLongitude();
    }

    //去查询车费信息
    private void goCarCost(LatLng latLng) {
        // The cost query sends the order id and a fixed 0.0f; its result comes back under
        // GETORDERCOST.
        requestPostNet(RequestObjectFactory.getOrderCost(mOrderId, 0.0f));
    }

    @Override
    protected void onSuccess(int requestCode, Object obj) {
        super.onSuccess(requestCode, obj);
        switch (requestCode) {
            case GETORDERCOST://车费信息
                if (obj != null) {
                    OrderCostInfo orderCostInfo = (OrderCostInfo) obj;
                    mPayPrice = orderCostInfo.getPayPrice();
                    mMileage = orderCostInfo.getMileage();
                    orderCostInfo.getStatus();
                    mTimeConsumed = orderCostInfo.getTimeConsumed();
                    DecimalFormat dfprice = new DecimalFormat("##0.0");
                    String mPrice = dfprice.format(mPayPrice);
                    // Below 1000 the value is shown in meters, from 1000 on in km, e.g. 2360 gives
                    // "2.4km" and 850 gives "850.0m".
                    if (mMileage >= 1000) {
                        mMMileages = dfprice.format(mMileage / 1000);
                        mTv_distance.setText("实时里程:" + mMMileages + "km");
                    } else {
                        mMMileages = dfprice.format(mMileage);
                        mTv_distance.setText("实时里程:" + mMMileages + "m");
                    }
                    mTv_userTime.setText("已用时:" + mTimeConsumed + "分钟");
                    mTv_price.setText("建议费用:￥" + mPrice + "元");
                }

                break;
            case GETORDERMSG://取消行程
                if (obj != null) {
                    OrderMsgInfo orderMsgInfo = (OrderMsgInfo) obj;
                    if (orderMsgInfo != null) {

                        // Only three message types are acted on; any other type is ignored and the
                        // next tick queries again.
                        String msgType = orderMsgInfo.getMsgType();
                        orderMsgInfo.getDriverId();
                        String messageId = orderMsgInfo.getId();
                        if ("passengerCanceled".equals(msgType)) {
                            // Both cancellation types delete the message by id and then leave for
                            // the end screen, passing the type as cancleType.
                            requestPostNet(RequestObjectFactory.deleteMsg(messageId));
                            goReachTargetFragment("passengerCanceled");
                        } else if ("notifyDriversOrderIsComming".equals(msgType)) {
                            requestPostNet(RequestObjectFactory.deleteMsg(messageId));
                        } else if ("serviceCanceled".equals(msgType)) {
                            requestPostNet(RequestObjectFactory.deleteMsg(messageId));
                            goReachTargetFragment("serviceCanceled");
                        }
                    }
                }
                break;
            case DELETEMSG:
                if (obj != null) {
                    // The delete response is expected to be a String and is shown as a toast.
                    showToast((String) obj);
                }
                break;
            case DRIVERCANCELORDER://司机取消行程无惩罚
                {
                    // The driver's own cancellation leads to the end screen whatever the response
                    // object holds.
                    goReachTargetFragment("ownCancle");
                }
                break;
            case PASSENGERGETOUT://送达目的地后请求服务端
                if (obj != null) {
                    // Drop-off ends the trip, so the marker goes back to "default" before the end
                    // screen is shown.
                    mApplication.setWaitForCar("default");

                    CarGetOffInfo carGetOffInfo = (CarGetOffInfo) obj;
                    // The end screen gets the server's final fee, mileage and minutes, not the
                    // figures from the last cost poll.
                    float totalFee = carGetOffInfo.getTotalFee();
                    int totalMileage = carGetOffInfo.getTotalMileage();
                    int costTimeMinutes = carGetOffInfo.getCostTimeMinutes();

                    EventBus.getDefault().post(new NoticeMessageEvent(1));
                    FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
                    ReachTargetFragment reachTargetFragment = new ReachTargetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("payPrice", totalFee);
                    bundle.putString("userTime", costTimeMinutes + "");
                    bundle.putInt("mileage", totalMileage);
                    reachTargetFragment.setArguments(bundle);
                    beginTransaction.replace(R.id.fl_net_car, reachTargetFragment);
                    // commitAllowingStateLoss lets the swap happen when the response arrives after
                    // the activity saved its state, instead of throwing; the change may be lost on
                    // restore.
                    beginTransaction.commitAllowingStateLoss();
                }
                break;
            case PASSENGERGETON://乘客上车成功，保存上车位置
                {
                    // With the flag set, the next timer tick begins polling the fare.
                    isConfirmUpCar = true;

                    // Coordinates are stored as strings; they are "0.0" if no location event has
                    // arrived yet.
                    SharedPreferencesUtils.setParam(getActivity(), "location_geton_lat", "" + mMyLatitude);
                    SharedPreferencesUtils.setParam(getActivity(), "location_geton_lon", "" + mMyLongitude);
                    SharedPreferencesUtils.setParam(getActivity(), "location_orderid", mOrderId);
                    mLl_relay_view.setVisibility(View.GONE);
                    mLl_transport_view.setVisibility(View.VISIBLE);

                    //显示最终目的地位置
                    mTv_location_end.setText(mDestination);
                    EventBus.getDefault().post(new PassEngGetOnEvent(0));

                }
                break;
        }
    }

    /**
     * 跳转到订单结束页面
     *
     * @param type 取消类型
     */
    public void goReachTargetFragment(String type) {
        EventBus.getDefault().post(new NoticeMessageEvent(1));
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        ReachTargetFragment reachTargetFragment = new ReachTargetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cancleType", type);
        reachTargetFragment.setArguments(bundle);
        beginTransaction.replace(R.id.fl_net_car, reachTargetFragment);
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView so that timer and location events stop
        // reaching this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
