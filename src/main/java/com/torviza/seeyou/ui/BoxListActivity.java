/*
 * Shows a campaign page in a WebView with the stored access token appended, and lets the user
 * share it. onCreate shows the loading dialog and reads the token and last-login user from the
 * local database. It then either loads the h5Url extra directly or asks the server for the
 * campaign, whose response supplies the page address and the share fields. The share button opens
 * a OnekeyShare dialog; a completed share reports the platform to the server, and a "Y" reply runs
 * the page's test() script. Pages can call back into the activity through the webAction bridge to
 * open a contact screen.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.ShareCallbackBean;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.campaign.CampaignetInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.common.LoadAnimationDialog;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * @名称：活动盒子详情页面
 */
public class BoxListActivity extends BaseActivity implements View.OnClickListener{
    private WebView mHd_webview;
    private ImageView mIv_empty_view;
    /**
     * Created and shown in onCreate, shown again whenever a page starts loading, and hidden on
     * page finish, on an empty campaign page and in onDestroy.
     */
    private LoadAnimationDialog mAnimationDialog;//自定义加载loading
    private Dao<Token, Integer> tokenDao;
    /**
     * Token text taken from the first row of the token table and appended to every loaded page
     * address.
     */
    public String access_token;

    private Dao<User, Integer> userDao;
    /**
     * Filled from the user row flagged as last login in initSqlData; left null when no such row is
     * found.
     */
    private String mLast_userId;
    private String mLast_headImgUrl;
    private String mLast_userName;
    private String mLast_userPhone;
    private String mLast_userSex;
    /**
     * Share title, address and image are set only in the campaign response handler in onSuccess.
     */
    private String mSharePageTitle;
    private String mShareUrl;
    private String mSharePageImgUrl;
    private String mH5Url;//外部传入的H5页面地址
    /**
     * Campaign id sent along with the share callback; it is set from the same campaign response.
     */
    private String mCampaignetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackAndRightMyCampaignShare(getString(R.string.MyActivities_0389),this);
        addContentView(R.layout.activity_box_list);

        mH5Url = getIntent().getStringExtra("h5Url");//外部传入的H5页面地址
        Log.e("获取到的链接是:", "活动页面获取到的链接是：" + mH5Url);

