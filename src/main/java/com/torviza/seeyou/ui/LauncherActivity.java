package com.torviza.seeyou.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.Constants;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.FragmentAdapter;
import com.torviza.seeyou.been.BoxInfo;
import com.torviza.seeyou.been.RemindInfoList;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.circle.PublishList;
import com.torviza.seeyou.been.response.user.UserInfoResp;
import com.torviza.seeyou.been.response.user.User_id;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.scan.zxing.activity.CaptureActivity;
import com.torviza.seeyou.service.LocationService;
import com.torviza.seeyou.ui.YTX.group.CreateGroupForYtxActivity;
import com.torviza.seeyou.ui.YTX.group.SearchGroupForYtxActivity;
import com.torviza.seeyou.ui.car.lovecar.MyLoveCarActivity;
import com.torviza.seeyou.ui.circle.CircleSearchPostActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyEditActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyEditRadioActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyOfMyFragment;
import com.torviza.seeyou.ui.circle.CircleSocietyOfPromotionFragment;
import com.torviza.seeyou.ui.circle.CircleSocietyOfTopicFragment;
import com.torviza.seeyou.ui.circle.CircleSocietyOfTransactionPostFragment;
import com.torviza.seeyou.ui.circle.RecommendProductFragment;
import com.torviza.seeyou.ui.conservation.AddressFragment;
import com.torviza.seeyou.ui.conservation.NearbyAMapFragment;
import com.torviza.seeyou.ui.nearbymap.AMapSearchServiceActivity;
import com.torviza.seeyou.ui.rongchatting.RongConversationListFragment;
import com.torviza.seeyou.ui.userinfo.MyTaskCenterActivity;
import com.torviza.seeyou.ui.userinfo.UserInfoSetActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.DispatchFrameLayout;
import com.torviza.seeyou.view.ViewPagerCompat;
import com.torviza.seeyou.view.wheel.WheelViewPost;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 首页
 */

