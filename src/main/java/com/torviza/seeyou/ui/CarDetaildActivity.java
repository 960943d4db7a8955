/*
 * Shows the detail page for one car model in a WebView. onCreate reads the model id from the
 * mMCarModelsId extra and the access token from the local database. initBoxView then builds the
 * page address from both and configures the WebView. The loading dialog is created the first time
 * a page starts loading and dismissed when it finishes, after which the page's wave() script is
 * run. Pages can open a contact screen through the webAction bridge.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.WebUrl;
import com.torviza.seeyou.common.LoadAnimationDialog;

import java.sql.SQLException;

/**
 * @名称：车型详情
 */
public class CarDetaildActivity extends BaseActivity implements WebUrl {
    private WebView mHd_webview;
    /**
     * Model id from the intent; without it, initBoxView returns before loading anything.
     */
    private String mMMCarModelsId;
    private LoadAnimationDialog mAnimationDialog;
    private Dao<Token, Integer> tokenDao;
    /**
     * Token text from the first token row, placed in the page address by initBoxView.
     */
    public String access_token;


    private Dao<User, Integer> userDao;
    /**
     * Filled from the user row flagged as last login; left null when none matches.
     */
    private String mLast_userId;
    private String mLast_headImgUrl;
    private String mLast_userName;
    private String mLast_userPhone;
    private String mLast_userSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mMMCarModelsId = intent.getStringExtra("mMCarModelsId");
        }
        addBackTitleView(getString(R.string.Detailed_0186));
        addContentView(R.layout.activity_box_list);
        // Must run before initBoxView, which puts access_token into the page address.
        initSqlData();//读取token和最后登录的用户
        initBoxView();
    }

    /**
     * @方法：initSqlData
     * @说明：读取token和最后登录的用户
     */
    private void initSqlData() {
        try {
            //加载sql中的参数
            userDao = DBDaoUtils.getHelper(CarDetaildActivity.this).getUserDao();
            tokenDao = DBDaoUtils.getHelper(CarDetaildActivity.this).getTokenDao();
            Token loadToken = tokenDao.queryBuilder().queryForFirst();
            if (loadToken != null) {
                access_token = loadToken.getToken() + "";
            }

            QueryBuilder<User,Integer> builder = userDao.queryBuilder();
            // isLastlogin 1 selects the last logged-in account; queryForFirst returns null when no
            // row matches.
            builder.where().eq("isLastlogin",1);//查表lastlogin
            User user = builder.queryForFirst();//获取最后一次登录的账号
            if (user != null) {
                mLast_userId = user.getId();
                mLast_headImgUrl = user.getHeadImgUrl();
                mLast_userName = user.getName();
                mLast_userPhone = user.getPhone();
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
        Log.e("carId", "carId:" + mMMCarModelsId);
        // A missing or empty id leaves the WebView with no address, settings or bridge.
        if (mMMCarModelsId == null || "".equals(mMMCarModelsId)) {
            return;

        } else {
            mHd_webview = (WebView) findViewById(R.id.hd_webview);
            // Example: token T and model 5 give the query string access_token=T&carModelId=5.
            mHd_webview.loadUrl("https://static.app.example/web/car/carDetailed.html?access_token=" + access_token
                    + "&carModelId=" + mMMCarModelsId);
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
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭web页面的缓存

            // 监听界面的回调
            mHd_webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The dialog is created lazily on the first page start and reused for later
                    // loads.
                    if (mAnimationDialog == null) {
                        mAnimationDialog = new LoadAnimationDialog(CarDetaildActivity.this).showDialog(CarDetaildActivity.this);
                    }
                    mAnimationDialog.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Relies on onPageStarted having run for this load, since only that callback
                    // creates the dialog.
                    mAnimationDialog.dismiss();
                    //调用H5的波的效果
                    view.loadUrl("javascript:wave()");
                }
            });

            // 供H5调用：传入用户id，跳转到联系人界面
            mHd_webview.addJavascriptInterface(new JsCallback() {

                @Override
                @JavascriptInterface
                public void getCall(String emUserId) {
                    Log.e("", "userId是11：" + emUserId);
                    if (emUserId != null && !"".equals(emUserId)) {
                        Intent intent = new Intent(
                                new Intent(CarDetaildActivity.this, ContactsPersonActivity.class));
                        intent.putExtra("userId", emUserId);
                        startActivity(intent);
                    }

                }
            }, "webAction");
        }

    }


    public interface JsCallback {
        void getCall(String emUserId);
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
        // The dialog exists only if a page started loading, hence the null check.
        if (mAnimationDialog != null) {
            mAnimationDialog.dismiss();
        }
        super.onDestroy();

    }

}