        mAnimationDialog = new LoadAnimationDialog(this)
                .showDialog(BoxListActivity.this);//自定义加载loading
        // The token is read before initServiceData, so the first loaded address already carries
        // it.
        initSqlData();//读取token和最后登录的用户
        initBoxView();//初始化view
        initServiceData();
    }

    /**
     * @方法：initServiceData
     * @说明：有传入的H5地址就直接加载，否则向服务器获取活动页面
     */
    private void initServiceData() {
        // A null or empty extra falls back to the server request, whose result arrives in
        // onSuccess under GETCAMPAIGNGETCAMPAIGN.
        if (mH5Url != null && !"".equals(mH5Url)){
            loadingCampaignet(mH5Url);
        }else {
            //获取活动页面
            request(RequestObjectFactory.getCampaigngetCampaign());//加载成功刷新UI
        }
    }

    /**
     * @方法：initSqlData
     * @说明：读取token和最后登录的用户
     */
    private void initSqlData() {
        try {
            //加载sql中的参数
            userDao = DBDaoUtils.getHelper(BoxListActivity.this).getUserDao();
            tokenDao = DBDaoUtils.getHelper(BoxListActivity.this).getTokenDao();
            // Only the first token row is used.
            Token loadToken = tokenDao.queryBuilder().queryForFirst();
            if (loadToken != null) {
                access_token = loadToken.getToken() + "";
            }

            QueryBuilder<User,Integer> builder = userDao.queryBuilder();
            // Picks the user whose isLastlogin column is 1; queryForFirst returns null when none
            // matches.
            builder.where().eq("isLastlogin",1);//查表lastlogin
            User user = builder.queryForFirst();//获取最后一次登录的账号
            if (user != null) {
                mLast_userId = user.getId();
                mLast_headImgUrl = user.getHeadImgUrl();
                mLast_userName = user.getName();
                mLast_userPhone = user.getPhone();
                // Concatenation turns the sex value into a string.
                mLast_userSex = user.getSex() + "";//字符串
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @方法：initBoxView
     * @说明：初始化view
     */
    private void initBoxView() {
        mHd_webview = (WebView) findViewById(R.id.hd_webview);
        mIv_empty_view = (ImageView) findViewById(R.id.iv_empty_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_btn_layout://活动分享
                // The title is passed twice, so the shared text becomes the title followed by the
                // share address.
                showShare(mShareUrl, mSharePageTitle, mSharePageTitle, mSharePageImgUrl);
                break;
        }
    }

    /**
     * @方法名：showShare
     * @功能：活动分享
     */
    private void showShare(String mShareUrl, String mSharePageTitle, String mSharePageTitle2, String mSharePageImgUrl) {
        // ShareSDK is initialised on every share, before the dialog is built.
        ShareSDK.initSDK(BoxListActivity.this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(mSharePageTitle);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(mShareUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(mSharePageTitle2 + mShareUrl);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和豆瓣使用
        oks.setImageUrl(mSharePageImgUrl);
        Log.e("====", "ddfdfdf:" + mSharePageImgUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(mShareUrl);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(mShareUrl);

        // 将快捷分享的操作结果将通过OneKeyShareCallback回调
        oks.setCallback(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                // 操作失败的处理代码
                Log.e("活动分享", "活动分享失败");
            }

            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // 分享成功的处理代码
                Log.e("活动分享", "活动分享成功");

                // Maps the platform name to the type string the share callback expects; any other
                // name is reported as qqFriend. Example: a WechatMoments share sends weichat.
                if (plat != null) {
                    String platform = plat.getName();
                    if ("QQ".equals(platform)) {
                        sharePostHtml("qqFriend");
                    } else if ("Wechat".equals(platform)) {
                        sharePostHtml("weChartFriend");
                    } else if ("QZone".equals(platform)) {
                        sharePostHtml("qzone");
                    } else if ("SinaWeibo".equals(platform)) {
                        sharePostHtml("sinaWeibo");
                    } else if ("WechatMoments".equals(platform)) {
                        sharePostHtml("weichat");
                    } else {
                        sharePostHtml("qqFriend");
                    }
                }

            }

            public void onCancel(Platform platform, int action) {
                // 取消分享的处理代码
                Log.e("活动分享", "活动分享取消");
            }
        });
        // 启动分享
        oks.show(BoxListActivity.this);
    }

    /**
     * 分享成功之后回调接口
     *
     * @param type
     */
    private void sharePostHtml(String type) {
        //抽奖分享活动回调接口
        request(RequestObjectFactory.shareCallback(mCampaignetId, type));
    }

    @Override
    protected void onSuccess(int stateCode, Object data) {
        // The base handler runs first, then the two request types this screen issues are handled.
        super.onSuccess(stateCode, data);
        switch (stateCode) {
            case GETCAMPAIGNGETCAMPAIGN://获取活动页面
                CampaignetInfo campaignetInfo = (CampaignetInfo) data;
                String campaignPage = campaignetInfo.getCampaignPage();//活动详情页面
                mSharePageImgUrl = campaignetInfo.getSharePageImgUrl();
                mSharePageTitle = campaignetInfo.getSharePageTitle();
                mShareUrl = campaignetInfo.getShareUrl();
                mCampaignetId = campaignetInfo.getId();
                // An empty campaign page hides the WebView, shows the empty image and dismisses
                // the dialog here, because no page load will finish to do it.
                if (TextUtils.isEmpty(campaignPage)) {//为空不加载
                    if (mAnimationDialog != null) {
                        mAnimationDialog.dismiss();
                    }
                    mHd_webview.setVisibility(View.GONE);
                    mIv_empty_view.setVisibility(View.VISIBLE);
                } else {
                    mHd_webview.setVisibility(View.VISIBLE);
                    mIv_empty_view.setVisibility(View.GONE);
                    // Strips double quotes from the returned address, so a value wrapped in quotes
                    // loads as the bare address before the token is appended.
                    campaignPage = campaignPage.replace("\"","");
                    loadingCampaignet(campaignPage);//加载服务器获取的url活动详情页面
                    Log.e("获取到链接","获取到的链接：" + campaignPage);
                }
                break;
            case SHARECALLABCK://分享回调
                ShareCallbackBean callbackBean = (ShareCallbackBean) data;
                if (callbackBean != null) {
                    String getChance = callbackBean.getGetChance();
                    // Only Y runs test() in the page; N and any other value just log.
                    if ("Y".equals(getChance)) {//获得抽奖机会
                        //调用H5的方法抽奖
                        mHd_webview.loadUrl("javascript:test()");
                        Log.e("抽奖机会","获得抽奖机会");

                    } else if ("N".equals(getChance)) {//未获得抽奖机会,不调用H5的方法
                        Log.e("抽奖机会","未获得抽奖机会");
                    }
                }
                break;
        }
    }


    /**
     * @方法：loadingCampaignet
     * @说明：加载活动详情页面
     */
    private void loadingCampaignet(String campaignPage) {
        // A null address returns before any WebView setting or bridge is applied.
        if (campaignPage == null){
            return;
        }
        Log.e("获取到链接", "获取到链接3333" + campaignPage);
        // Any "=" is taken to mean the address already has a query string. Example: a/b?id=3
        // becomes a/b?id=3&access_token=T, while a/b becomes a/b?access_token=T.
        if(campaignPage.indexOf("=")!=-1){//链接已带参数时用&拼接token
            mHd_webview.loadUrl(campaignPage + "&access_token=" + access_token);//H5加载页面
        }else {
            mHd_webview.loadUrl(campaignPage + "?access_token=" + access_token);//H5加载页面
        }
        // The settings, client and bridge are applied on each call, after loadUrl has started the
        // load.
        WebSettings webSettings = mHd_webview.getSettings();
        webSettings.setSavePassword(false);// 不保存密码
        webSettings.setSaveFormData(false);// 不保存表单数据
        /**
         * 设置相应参数
         */
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置内置缩放控件
        webSettings.setDisplayZoomControls(false);// 隐藏原生的缩放控件
        // Text zoom is fixed at 100 percent, so system font scaling does not change the page
        // layout.
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭web页面的缓存
        // The client ties the loading dialog to each page load, including links followed inside
        // the page.
        mHd_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(mAnimationDialog!=null)
                {
                    mAnimationDialog.show();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(mAnimationDialog!=null)
                {
                    mAnimationDialog.dismiss();
                }
            }
        });

        // 供H5调用：传入用户id，跳转到联系人界面
        mHd_webview.addJavascriptInterface(new JsCallback() {
            @Override
            @JavascriptInterface
            public void getCall(String mEmUserId) {
                Log.e("", "userId是11：" + mEmUserId);
                // A null or empty id opens nothing.
                if(mEmUserId != null && !"".equals(mEmUserId))
                {
                    Intent intent = new Intent(
                            new Intent(BoxListActivity.this, ContactsPersonActivity.class));
                    intent.putExtra("userId", mEmUserId);
                    startActivity(intent);
                }
            }

        }, "webAction");
    }
    /**
     * Bridge contract: the page passes a user id, and the activity opens ContactsPersonActivity
     * with it as the userId extra.
     */
    public interface JsCallback {
        void getCall(String mEmUserId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super, so it does not outlive the activity window.
        if (mAnimationDialog != null) {
            mAnimationDialog.dismiss();
        }
        super.onDestroy();
    }
}