public class LauncherActivity extends MainBaseAppCompatActivity implements Constants, View.OnClickListener, IUnReadMessageObserver {
    private ViewPagerCompat mViewPager;
    private TabOnPageChangeListener tabOnPageChangeListener;
    private Token mToken;
    private static Dao<Token, Integer> tokenDao;
    /**
     * View层
     **/
    /**
     * 圈子界面
     **/
    private ImageView iv_add_circle;
    private ImageView mIv_near_back;//返回当前页的按钮
    private ImageView mIv_search_post;//搜索
    private TextView mIv_send_post;//发帖
    private RelativeLayout mRl_shadow;//阴影
    private RelativeLayout mRl_box_show;
    private ImageView mIv_box_page;//显示弹窗
    private ImageView mIv_box_delete;//弹窗删除按钮
    private LinearLayout mLl_bottom_view;
    private LinearLayout mLl_title_view;
    private PopupWindow popupWindow;
    /**
     * menu标识
     **/
    private RelativeLayout mCircleSociety;  //圈子
    private RelativeLayout mTabContact; //消息
    private RelativeLayout mShoppingMall; //商城
    private RelativeLayout mUserCenter; //个人中心
    private RelativeLayout mMNearMap; // 地图
    private View loadingView;
    protected DispatchFrameLayout frameView;
    private ImageView tv_message_num;
    private ImageView tv_footer_message_num;
    //菜单显示隐藏
    private int SaveNowPage = 0;
    //个人中心监听
    private MyBroadcastReciver broadcastReciver;
    private ImageView mIv_my_message_num;
    /**
     * Model层
     **/
    private Dao<User, Integer> userDao;
    private User_id user;
    private int unReadImNum; //未读消息的数量
    private String mSplashUserId;
    private String mGambitId;//查询发帖列表时，需要回传参数
    private String mLink;//查询活动配置
    private User mLast_user;
    /**
     * Fragment界面管理
     **/
    private FragmentAdapter mAdapter;
    /**
     * Page order is fixed by the add order in initView: 0 topic, 1 promotion, 2 recommend, 3
     * address, 4 conversation list, 5 map, 6 mall, 7 personal center. Tab listeners,
     * onPageSelected, onClick and the receiver all use these numbers, so inserting a fragment
     * shifts every one of them.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CircleSocietyOfTopicFragment circleSocietyOfTopicFragment;//话题
    private CircleSocietyOfPromotionFragment circleSocietyOfPromotionFragment;//推广
    private CircleSocietyOfMyFragment circleSocietyOfMyFragment;//我的
    private CircleSocietyOfTransactionPostFragment mTransactionPostFragment;
    private NearbyAMapFragment nearbyMapViewFragment; // 附近自定义地图界面
    private RecommendProductFragment mRecommendProductFragment;
    private AddressFragment addressFragment;//通讯录
    private ShoppingMallFragment shoppingMallFragment; //商城
    private PersonalCenterFragment personalCenterFragment;//我

    private int now_page = 0;
    private final int conservationnum = 2;
    //菜单选项的按钮文字及图片
    private List<Integer> menulist_txt = null;
    private List<Integer> menulist_pic = null;
    private List<Integer> menupicid_unselect = null;
    private List<Integer> menupicid_select = null;

    private long exitTime = 0;

    @Override
    public int getLayout() {
        return R.layout.home_activity_viewpager;
    }

    @Override
    public void setOnCreateData() {
        initProgress();
        getSqlData();
        mSplashUserId = getIntent().getStringExtra("splashUserId");
        // Request code 100 ties this request to the @PermissionSuccess and @PermissionFail
        // handlers below.
        PermissionGen.needPermission(this, 100,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECEIVE_SMS
                }
        );
        initViewPager();
        getUserInfo();
        getExtendExpirationTime();//获取活动信息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torviza.ecd.newmessage");
        intentFilter.addAction("com.torviza.seeyou.point_new");

        broadcastReciver = new MyBroadcastReciver();
        registerReceiver(broadcastReciver, intentFilter);
        // Runs last on purpose. It may call finish(), which unregisters the receiver and calls
        // finish() on the fragments, so both must exist by then.
        getConnectionStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so PermissionGen can call the handler annotated with the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取申请GPS权限
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Runs only when all four permissions are granted. onRestart starts the service again and
        // onDestroy stops it.
        startService(new Intent(this, LocationService.class));
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        // Any refused permission lands here, and the location service is not started.
        Toast.makeText(this, "请到设置中打开权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取登录数据
     */
    public void getSqlData() {
        // Must run before initView, which queries userDao. tokenDao is static and is used by
        // onLoginFail. The last-login row is the one with isLastlogin = 1, and mLast_user stays
        // null if there is none.
        try {
            tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
            userDao = DBDaoUtils.getHelper(this).getUserDao();
            QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
            queryBuilder.where().eq("isLastlogin", 1);
            mLast_user = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * 更新融云与服务器的连接
     */
    private void getConnectionStatus() {
        // Reconnects only from DISCONNECTED; any other status leaves the connection alone.
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            String loginToken = (String) SharedPreferencesUtils.getParam(this, "login_token", "default");
            // "default" is the fallback returned when no login_token is stored. It means nobody is
            // logged in, so this goes to login and closes the home screen.
            if (loginToken.equals("default")) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
            reconnect(loginToken);
        }

    }

    /**
     * Connection results are only logged. A failure leaves the user on this screen without
     * messaging.
     */
    private void reconnect(String token) { // 连接融云服务器
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("kkkkk", "---onTokenIncorrect--");
            }

            @Override
            public void onSuccess(String s) {
                Log.e("kkkkk", "---连接成功--");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("", "---onError--" + errorCode);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background restarts location updates without asking for permissions
        // again.
        startService(new Intent(this, LocationService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化加载界面进度条
     */
    private void initProgress() {
        loadingView = findViewById(R.id.Launch_loading);
        frameView = (DispatchFrameLayout) findViewById(R.id.frame);
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Valid only after initProgress has looked up both views.
        frameView.setDispatch(false);
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        frameView.setDispatch(true);
    }

    private void initViewPager() {
        initView();
        mViewPager = (ViewPagerCompat) findViewById(R.id.id_viewpager);
        // fragments must already be filled by initView, because the adapter and the offscreen
        // limit read it here.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // The limit equals the page count (8), so every fragment stays created while the activity
        // lives and finish() can reach them all.
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabOnPageChangeListener = new TabOnPageChangeListener();
        mViewPager.setOnPageChangeListener(tabOnPageChangeListener);

        initRongData();
        // Registers this activity with the application's activity list.
        SensorApplication.getInstance().addActivity(LauncherActivity.this);
        // Launched from the splash with a user id, the home screen opens that person's page on top
        // of itself.
        if (mSplashUserId != null && !"".equals(mSplashUserId)) {
            //启动程序，点击启动界面跳转到个人信息页面的itent
            Intent intent = new Intent(new Intent(this, ContactsPersonActivity.class));
            Bundle bundle = new Bundle();
            bundle.putString("userId", mSplashUserId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // A web link (the splash ad's or a campaign's) opens in the campaign web page, as the
        // app's other web links do.
        String splashMlink = getIntent().getStringExtra("splashMlink");
        if (splashMlink != null && !"".equals(splashMlink)) {
            startActivity(new Intent(this, BoxListActivity.class).putExtra("h5Url", splashMlink));
        }
    }

    /**
     * 获取用户信息
     **/
    private void getUserInfo() {
        request(RequestObjectFactory.getUserInfoRequest());
    }

    /**
     * 获取活动信息
     **/
    private void getExtendExpirationTime() {
        request(RequestObjectFactory.extendExpirationTime());
    }

    private void initView() {
        circleSocietyOfTopicFragment = new CircleSocietyOfTopicFragment();
        fragments.add(circleSocietyOfTopicFragment);
        circleSocietyOfPromotionFragment = new CircleSocietyOfPromotionFragment();
        fragments.add(circleSocietyOfPromotionFragment);
        //圈子首页使用文章列表
        mRecommendProductFragment = new RecommendProductFragment();
        fragments.add(mRecommendProductFragment);
        addressFragment = new AddressFragment();
        fragments.add(addressFragment);

        RongConversationListFragment listFragment = new RongConversationListFragment();
        fragments.add(listFragment);
        nearbyMapViewFragment = new NearbyAMapFragment();
        fragments.add(nearbyMapViewFragment);
        shoppingMallFragment = new ShoppingMallFragment();
        fragments.add(shoppingMallFragment);

        personalCenterFragment = new PersonalCenterFragment();
        fragments.add(personalCenterFragment);
        /**
         * initMenuView
         */
        mCircleSociety = (RelativeLayout) findViewById(R.id.menu_0);
        mTabContact = (RelativeLayout) findViewById(R.id.menu_1);
        mShoppingMall = (RelativeLayout) findViewById(R.id.menu_3);
        mUserCenter = (RelativeLayout) findViewById(R.id.menu_4);
        mMNearMap = (RelativeLayout) findViewById(R.id.menu_5);
        /**
         * bottomView init
         */
        iv_add_circle = (ImageView) findViewById(R.id.iv_add_circle);
        mLl_bottom_view = (LinearLayout) findViewById(R.id.ll_bottom_view);
        mIv_near_back = (ImageView) findViewById(R.id.iv_near_back);
        mLl_title_view = (LinearLayout) findViewById(R.id.ll_title_view);
        mIv_search_post = (ImageView) findViewById(R.id.iv_search_post);//检索功能
        mIv_send_post = (TextView) findViewById(R.id.iv_send_post);//发帖按钮
        mRl_shadow = (RelativeLayout) findViewById(R.id.rl_shadow);
        mRl_box_show = (RelativeLayout) findViewById(R.id.rl_box_show);
        mIv_box_page = (ImageView) findViewById(R.id.iv_box_page);
        mIv_box_delete = (ImageView) findViewById(R.id.iv_box_delete);
        mIv_my_message_num = (ImageView) findViewById(R.id.tv_my_message_num);
        mIv_box_page.setOnClickListener(this);
        mIv_box_delete.setOnClickListener(this);
        mIv_search_post.setOnClickListener(this);
        mIv_send_post.setOnClickListener(this);
        mIv_near_back.setOnClickListener(this);
        findViewById(R.id.right_btn_layout).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.tv_phone_album).setOnClickListener(this);
        findViewById(R.id.iv_add_circle).setOnClickListener(this);
        findViewById(R.id.select_person).setOnClickListener(this);
        findViewById(R.id.contacts_add_person).setOnClickListener(this);
        findViewById(R.id.ll_friendtopic).setOnClickListener(this);
        findViewById(R.id.ll_hottopic).setOnClickListener(this);
        findViewById(R.id.ll_bankuai).setOnClickListener(this);
        findViewById(R.id.ll_mes).setOnClickListener(this);
        findViewById(R.id.ll_near).setOnClickListener(this);

        tv_message_num = (ImageView) findViewById(R.id.tv_message_num);
        tv_footer_message_num = (ImageView) findViewById(R.id.tv_footer_message_num);
        tv_message_num.setOnClickListener(this);

        // unReadImNum is still 0 here, so both badges start hidden until the first count
        // broadcast.
        if (unReadImNum == 0) {
            tv_message_num.setVisibility(View.GONE);
            tv_footer_message_num.setVisibility(View.GONE);
        } else {
            tv_message_num.setVisibility(View.VISIBLE);
            tv_footer_message_num.setVisibility(View.VISIBLE);
        }
        // Each tab jumps to the first page of its group: circle to 0, messages to 4, map to 5,
        // mall to 6, personal center to 7.
        mCircleSociety.setOnClickListener(new TabOnClickListener(0));
        mTabContact.setOnClickListener(new TabOnClickListener(4));
        mMNearMap.setOnClickListener(new TabOnClickListener(5));
        mShoppingMall.setOnClickListener(new TabOnClickListener(6));
        mUserCenter.setOnClickListener(new TabOnClickListener(7));
        //菜单选项的按钮文字和图片名称
        if (menulist_txt != null) {
            menulist_txt.clear();
            menulist_pic.clear();
            menupicid_unselect.clear();
            menupicid_select.clear();
        }
        menulist_txt = new ArrayList<>(4);
        menulist_pic = new ArrayList<>(4);
        menupicid_unselect = new ArrayList<>(4);
        menupicid_select = new ArrayList<>(4);

        // The four menu lists are indexed by the tab position computed in onPageSelected, not by
        // view id. That is why menu_5 sits third, matching page 5 mapping to position 2. All four
        // lists must keep the same order and length.
        menulist_txt.add(R.id.menu_0_txt);
        menulist_txt.add(R.id.menu_1_txt);
        menulist_txt.add(R.id.menu_5_txt);
        menulist_txt.add(R.id.menu_3_txt);
        menulist_txt.add(R.id.menu_4_txt);

        menulist_pic.add(R.id.menu_0_pic);
        menulist_pic.add(R.id.menu_1_pic);
        menulist_pic.add(R.id.menu_5_pic);
        menulist_pic.add(R.id.menu_3_pic);
        menulist_pic.add(R.id.menu_4_pic);

        menupicid_unselect.add(R.drawable.icon_bottom_find_normal);
        menupicid_unselect.add(R.drawable.icon_bottom_chat_normal);
        menupicid_unselect.add(R.drawable.icon_bottom_near_normal);
        menupicid_unselect.add(R.drawable.icon_bottom_circle_normal);
        menupicid_unselect.add(R.drawable.icon_bottom_people_normal);

        menupicid_select.add(R.drawable.icon_bottom_find_press);
        menupicid_select.add(R.drawable.icon_bottom_chat_press);
        menupicid_select.add(R.drawable.icon_bottom_near_press);
        menupicid_select.add(R.drawable.icon_bottom_circle_press);
        menupicid_select.add(R.drawable.icon_bottom_people_press);

        // Re-reads the last-login user. A SQLException leaves userName null and skips the name
        // check.
        String userName = null;
        QueryBuilder<User, Integer> builder = userDao.queryBuilder();
        try {
            builder.where().eq("isLastlogin", 1);
            User user = builder.queryForFirst();
            if (user != null) {
                userName = user.getName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A fresh login, or a profile still named with the NewUser_0272 placeholder, is sent to
        // fill in user info.
        if (getIntent().hasExtra("LOGIN") || (userName != null && userName.equals(getString(R.string.NewUser_0272)))) {
            Intent intent = new Intent(this, UserInfoSetActivity.class);
            startActivity(intent);
        }
        hideLoading();
    }

    @Override
    public void onFailure(RequestDate requestDate) {
        hideLoading();
        Toast.makeText(LauncherActivity.this, requestDate.msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean switch_location = (boolean) SharedPreferencesUtils.getParam(this, "switch_location", true);
        Log.i("OUTPUT", switch_location + "ooooooooooooooooooooooo");
        if (switch_location) {
            mMNearMap.setVisibility(View.GONE);
        } else {
            mMNearMap.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginFail(RequestDate requestDate) {
        hideLoading();
        // Not cancelable, so the only way on is OK, which clears every stored token before opening
        // login.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.wheelviewDialog);
        builder.setMessage(requestDate.msg);
        builder.setPositiveButton(getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int keyCode) {
                try {
                    List<Token> list = tokenDao.queryBuilder().query();
                    for (int i = 0; i < list.size(); i++) {
                        tokenDao.delete(list.get(i));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Log.e("退出登录是", "从从主页面中走的");
                startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onSuccess(int requestId, Object obj) {
        // The request id chooses the handler and the cast, so each id must only ever carry the
        // response type cast here. Other ids are ignored.
        if (requestId == USER_INFO) {
            setUserData((UserInfoResp) obj);
        } else if (requestId == GETPUBLICLIST) {
            getPublicList((List<PublishList>) obj);
        } else if (requestId == EXTENDEXPIRATIONTIME) {
            exTendExpirationTime((BoxInfo) obj);//获取信封系统配置
        }
    }

    /**
     * 获取是否显示箱子
     */
    private void exTendExpirationTime(BoxInfo obj) {
        // A null response leaves every view unchanged.
        if (obj != null) {
            String showCampaignPage = obj.getShowCampaignPage();
            String homePage = obj.getHomePage();
            List<RemindInfoList> remindList = obj.getRemindList();
            if (remindList != null) {
                for (int i = 0; i < remindList.size(); i++) {
                    String code = remindList.get(i).getCode();
                    remindList.get(i).getName();
                    // Each remind code is stored as its own preference key with its value. The
                    // point_new branch of the receiver reads keys such as
                    // remindMenuOfCampaignCentre from here.
                    SharedPreferencesUtils.setParam(LauncherActivity.this, code, remindList.get(i).getValue());
                }
                // Sent only when a remind list arrived, so the badge is re-evaluated right after
                // the preferences change.
                Intent intent = new Intent();
                intent.setAction("com.torviza.seeyou.point_new");
                sendBroadcast(intent);
            }
            // Picks the start page among the first three circle pages. Unknown values keep the
            // current page.
            if (!TextUtils.isEmpty(homePage)) {
                if ("gambitPage".equals(homePage)) { //跳转到话题页面
                    mViewPager.setCurrentItem(0);
                } else if ("hotPage".equals(homePage)) { //慧周报页面
                    mViewPager.setCurrentItem(1);
                } else if ("recommendPage".equals(homePage)) { //跳转到推荐文章页面
                    mViewPager.setCurrentItem(2);
                }
            }
            // mLink is kept only when showCampaignPage is non-empty. Only "Y" shows the popup and
            // only "N" hides it; other values leave the popup as it was.
            if (showCampaignPage != null && !"".equals(showCampaignPage)) {
                mLink = obj.getLink();
                Log.e("返回值", "返回link值：" + mLink + "\n" + "是否展示：" + showCampaignPage);
                if ("Y".equals(showCampaignPage)) {
                    mRl_shadow.setVisibility(View.VISIBLE);
                    mRl_box_show.setVisibility(View.VISIBLE);
                    String imgUrl = obj.getImgUrl();
                    Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE) //允许SOURCE类型缓存
                            .into(mIv_box_page);
                } else if ("N".equals(showCampaignPage)) {
                    mRl_shadow.setVisibility(View.GONE);
                    mRl_box_show.setVisibility(View.GONE);
                }
            }
        }
    }

    private void getPublicList(List<PublishList> spinner_list) {
        List<String> list = new ArrayList<>();
        final List<String> sortId_list = new ArrayList<>();
        if (spinner_list == null) {
            return;
        } else {
            for (int i = 0; i < spinner_list.size(); i++) {
                list.add(spinner_list.get(i).name);
                sortId_list.add(spinner_list.get(i).id);
            }
            final Dialog dialog = new Dialog(this, R.style.wheelviewDialog);
            // 定义Dialog布局和参数
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this).inflate(R.layout.wheel_view_enter_post, null);
            final WheelViewPost wheelViews = (WheelViewPost) view.findViewById(R.id.wheel_view_wv);
            TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            // The wheel pads one slot above the items, so wheel indexes are one higher than list
            // indexes. That is why onSelected subtracts 1.
            wheelViews.setOffset(1);
            wheelViews.setItems(list);
            if (sortId_list != null) {
                // Preselects the id at list index 1 before the user scrolls, or at index 0 when the
                // list has one entry. indexOf then finds that same id at 1 unless an equal id sits
                // at 0. For ids [a, b, c], mGambitId = b and the wheel starts at 1.
                mGambitId = sortId_list.get(Math.min(1, sortId_list.size() - 1));
                int mId = sortId_list.indexOf(mGambitId);
                if (mId != -1) {
                    wheelViews.setSeletion(mId);
                } else {
                    wheelViews.setSeletion(1);
                }
            }
            wheelViews.setOnWheelViewListener(new WheelViewPost.OnWheelViewListener() {

                @Override
                public void onSelected(int selectedIndex, String item) {
                    // selectedIndex - 1 turns the padded wheel index back into a list index. Wheel
                    // index 2 picks spinner_list.get(1).
                    mGambitId = spinner_list.get(selectedIndex - 1).id;
                }
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            dialog.show();

            tv_ensure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mGambitId != null && !"".equals(mGambitId)) {
                        // That one gambit id opens the radio editor; every other id opens the
                        // plain post editor. Both get the id as "gambitId", and an empty id does
                        // nothing.
                        if ("32".equals(mGambitId)) {
                            String identity = (String) SharedPreferencesUtils.getParam(LauncherActivity.this, "identity", "NORMAL");
                            Intent intent = new Intent(LauncherActivity.this, CircleSocietyEditRadioActivity.class);
                            intent.putExtra("gambitId", mGambitId);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(LauncherActivity.this, CircleSocietyEditActivity.class);
                            intent.putExtra("gambitId", mGambitId);
                            startActivity(intent);
                            dialog.dismiss();
                        }

                    }

                }
            });

            tv_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Copies the server profile onto the local last-login row and broadcasts person_info so
     * listeners reload it. A null user or a missing row changes nothing locally. A failing query
     * or write is dropped silently.
     */
    private void setUserData(UserInfoResp obj) {
        user = obj.getUser();
        if (user != null) {
            CrashReport.setUserId(user.getPhone()); //用户信息统计
            ((SensorApplication) getApplication()).backgroud = user.backGroundUrl;
            // This broadcast goes out only when a background URL came back; the one after the
            // database write goes out whenever a row was updated.
            if (user.backGroundUrl != null) {//发送广播更新个人信息
                Intent intent = new Intent();
                intent.setAction("com.torviza.ecd.person_info");
                sendBroadcast(intent);
            }
            QueryBuilder<User, Integer> builder = userDao.queryBuilder();
            try {
                builder.where().eq("isLastlogin", 1);
                User lastuser = builder.queryForFirst();
                if (lastuser != null) {
                    lastuser.setName(this.user.getNickName());
                    lastuser.setHeadImgUrl(this.user.getHeadImgUrl());
                    lastuser.setSex(this.user.getSex());
                    lastuser.setTechStates(this.user.getTechStates());
                    lastuser.setId(this.user.getId() + "");
                    lastuser.setIdCard(this.user.signature);
                    userDao.createOrUpdate(lastuser);
                    //发送广播更新个人信息
                    Intent intent = new Intent();
                    intent.setAction("com.torviza.ecd.person_info");
                    sendBroadcast(intent);

                }
            } catch (SQLException e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location service when the home screen goes. onRestart and the permission
        // handler start it again.
        stopService(new Intent(this, LocationService.class));
        if (broadcastReciver != null) {
            unregisterReceiver(broadcastReciver);
            broadcastReciver = null;
        }
    }

    /**
     * The receiver is unregistered here as well as in onDestroy, so on finish it stops before the
     * fragments are finished and the activity goes.
     */
    @Override
    public void finish() {
        if (broadcastReciver != null) {
            unregisterReceiver(broadcastReciver);
            broadcastReciver = null;
        }
        circleSocietyOfPromotionFragment.finish();
        circleSocietyOfTopicFragment.finish();
        addressFragment.finish();
        mRecommendProductFragment.finish();
        personalCenterFragment.finish();
        shoppingMallFragment.finish();
        nearbyMapViewFragment.finish();

        super.finish();
    }

    /**
     * 初始化圈子首页右上角的PopupWindow
     **/
    private void initWindowCircle() {
        // popupWindow is shared with initWindow. It is built only when null, and every dismiss
        // here resets it to null so the next tap builds it again.
        if (popupWindow == null) {

            View bottomView = getLayoutInflater().inflate(R.layout.main_popup, null);

            LinearLayout linLayout = (LinearLayout) bottomView.findViewById(R.id.layout);

            // 加入群组样式
            View mLl_v1 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
            TextView tv_1 = (TextView) mLl_v1.findViewById(R.id.text);
            tv_1.setText(getString(R.string.JoinTheCircle_0467));
            Drawable drawable = getResources().getDrawable(R.drawable.add_circle1);
            // setCompoundDrawables draws nothing without bounds, so each icon is fixed at 45 by 45
            // px.
            drawable.setBounds(0, 0, 45, 45);
            tv_1.setCompoundDrawables(drawable, null, null, null);
            linLayout.addView(mLl_v1);

            mLl_v1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LauncherActivity.this, SearchGroupForYtxActivity.class));
                    dismissWindow();
                }
            });
            // 创建群组样式
            View mLl_v2 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
            TextView tv_2 = (TextView) mLl_v2.findViewById(R.id.text);
            View line = mLl_v2.findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);
            tv_2.setText(getString(R.string.CreatingCircles_0466));
            Drawable drawable1 = getResources().getDrawable(R.drawable.seach_circle1);
            drawable1.setBounds(0, 0, 45, 45);
            tv_2.setCompoundDrawables(drawable1, null, null, null);
            linLayout.addView(mLl_v2);
            mLl_v2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LauncherActivity.this, CreateGroupForYtxActivity.class));
                    dismissWindow();
                }
            });

            // The width is two fifths of the screen, for example 1080 px wide gives 432 px.
            popupWindow = new PopupWindow(bottomView, getScreenWidth(LauncherActivity.this) * 2 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });

            // A background drawable is set so outside touches and back can dismiss the window.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.update();
        }
    }

    public int getScreenWidth(Context context) {
        return ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
    }

    /**
     * Toggles: a showing window is dismissed and dropped, otherwise the existing window is shown.
     */
    private void showWindowCircle() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            if (popupWindow != null) {

                // Offsets in px place the popup 60 left of and 50 below the add button.
                popupWindow.showAsDropDown(iv_add_circle, -60, 50);
            }
        }
    }

