/*
 * Shows the traffic-violation lookup page in a WebView. onCreate shows a loading dialog and reads
 * the access token from the first row the token DAO returns. It then builds the page address from
 * that token and, when present, the plate number extra. The WebViewClient shows the dialog as each
 * page starts and dismisses it when the page finishes. A JavaScript bridge named webAction lets
 * the page close the activity by calling getCall.
 */
package com.torviza.seeyou.ui.car.lovecar;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.http.WebUrl;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.userinfo.MyTaskCenterActivity;
import com.torviza.seeyou.common.LoadAnimationDialog;

import java.sql.SQLException;

/**
 * 爱车页面 查违章
 */

public class CarLoveH5Activity extends BaseActivity implements WebUrl {
    private String mCarPlateNum;
    private LoadAnimationDialog mAnimationDialog;
    public String access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_list);
        mAnimationDialog = new LoadAnimationDialog(this).showDialog(this);
        mCarPlateNum= getIntent().getStringExtra("carPlate");
        // Must run before initview, which puts access_token into the page address.
        initSqlData();
        initview();
    }
    /**
     * 读取数据库数据
     */
    private void initSqlData() {
        try {
            // Only the first stored token row is used; when there is no row, access_token stays
            // unset.
            Token userInfo = base_tokenDao.queryBuilder().queryForFirst();
            if (userInfo!=null) {
                access_token = "" + userInfo.getToken();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void initview() {
        WebView webview = (WebView) findViewById(R.id.hd_webview);
        WebSettings webSettings = webview.getSettings();
        // MyLoveCarActivity URL-encodes the plate before passing it, so it is appended as is; with
        // no plate the page opens without a plateNumber parameter.
        if (!TextUtils.isEmpty(mCarPlateNum)){
            webview.loadUrl("https://static.app.example/web/searchFoul/searchCar.html?access_token="+access_token+"&plateNumber="+mCarPlateNum);
        }else{
            webview.loadUrl("https://static.app.example/web/searchFoul/searchCar.html?access_token="+access_token);
        }
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (mAnimationDialog != null)
                    mAnimationDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (mAnimationDialog != null)
                    mAnimationDialog.dismiss();

            }
        });
        // Any call from the page closes the activity; the type argument is not read.
        webview.addJavascriptInterface(new MyTaskCenterActivity.JsCallback() {

            @Override
            @JavascriptInterface
            public void getCall(String type) {
                finish();
            }
        }, "webAction");
    }


    @Override
    protected void onDestroy() {
        // Dismissing and clearing the dialog here makes any later page callbacks skip it through
        // their null checks.
        if (mAnimationDialog != null) {
            mAnimationDialog.dismiss();
            mAnimationDialog = null;
        }
        super.onDestroy();
    }

    public interface JsCallback {
        void getCall(String type);
    }

}
