/*
 * Shows an H5 page in a WebView and lets script on the page close the screen through a JavaScript
 * bridge. When a city is given, it appends the stored access token and the city to the URL as
 * query parameters. onCreate reads the URL and city extras and shows the loading dialog. It then
 * runs initview before initWebView, because initview finds the WebView and reads the token that
 * the URL needs. The page client shows the dialog when a page starts loading and dismisses it when
 * loading finishes.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.common.LoadAnimationDialog;

import java.sql.SQLException;

public class CarNetH5Agreement extends BaseActivity {


    private WebView mWebview;
    /**
     * Taken from the first row of the token table; stays null when the table is empty or the query
     * fails.
     */
    private String mAccess_token;
    private String mCity;
    /**
     * Shown at every page start and dismissed at every page finish; set to null in onDestroy, so
     * later page callbacks skip it.
     */
    private LoadAnimationDialog mAnimationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_h5_agreement);
        Intent intent = getIntent();
        String H5url = intent.getStringExtra("H5url");
        mCity = intent.getStringExtra("city");
        mAnimationDialog = new LoadAnimationDialog(CarNetH5Agreement.this).showDialog(CarNetH5Agreement.this);
        initview();
        initWebView(H5url, mCity);
    }

    private void initview() {
        mAnimationDialog.setCanceledOnTouchOutside(true);
        mWebview = (WebView) findViewById(R.id.webview);
        try {
            Dao<Token, Integer> tokenDao = DBDaoUtils.getHelper(CarNetH5Agreement.this).getTokenDao();
            QueryBuilder<Token, Integer> builder = tokenDao.queryBuilder();
            // Only the first stored row is used; a SQLException is printed and leaves
            // mAccess_token unset.
            Token token = builder.queryForFirst();
            if (token != null) {
                // String concatenation turns a null token into the text "null" rather than a null
                // field.
                mAccess_token = token.getToken() + "";
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initWebView(String H5url, String city) {
        //有城市时在链接后附加token和城市参数
        if (TextUtils.isEmpty(city)) {
            // An empty or missing city loads the URL unchanged, without the token.
            mWebview.loadUrl(H5url);
        } else {
            // Example: URL "P", token "T" and city "C" give "P?access_token=T&city=C"; the values
            // are appended as they are, without encoding.
            mWebview.loadUrl(H5url + "?" + "access_token=" + mAccess_token + "&city=" + mCity);
        }
        WebSettings settings = mWebview.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        //2.H5手势缩放开关
        settings.setSupportZoom(false);
        //3.H5手势缩放开关
        settings.setBuiltInZoomControls(true);
        //4.隐藏缩放按钮
        settings.setDisplayZoomControls(false);
        //设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mAnimationDialog != null) {
                    mAnimationDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mAnimationDialog != null) {
                    mAnimationDialog.dismiss();
                }
            }
        });
        // Script on the page calls webAction.getCall() to close this activity; the
        // @JavascriptInterface annotation is what exposes the method to script.
        mWebview.addJavascriptInterface(new JsCallback() {
            @JavascriptInterface
            @Override
            public void getCall() {
                finish();
            }
        }, "webAction");
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a finished
        // activity; nulling it stops page callbacks from reusing it.
        if (mAnimationDialog != null) {
            mAnimationDialog.dismiss();
            mAnimationDialog = null;
        }
        super.onDestroy();
    }

    /**
     * The bridge method takes no arguments and returns nothing; its only effect is the action in
     * the implementation.
     */
    public interface JsCallback {
        void getCall();
    }
}
