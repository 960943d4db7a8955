/*
 * Shows the end of a trip to the driver, either as a cancellation notice or as a summary of
 * distance, time and suggested fee, depending on the arguments it receives. Location events fill
 * in the current street address as the end point. Its two buttons send a status update or a
 * configuration update. The responses post NoticeMessageEvent codes or, for a driver in fast mode
 * who grabs orders freely, swap in a fresh order list. Which path runs depends on two saved
 * preferences: the car mode and whether orders are dispatched by the system.
 */
package com.torviza.seeyou.ui.netcar.driverinfo.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.Address;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.event.BaiduMapLocationInfo;
import com.torviza.seeyou.event.netcar.NoticeMessageEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 到达终点：
 */

public class ReachTargetFragment extends TBaseFragment implements View.OnClickListener {
    private SensorApplication mApplication;
    private TextView mTv_distance;
    private TextView mTv_useTime;
    private TextView mTv_price;
    private TextView mTv_location_end;
    private TextView mTv_detail;
    private LinearLayout mLl_reach_detail;
    //fast_train   快车模式   fire_train  顺风车模式
    private FragmentManager mFragmentManager;
    /**
     * Holds the cancellation reason from the arguments. Null or empty means the trip was
     * completed, and the value also decides which event fire mode posts later.
     */
    private String mCancleType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置布局
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_reach_target, container, false);
        // Registration lasts until onDestroy, so location events keep updating the end label for
        // the fragment's whole life.
        EventBus.getDefault().register(this);
        mApplication = (SensorApplication) getActivity().getApplication();
        //ui 初始化
        initview(v);
        //初始化数据
        initData();
        return v;
    }

    private void initview(View v) {
        mTv_distance = (TextView) v.findViewById(R.id.tv_distance);  //实时里程
        mTv_useTime = (TextView) v.findViewById(R.id.tv_useTime);
        mTv_price = (TextView) v.findViewById(R.id.tv_price);
        mTv_location_end = (TextView) v.findViewById(R.id.tv_location_end);
        TextView tv_stop_order = (TextView) v.findViewById(R.id.tv_stop_order);  //取消
        TextView tv_confirm_geton = (TextView) v.findViewById(R.id.tv_confirm_geton);  //确认
        mTv_detail = (TextView) v.findViewById(R.id.tv_detail);  //订单已被取消

        mLl_reach_detail = (LinearLayout) v.findViewById(R.id.ll_reach_detail);

        tv_stop_order.setOnClickListener(this);
        tv_confirm_geton.setOnClickListener(this);
    }

    //回调定位数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaiduMapLocationInfo location) {
        if (location != null) {
            // The street address of the latest location fix is shown as the trip's end location.
            Address address1 = location.getLocation().getAddress();
            String address = address1.address;
            mTv_location_end.setText(address);
        }
    }


    private void initData() {
        mFragmentManager = getFragmentManager();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCancleType = arguments.getString("cancleType");
            // A non-empty cancel type hides the trip details and shows a single message; an
            // unrecognised value leaves the message text unchanged.
            if (!TextUtils.isEmpty(mCancleType)) {
                mTv_detail.setVisibility(View.VISIBLE);
                mLl_reach_detail.setVisibility(View.GONE);
                if ("ownCancle".equals(mCancleType)) {
                    mTv_detail.setText("你已取消了订单");
                } else if ("passengerCanceled".equals(mCancleType)) {
                    mTv_detail.setText("乘客已取消了订单");
                } else if ("serviceCanceled".equals(mCancleType)) {
                    mTv_detail.setText("客服已取消了订单");
                }
            } else {
                mTv_detail.setVisibility(View.GONE);
                mLl_reach_detail.setVisibility(View.VISIBLE);
                // A missing int or float key reads as 0, so the labels would show "0.0m" and
                // "￥0.0".
                String userTime = arguments.getString("userTime");
                int mileage = arguments.getInt("mileage");
                float payPrice = arguments.getFloat("payPrice");

                DecimalFormat df = new DecimalFormat("##0.0");//格式化小数
                // Distances of 1000 m or more are shown in km with one decimal: 10186 becomes
                // 10.186 and then "10.2km". Shorter distances stay in metres, so 850 shows as
                // "850.0m".
                if (mileage >= 1000) {
                    String mileageGo = df.format((mileage / 1000.0));  //10186 / 1000 = 10.186
                    mTv_distance.setText("实时里程:" + mileageGo + "km");
                } else {
                    String mileageNo = df.format(mileage);
                    mTv_distance.setText("实时里程:" + mileageNo + "m");
                }

                // The fee uses the same one-decimal pattern, so 25.46 shows as "25.5".
                String priceCount = df.format(payPrice);

                mTv_price.setText("建议费用:￥" + priceCount + "元");
                mTv_useTime.setText("用时" + userTime + "分钟");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons only send a request; any change of screen waits for onSuccess.
            case R.id.tv_stop_order:
                //点击 取消订单
                requestPostNet(RequestObjectFactory.updateReceiptOrderStatus(2));
                break;
            case R.id.tv_confirm_geton:
                //点击 休息一下
                requestPostNet(RequestObjectFactory.updateNetworkConfig(1, -1, -1));
                break;
        }
    }


    //成功返回数据
    @Override
    protected void onSuccess(int reqCode, Object res) {
        super.onSuccess(reqCode, res);
        switch (reqCode) {
            case UPDATERECIEPTORDERSTATUS:
                String penalFee = (String) res;
                // Posts notice code 0 so that other subscribers can react to the successful status
                // update.
                EventBus.getDefault().post(new NoticeMessageEvent(0));
                break;
            case 673:
                // When nothing is saved, the defaults are fast mode and free grabbing.
                String mode = (String) SharedPreferencesUtils.getParam(getActivity(), "net_car_mode", "fast_train");
                boolean orderSystem = (boolean) SharedPreferencesUtils.getParam(getActivity(), "order_system_and_own", false);
                Log.e("是否是系统派单", "系统派单：" + orderSystem);
                // In fast mode, system dispatch posts code 4, while free grabbing replaces this
                // screen with a new order list. In fire mode, both post 2 after a completed trip;
                // after a cancellation, system dispatch posts 5 and free grabbing posts 3. Any
                // other mode value does nothing.
                if ("fast_train".equals(mode)) {
                    if (orderSystem) {
                        mApplication.setSystemOrder("systemOrder");
                        EventBus.getDefault().post(new NoticeMessageEvent(4));
                    } else {
                        //自由抢单
                        FragmentTransaction transaction = mFragmentManager.beginTransaction();
                        OrderListFragment fragment = new OrderListFragment();

                        transaction.replace(R.id.fl_net_car, fragment);
                        // No back stack entry is added, so back navigation does not return to this
                        // summary.
                        transaction.commitAllowingStateLoss();
                    }
                } else if ("fire_train".equals(mode)) {
                    if (orderSystem) {
                        mApplication.setSystemOrder("systemOrder");
                        if (!TextUtils.isEmpty(mCancleType)) {
                            EventBus.getDefault().post(new NoticeMessageEvent(5));
                        } else {
                            EventBus.getDefault().post(new NoticeMessageEvent(2));
                        }
                    } else {
                        //顺风车
                        if (!TextUtils.isEmpty(mCancleType)) {
                            EventBus.getDefault().post(new NoticeMessageEvent(3));
                        } else {
                            EventBus.getDefault().post(new NoticeMessageEvent(2));
                        }
                    }
                }

                break;
        }
    }


    //销毁时 注销EventBus
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
