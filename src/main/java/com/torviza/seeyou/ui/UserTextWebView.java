/*
 * Shows a usage-agreement page in an in-app WebView under a back-titled header, loading one fixed
 * remote page and keeping any tapped link inside the same view.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torviza.seeyou.R;

/**
 * 使用协议说明
 *
 */
public class UserTextWebView extends BaseActivity {
    private WebView myWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("使用须知");
        addContentView(R.layout.activity_usertext_webview);

        // Must come after addContentView, because findViewById searches the layout that call adds.
        myWebView = (WebView) findViewById(R.id.webview_id);
        myWebView.getSettings().setAppCacheEnabled(true);

        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        settings.setBuiltInZoomControls(false);//不显示缩放工具
        myWebView.loadUrl("http://www.app.example/static/page/userAgreement.html");
        myWebView.setWebViewClient(new WebViewClient() {//覆盖方法，当点击屏幕上的链接后，在本webView里面打开

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the host handled this navigation, so loading
                // the URL here keeps it in this view.
                view.loadUrl(url);
                return true;
            }

        });

    }

}