    /**
     * 设置底部菜单的选中状态
     */
    public void OpenMenu(int position) {
        // Positions beyond the list, or a call before initView, are ignored.
        if (menulist_txt == null || menulist_txt.size() <= position)
            return;

        for (int i = 0; i < menulist_txt.size(); i++) {
            TextView txt = (TextView) findViewById(menulist_txt.get(i));
            ImageView pic = (ImageView) findViewById(menulist_pic.get(i));
            if (i == position) {
                txt.setHintTextColor(getResources()
                        .getColor(R.color.menu_text_color_gray));
                pic.setImageResource(menupicid_select.get(i));
            } else {
                txt.setHintTextColor(getResources()
                        .getColor(R.color.menu_text_color_gray));
                pic.setImageResource(menupicid_unselect.get(i));
            }

        }
    }

    /**
     * 圈子界面，Title上设置颜色，分别对应三个页面
     *
     * @param status
     */
    public void setTilecolor(int status) {
        if (status == 0) {
            findViewById(R.id.tv_one_hot).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_circle_recommended).setVisibility(View.VISIBLE);

            findViewById(R.id.tv_one_friend).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_circle_address).setVisibility(View.INVISIBLE);

            findViewById(R.id.tv_one_plate).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_circle_topic).setVisibility(View.INVISIBLE);
            mIv_send_post.setVisibility(View.VISIBLE);
            mIv_search_post.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            findViewById(R.id.tv_one_hot).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_circle_recommended).setVisibility(View.INVISIBLE);

            findViewById(R.id.tv_one_friend).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_circle_address).setVisibility(View.VISIBLE);

            findViewById(R.id.tv_one_plate).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_circle_topic).setVisibility(View.INVISIBLE);
            mIv_send_post.setVisibility(View.VISIBLE);
            mIv_search_post.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            findViewById(R.id.tv_one_hot).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_circle_recommended).setVisibility(View.INVISIBLE);

            findViewById(R.id.tv_one_friend).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_circle_address).setVisibility(View.INVISIBLE);

            findViewById(R.id.tv_one_plate).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_circle_topic).setVisibility(View.VISIBLE);
            mIv_send_post.setVisibility(View.VISIBLE);
            mIv_search_post.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 消息界面，Title上设置颜色，分别对应三个页面
     *
     * @param status
     */
    private void setConversationStatus(int status) {
        if (status == 3) {
            findViewById(R.id.iv_nearby).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_nearby).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_message).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            mIv_send_post.setVisibility(View.GONE);
            mIv_search_post.setVisibility(View.GONE);
        } else if (status == 4) {
            findViewById(R.id.iv_nearby).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_nearby).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_message).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            mIv_send_post.setVisibility(View.GONE);
            mIv_search_post.setVisibility(View.GONE);
        } else if (status == 5) {
            findViewById(R.id.iv_nearby).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_nearby).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_address).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_message).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_message_num).setVisibility(View.GONE);
            mIv_send_post.setVisibility(View.GONE);
            mIv_search_post.setVisibility(View.GONE);
        }

    }

    /**
     * 通过不同的fragment设置title
     *
     * @param position
     * @param status
     */
    public void OpenTitle(int position, int status) {
        // position is the tab from onPageSelected (0 to 4). Each branch shows one of the three
        // title bars and sets its buttons.
        if (position == 0) {
            findViewById(R.id.normalTitle).setVisibility(View.GONE);
            findViewById(R.id.circleTitle).setVisibility(View.VISIBLE);
            findViewById(R.id.chattitle).setVisibility(View.GONE);
            setTilecolor(status);
        } else if (position == 1) {
            findViewById(R.id.normalTitle).setVisibility(View.GONE);
            findViewById(R.id.circleTitle).setVisibility(View.GONE);
            findViewById(R.id.chattitle).setVisibility(View.VISIBLE);
            setConversationStatus(status);
        } else if (position == 2) {
            findViewById(R.id.chattitle).setVisibility(View.GONE);
            findViewById(R.id.normalTitle).setVisibility(View.VISIBLE);
            findViewById(R.id.circleTitle).setVisibility(View.GONE);
            findViewById(R.id.right_btn).setVisibility(View.GONE);
            findViewById(R.id.right_btn_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_add_circle).setVisibility(View.GONE);
            findViewById(R.id.tv_phone_album).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.middle_text)).setText(getResources().getString(R.string.Nearby_0009));
            mIv_send_post.setVisibility(View.GONE);
            mIv_search_post.setVisibility(View.GONE);
        } else if (position == 3) {
            findViewById(R.id.chattitle).setVisibility(View.GONE);
            findViewById(R.id.normalTitle).setVisibility(View.VISIBLE);
            findViewById(R.id.circleTitle).setVisibility(View.GONE);
            findViewById(R.id.right_btn).setVisibility(View.GONE);
            findViewById(R.id.right_btn_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_add_circle).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_phone_album).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.middle_text)).setText(getString(R.string.Circle_0010));
            mIv_send_post.setVisibility(View.GONE);
            mIv_search_post.setVisibility(View.GONE);
        } else if (position == 4) {
            findViewById(R.id.chattitle).setVisibility(View.GONE);
            findViewById(R.id.normalTitle).setVisibility(View.VISIBLE);
            findViewById(R.id.circleTitle).setVisibility(View.GONE);
            findViewById(R.id.right_btn).setVisibility(View.GONE);
            findViewById(R.id.right_btn_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.contacts_add_person).setVisibility(View.GONE);
            findViewById(R.id.tv_phone_album).setVisibility(View.GONE);
            findViewById(R.id.iv_add_circle).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.middle_text)).setText(getString(R.string.Me_0011));
            mIv_send_post.setVisibility(View.GONE);
            mIv_search_post.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2://添加好友

                // Only RESULT_CODE_QR_SCAN with data is taken. The scanned id in "Str" becomes a friend
                // request sent through the personal center fragment.
                if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN && data != null) {

                    Bundle bundle = data.getExtras();
                    String qr_code_id = bundle.getString("Str");
                    personalCenterFragment.request(RequestObjectFactory.applyAddFriends(qr_code_id));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择不同的fragment，判断是否隐藏menuview
     *
     * @param position
     */
    private void StopSlide(int position) {
        // The map page hides the whole bottom bar, so the title back button is the on-screen way
        // out.
        if (position == 5) {
            mLl_bottom_view.setVisibility(View.GONE);
            mIv_near_back.setVisibility(View.VISIBLE);
        } else {
            mLl_bottom_view.setVisibility(View.VISIBLE);
            mIv_near_back.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On the map page, back returns to the saved page and never counts toward exiting.
            if (now_page == 5) {// 如果是在自定义地图界面返回按钮时
                mViewPager.setCurrentItem(SaveNowPage);
            } else {
                // Two back presses within 2000 ms exit the process. A press at t shows the hint, a
                // second at t + 1500 exits, and one at t + 2500 shows the hint again and restarts
                // the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.exit_hint_0672), Toast.LENGTH_SHORT)
                            .show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                startActivity(new Intent(LauncherActivity.this, AddressBooksActivity.class));
                break;
            case R.id.ll_mes:
                mViewPager.setCurrentItem(4);
                break;
            case R.id.ll_near:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.ll_friendtopic:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.ll_hottopic:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_bankuai:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.right_btn_layout:
                break;
            case R.id.contacts_add_person:
                this.initWindow();
                this.showWindow();
                break;
            case R.id.select_person:
                startActivity(new Intent(this, SearchLocalActivity.class));
                break;
            case R.id.iv_add_circle:
                this.initWindowCircle();
                this.showWindowCircle();
                break;
            case R.id.tv_phone_album:
                startActivity(new Intent(this, AMapSearchServiceActivity.class));
                break;
            case R.id.iv_near_back:
                mViewPager.setCurrentItem(SaveNowPage);//导航栏上返回按钮
                break;
            case R.id.iv_search_post://圈子搜索功能
                onClickSearchPost();
                break;
            case R.id.iv_send_post://圈子发帖功能
                request(RequestObjectFactory.getCanPublishList());
                break;
            case R.id.iv_box_delete:
                mRl_shadow.setVisibility(View.GONE);
                mRl_box_show.setVisibility(View.GONE);
                break;
            case R.id.iv_box_page:
                onClickBoxPage();
                break;
            default:
                break;
        }
    }

    /***
     * 点击弹窗图片，进行页面跳转
     */
    private void onClickBoxPage() {
        // An empty or null link skips every branch, but the popup below is still hidden.
        if (mLink != null && !"".equals(mLink)) {
            if (mLink.startsWith("http://") || mLink.startsWith("https://")) {
                Toast.makeText(LauncherActivity.this, "跳转网页", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, BoxListActivity.class);
                intent.putExtra("h5Url", mLink);
                startActivity(intent);
            } else if (mLink.indexOf("userId=") != -1) {
                //跳转到个人信息页面
                int index = mLink.indexOf("userId=") + "userId".length();
                // The value is everything after "userId=". "userId=42" and "a=1&userId=42" both
                // give "42".
                String userId = mLink.substring(index + 1, mLink.length());
                Intent intent = new Intent(new Intent(this, ContactsPersonActivity.class));
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (mLink.indexOf("toHotListPage=") != -1) {
                int index = mLink.indexOf("=");
                // Only the value after the first "=" is read, and it is not used for any
                // navigation.
                mLink.substring(index + 1, mLink.length());
            } else if (mLink.indexOf("toCommendPage=") != -1) {
                int index = mLink.indexOf("=");
                mLink.substring(index + 1, mLink.length());
            } else if (mLink.indexOf("postId=") != -1) {
                //跳转到帖子详情页面
                int index = mLink.indexOf("postId=") + "postId".length();
                String postId = mLink.substring(index + 1, mLink.length());
                Intent intent = new Intent(this, CircleSocietyDetailActivity.class);
                intent.putExtra("id", postId);
                startActivity(intent);
            } else if (mLink.indexOf("groupId=") != -1) {
                int index = mLink.indexOf("=");
                mLink.substring(index + 1, mLink.length());
            } else if (mLink.indexOf("toMyCampaignPage") != -1) {
                //跳转到箱子列表页面
                Intent intent = new Intent(this, BoxListActivity.class);
                startActivity(intent);
            } else if (mLink.indexOf("postKeyWords=") != -1) {
                //跳转到帖子列表，按帖子关键字搜索
                int index = mLink.indexOf("postKeyWords=") + "postKeyWords".length();
                String keyWords = mLink.substring(index + 1, mLink.length());
                Intent intent = new Intent(this, CircleSearchPostActivity.class);
                intent.putExtra("postType", "wholePost");
                intent.putExtra("KeyWords", keyWords);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (mLink.indexOf("toMyCarPage") != -1) {
                //跳转到已绑车列表页面
                Intent intent = new Intent(this, MyLoveCarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (mLink.indexOf("toMissionCenter") != -1) {
                //跳转到任务中心页面
                Intent intent = new Intent(this, MyTaskCenterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        // The campaign popup and its shadow close after any tap on the image, whether a target
        // opened or not.
        mRl_shadow.setVisibility(View.GONE);
        mRl_box_show.setVisibility(View.GONE);
    }

    /***
     * 圈子检索功能
     */
    private void onClickSearchPost() {

        // Page 1 searches the hot list; pages 0 and 2 search all posts. Other pages do nothing,
        // and the search button is hidden there by OpenTitle.
        switch (now_page) {
            case 0: {
                Intent intent = new Intent(this, CircleSearchPostActivity.class);
                intent.putExtra("postType", "wholePost");
                startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(this, CircleSearchPostActivity.class);
                intent.putExtra("postType", "hotList");
                startActivity(intent);
                break;
            }
            case 2: {///圈子推荐页面
                Intent intent = new Intent(this, CircleSearchPostActivity.class);
                intent.putExtra("postType", "wholePost");
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * 初始化点击右上角加号后的PopupWindow
     **/
    private void initWindow() {
        if (popupWindow == null) {

            View bottomView = getLayoutInflater().inflate(R.layout.main_popup,
                    null);

            LinearLayout linLayout = (LinearLayout) bottomView
                    .findViewById(R.id.layout);

            // 新增好友
            View mLl_v1 = getLayoutInflater().inflate(
                    R.layout.main_popup_item, null);
            TextView tv_1 = (TextView) mLl_v1.findViewById(R.id.text);
            tv_1.setText("新增好友");
            linLayout.addView(mLl_v1);

            mLl_v1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LauncherActivity.this, AddNewFriendActivity.class));
                    dismissWindow();
                }
            });


            // 加入群组
            View mLl_v2 = getLayoutInflater().inflate(
                    R.layout.main_popup_item, null);
            TextView tv_2 = (TextView) mLl_v2.findViewById(R.id.text);
            View line = mLl_v2.findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);
            tv_2.setText("加入群组");
            linLayout.addView(mLl_v2);
            mLl_v2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LauncherActivity.this, SearchGroupForYtxActivity.class));
                    dismissWindow();
                }
            });

            // 扫一扫
            View mLl_v3 = getLayoutInflater().inflate(
                    R.layout.main_popup_item, null);
            TextView tv_3 = (TextView) mLl_v3.findViewById(R.id.text);
            View line3 = mLl_v3.findViewById(R.id.line);
            line3.setVisibility(View.GONE);
            tv_3.setText(getString(R.string.Scan_0109));
            linLayout.addView(mLl_v3);

            mLl_v3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LauncherActivity.this, CaptureActivity.class);
                    // Request code 2 is matched in onActivityResult.
                    startActivityForResult(intent, 2);
                    dismissWindow();
                }
            });

            popupWindow = new PopupWindow(bottomView, DeviceUtils.getScreenWidth(this) * 2 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.update();
        }
    }

    /**
     * Toggles: a showing window is dismissed and dropped, otherwise the existing window is shown
     * below the add button.
     */
    private void showWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else if (popupWindow != null) {
            popupWindow.showAsDropDown(findViewById(R.id.contacts_add_person));
        }
    }

    /**
     * Dropping the reference after dismiss lets either popup builder create its own window next
     * time.
     */
    private void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves only the ContentValues for the current cv_time_id and the GPS flag, and only when
        // the map has entries.
        HashMap<Integer, ContentValues> map_cv_time = SensorApplication.getInstance().getMap_cv_time();
        int cv_time_id = SensorApplication.getInstance().getCv_time_id();

        if (map_cv_time.size() > 0) {
            outState.putParcelable("contentvalues_save", map_cv_time.get(cv_time_id));
            outState.putBoolean("dingwei_toogle", SensorApplication.getInstance().isGpsRun());
        }
    }

    /**
     * tabView触发事件
     */
    public class TabOnClickListener implements OnClickListener {
        /**
         * index is a ViewPager page, not a tab position.
         */
        private int index = 0;

        /**
         * The page number given at construction is the page this tab selects.
         */
        public TabOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View arg0) {
            mViewPager.setCurrentItem(index);
        }
    }

    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * Remembers the last page other than the map while scrolling. Back from the map, by key or
         * by iv_near_back, then returns there instead of to the map itself.
         */
        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            //防止每次都保存下是自定义地图
            if (position != 5)
                SaveNowPage = position;
        }

        @Override
        public void onPageSelected(int postion) {
            //选择不同的fragment，判断是否隐藏menuview
            StopSlide(postion);
            now_page = postion;
            // Swiping is turned off on pages 4 and 6, so they can only be left through the tabs or
            // buttons. Every other page swipes normally.
            if (now_page == 4) {
                mViewPager.setNoScroll(true);
            } else if (now_page == 6) {
                mViewPager.setNoScroll(true);
            } else {
                mViewPager.setNoScroll(false);
            }
            // Folds the eight pages onto the five bottom tabs. Pages 0 to 2 are the circle tab and
            // pages 3 and 4 are the message tab. Pages 5, 6 and 7 become tabs 2, 3 and 4 by
            // subtracting 3. For example, page 6 gives 6 - 3 = 3, the fourth entry of the menu
            // lists, which is the menu_3 item.
            int pos;
            if (postion >= 0 && postion <= 2) {
                pos = 0;
            } else if (postion > 2 && postion <= 4) {
                pos = 1;
            } else {
                pos = postion - 3;
            }

            OpenMenu(pos);
            // The raw page index is passed as status, not the tab position. So setTilecolor sees 0
            // to 2, and setConversationStatus sees 3 or 4 for the pages that reach it.
            OpenTitle(pos, now_page);
        }
    }

    public void initRongData() {
        Conversation.ConversationType[] conversationTypes = {
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
        };

        // Registers this activity for unread counts on the five conversation types listed, so
        // onCountChanged fires for them.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);
        getConversationPush();// 获取融云推送服务扩展的值。
        // 获取推送过来的消息指定跳转到相应的Activity。
        getPushMessage();
    }

    /**
     * 从推送通知进入时，打开对应的会话界面
     */
    private void getConversationPush() {
        // Both extras must be present. PUSH_CONVERSATIONTYPE must be an exact ConversationType
        // constant name, since valueOf throws on any other text.
        if (getIntent() != null && getIntent().hasExtra("PUSH_CONVERSATIONTYPE") && getIntent().hasExtra("PUSH_TARGETID")) {

            final String conversationType = getIntent().getStringExtra("PUSH_CONVERSATIONTYPE");
            final String targetId = getIntent().getStringExtra("PUSH_TARGETID");

            RongIM.getInstance().getConversation(Conversation.ConversationType.valueOf(conversationType), targetId, new RongIMClient.ResultCallback<Conversation>() {

                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation != null && !(conversation.getLatestMessage() instanceof ContactNotificationMessage)) {
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(conversationType)
                                .appendQueryParameter("targetId", targetId).build();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    private void getPushMessage() {

        Intent intent = getIntent();

        // Handles rong scheme launches whose path contains push_message. It reads the token from
        // the "config" store under "loginToken", not from the login_token entry used by
        // getConnectionStatus.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            if (intent.getData().getPath().contains("push_message")) {

                SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                String token = sharedPreferences.getString("loginToken", "");
                // No stored token sends the user to login. Otherwise it connects only when not
                // already connected.
                if (TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.connect(token, new RongIMClient.ConnectCallback() {

                            @Override
                            public void onTokenIncorrect() {

                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.e("状态", "状态：" + s);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Relays the unread count as a newmessage broadcast. The receiver registered in
     * setOnCreateData then updates the badges, with msgNum as the count.
     */
    @Override
    public void onCountChanged(int i) {

        Intent intent = new Intent();
        intent.setAction("com.torviza.ecd.newmessage");
        intent.putExtra("msgNum", i);
        sendBroadcast(intent);
    }

    /**
     * 接收新消息广播
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.torviza.ecd.newmessage".equals(action)) {
                //收到新消息

                unReadImNum = intent.getExtras().getInt("msgNum", 0);

                // Both badge views are set in initView, so broadcasts arriving before that only
                // update unReadImNum.
                if (tv_footer_message_num != null && tv_message_num != null) {
                    if (unReadImNum == 0) {
                        tv_message_num.setVisibility(View.GONE);
                        tv_footer_message_num.setVisibility(View.GONE);
                    } else {
                        tv_message_num.setVisibility(View.VISIBLE);
                        tv_footer_message_num.setVisibility(View.VISIBLE);
                    }
                    // Page 6 hides only the title badge; the footer badge still follows the count.
                    if (mViewPager.getCurrentItem() == 6) {//当前为第6页时隐藏未读消息
                        tv_message_num.setVisibility(View.GONE);
                    }

                }

            } else if ("com.torviza.seeyou.point_new".equals(action)) {
                String remindMenuOfCampaignCentre = (String) SharedPreferencesUtils.getParam(LauncherActivity.this, "remindMenuOfCampaignCentre", "");
                String remindMenuOfMyCarCentre = (String) SharedPreferencesUtils.getParam(LauncherActivity.this, "remindMenuOfMyCarCentre", "");
                String remindMenuOfMissionCentre = (String) SharedPreferencesUtils.getParam(LauncherActivity.this, "remindMenuOfMissionCentre", "");
                boolean missionCentreBtn = (boolean) SharedPreferencesUtils.getParam(LauncherActivity.this, "MissionCentre_btn", true);
                boolean myCarCentreBtn = (boolean) SharedPreferencesUtils.getParam(LauncherActivity.this, "MyCarCentre_btn", true);
                boolean campaignCentreBtn = (boolean) SharedPreferencesUtils.getParam(LauncherActivity.this, "CampaignCentre_btn", true);

                // The personal-center badge shows when a centre is flagged "Y" and its matching
                // *_btn preference is true. Those preferences default to true. With both centres
                // flagged, either button flag is enough.
                if (!TextUtils.isEmpty(remindMenuOfCampaignCentre) && "Y".equals(remindMenuOfCampaignCentre) &&
                        !TextUtils.isEmpty(remindMenuOfMissionCentre) && "Y".equals(remindMenuOfMissionCentre)) {
                    //只要任务中心和活动中心，广播显示
                    if (missionCentreBtn || campaignCentreBtn) {
                        mIv_my_message_num.setVisibility(View.VISIBLE);
                    } else {
                        mIv_my_message_num.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(remindMenuOfCampaignCentre) &&
                        "Y".equals(remindMenuOfCampaignCentre)) {
                    if (campaignCentreBtn) {
                        mIv_my_message_num.setVisibility(View.VISIBLE);
                    } else {
                        mIv_my_message_num.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(remindMenuOfMissionCentre) &&
                        "Y".equals(remindMenuOfMissionCentre)) {
                    if (missionCentreBtn) {
                        mIv_my_message_num.setVisibility(View.VISIBLE);
                    } else {
                        mIv_my_message_num.setVisibility(View.GONE);
                    }
                } else {
                    mIv_my_message_num.setVisibility(View.GONE);
                }
            }
        }
    }
}
