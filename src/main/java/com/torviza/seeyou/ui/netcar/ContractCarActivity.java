/*
 * Hosts a two-page ride-booking screen: a ViewPager holds a first-ride fragment and a free-ride
 * fragment, and two tab labels with underline views follow the current page whether the user taps
 * a tab or swipes. onCreate reads the saved nickname, phone and photo, builds the layout, then
 * wires views in initview before initViewPager uses them to fill the pager and the drawer header.
 * It then starts TimerService for the life of the activity and asks the server for the passenger's
 * order in progress. onSuccess opens the screen that matches that order's status, and activity
 * results are handed to whichever fragment owns the request code.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.MarchingOrderInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.service.TimerService;
import com.torviza.seeyou.ui.BaseAppCompatActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import java.util.ArrayList;

// 网络约车页面

public class ContractCarActivity extends BaseAppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tab labels; both receive the same color on every switch, so the underline views below are
     * what mark the current page.
     */
    private TextView tv_tab_1;
    private TextView tv_tab_2;
    private ViewPager mViewPager;//左右滑动的容器
    private ArrayList<Fragment> mFragments;//用来存放viewpager 中的视图
    /**
     * Kept as a field so onActivityResult can forward request codes 100, 200 and 300 to it.
     */
    private FristCarFragment mFristCarFragment; //第一次用车
    /**
     * Kept as a field so onActivityResult can forward request codes 400, 500 and 600 to it.
     */
    private FreeRideCarFragment mFreeRideCarFragment; //免费用车
    /**
     * The same intent that starts TimerService is reused in onDestroy to stop it.
     */
    private Intent mTimerService;
    private Intent mNetWorkCarService;
    private DrawerLayout mDl_contract_car;
    private NavigationView mNgv_contract_car;
    /**
     * Header views of the navigation drawer, filled in initViewPager from the values read in
     * onCreate.
     */
    private XCRoundImageViewByXfermode mIv_header;
    private TextView mTv_nickName;
    private TextView mTv_phone;
    /**
     * Values read from shared preferences in onCreate, with an empty string as the default when
     * nothing is stored.
     */
    private String mNickName;
    private String mPhone;
    private String mHeader;
    /**
     * Underline under the first tab; it is visible only while page 0 is selected, and mView_line1
     * only while page 1 is.
     */
    private View mView_line;
    private View mView_line1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化用户信息
        mNickName = (String) SharedPreferencesUtils.getParam(this, "user_nickname", "");
        // These are read before the layout exists; initViewPager later writes them into the drawer
        // header.
        mPhone = (String) SharedPreferencesUtils.getParam(this, "user_phone", "");
        mHeader = (String) SharedPreferencesUtils.getParam(this, "user_photo", "");
        Log.e("个人信息：", "个人信息：" + mNickName + "\n" + "电话：" + mPhone + "\n头像：" + mHeader);

        // The layout must be in place before initview looks up views, and initview must run before
        // initViewPager, which dereferences mViewPager and the header text views.
        addContentView(R.layout.activity_contract_car);
        initview();
        initViewPager();
        // The order request is sent last; its reply arrives later in onSuccess under
        // GETMARCHINGORDER.
        initService();
        initData();
    }

    /**
     * 　　开启服务，写在要开启服务的界面
     *
     */
    private void initService() {
        // Stored in a field so onDestroy can stop the same service.
        mTimerService = new Intent(this, TimerService.class);
        startService(mTimerService);
    }

    //优先去检验界面显示订单，如果有就跳转
    private void initData() {

        // Asks in the passenger role; a non-null reply may send the user straight to the screen of
        // an order already under way.
        request(RequestObjectFactory.getMarchingOrder("passenger"));

    }

    private void initViewPager() {
        // Page order is fixed: index 0 is the first-ride fragment and index 1 the free-ride
        // fragment, and both the tab clicks and onPageSelected rely on these indices.
        mFragments = new ArrayList<>();
        mFristCarFragment = new FristCarFragment();
        mFreeRideCarFragment = new FreeRideCarFragment();
        mFragments.add(mFristCarFragment);
        mFragments.add(mFreeRideCarFragment);
        // The adapter maps pager position directly to an index in mFragments.
        mViewPager.setAdapter(new CircleFragmentAdapter(getSupportFragmentManager(), mFragments));
        // 显示第一条列表
        mViewPager.setCurrentItem(0);
        // 设置viewPager切换监听
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Appending an empty string turns a null value into the text "null" instead of throwing.
        mTv_nickName.setText(mNickName+"");
        mTv_phone.setText(mPhone+"");
        //头像显示
        ImageUtils.displayImage(this,mHeader,mIv_header,R.drawable.gender_male,R.drawable.gender_male);

    }

    private void initview() {
        tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
        tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);

        mViewPager = (ViewPager) findViewById(R.id.vPager);
        //用户信息页面
        mDl_contract_car = (DrawerLayout) findViewById(R.id.dl_contract_car);
        mNgv_contract_car = (NavigationView) findViewById(R.id.ngv_contract_car);
        //跳转
        ImageView ivReturn = (ImageView) findViewById(R.id.iv_return);
        //个人更多中心
        TextView tvMore = (TextView) findViewById(R.id.tv_more);
        // The avatar, nickname and phone views are looked up inside the navigation view's first
        // header view.
        View headerView = mNgv_contract_car.getHeaderView(0);
        mIv_header = (XCRoundImageViewByXfermode) headerView.findViewById(R.id.iv_header);
        mTv_nickName = (TextView) headerView.findViewById(R.id.tv_nickName);
        mTv_phone = (TextView) headerView.findViewById(R.id.tv_phone);

        mView_line = findViewById(R.id.view_line);
        mView_line1 = findViewById(R.id.view_line1);
        //设置监听
        tv_tab_1.setOnClickListener(this);
        tv_tab_2.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        // Drawer menu taps are handled in onNavigationItemSelected.
        mNgv_contract_car.setNavigationItemSelectedListener(this);

    }

    @Override
    public void onClick(View view) {
        // Handles the four views given this listener in initview; any other id falls through to
        // default and does nothing.
        switch (view.getId()) {
            case R.id.iv_return: //跳转
                finish();
                break;
            case R.id.tv_more: //个人信息
                // Opens the profile drawer from the left edge.
                mDl_contract_car.openDrawer(Gravity.LEFT);
                break;
            case R.id.tv_tab_1:
                // 立即约车
                mViewPager.setCurrentItem(0);
                tv_tab_1.setTextColor(getResources().getColor(R.color.bg_background_1));
                tv_tab_2.setTextColor(getResources().getColor(R.color.bg_background_1));
                mView_line.setVisibility(View.VISIBLE);
                mView_line1.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_tab_2:
                // 免费接送
                mViewPager.setCurrentItem(1);
                tv_tab_1.setTextColor(getResources().getColor(R.color.bg_background_1));
                tv_tab_2.setTextColor(getResources().getColor(R.color.bg_background_1));
                mView_line.setVisibility(View.INVISIBLE);
                mView_line1.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // A null object means no order is in progress, and the user stays on this screen.
        if (requestCode == GETMARCHINGORDER) {
            if (object != null) {
                MarchingOrderInfo marchingOrderInfo = (MarchingOrderInfo) object;
                //司机id
                String driverUserId = marchingOrderInfo.getDriverUserId();
                //订单状态
                String orderStatus = marchingOrderInfo.getOrderStatus();
                String id = marchingOrderInfo.getId();
                // Routes by status: "Accepted" goes to the driver-accepted screen with driver and
                // order ids, "Charging" to the live trip screen, "Pending" to the waiting screen;
                // any other status leaves the user here, and this activity is not finished, so
                // back returns to it.
                if ("Accepted".equals(orderStatus)) {
                    Intent intent = new Intent(this, DriverAlreadyOrderActivity.class);
                    intent.putExtra("driverId", driverUserId);
                    intent.putExtra("orderId", id);
                    startActivity(intent);
                } else if ("Charging".equals(orderStatus)) {
                    Intent intent = new Intent(this, CarRealTimeActivity.class);
                    intent.putExtra("orderId", id);
                    startActivity(intent);
                } else if ("Pending".equals(orderStatus)) {
                    Intent intent = new Intent(this, WaitForCarActivity.class);
                    intent.putExtra("orderId", id);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 to 300 belong to the first-ride fragment and 400 to 600 to the free-ride
        // fragment; any other code is handled only by the superclass call.
        if (requestCode==100||requestCode==200
                ||requestCode==300){
            mFristCarFragment.onActivityResult(requestCode,resultCode,data);

        }else if(requestCode==400||requestCode==500
                ||requestCode==600){
            mFreeRideCarFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.history_run: //历史行程

                // Opens the trip history screen.
                startActivity(new Intent(ContractCarActivity.this, HistoryTripActivity.class));

                break;
            case R.id.custom_service: //平台电话
                // Shows the service line text as a short toast instead of dialing.
                Toast.makeText(this, getString(R.string.Service_0404), Toast.LENGTH_SHORT).show();
                break;
            case R.id.user_guide: //用户指南
                // Opens the user guide page by passing its address under the "H5url" extra.
                Intent intent = new Intent(ContractCarActivity.this, CarNetH5Agreement.class);
                intent.putExtra("H5url", "http://static.carservice.example/appCarMessage/carGirlPlayCar.html");
                startActivity(intent);
                break;
        }
        // The drawer closes after every selection, including ids no case matches, and returning
        // true marks the item as handled.
        mDl_contract_car.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Pager adapter over the fixed fragment list: getItem returns the list entry at that position
     * and getCount the list size.
     */
    public class CircleFragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> mFragment;

        public CircleFragmentAdapter(FragmentManager fm, ArrayList<Fragment> mFragment) {
            super(fm);

            this.mFragment = mFragment;
        }

        @Override
        public Fragment getItem(int position) {

            return mFragment.get(position);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default answer, which reports pages as unchanged, so existing fragments
            // are not rebuilt when the adapter is notified.
            return super.getItemPosition(object);

        }
    }

    //为选项卡绑定监听器
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Only onPageSelected does any work; the scroll callbacks are left empty.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Page 0 shows the first underline and page 1 the second; the pager holds only these
            // two pages.
            switch (arg0) {
                case 0:
                    tv_tab_1.setTextColor(getResources().getColor(R.color.bg_background_1));
                    tv_tab_2.setTextColor(getResources().getColor(R.color.bg_background_1));
                    mView_line.setVisibility(View.VISIBLE);
                    mView_line1.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tv_tab_1.setTextColor(getResources().getColor(R.color.bg_background_1));
                    tv_tab_2.setTextColor(getResources().getColor(R.color.bg_background_1));
                    mView_line.setVisibility(View.INVISIBLE);
                    mView_line1.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips stopService if onCreate ended before initService set the intent.
        if (mTimerService != null) {
            stopService(mTimerService);
        }
    }


}
