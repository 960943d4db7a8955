/*
 * Shows the terms of service and privacy page by loading a fixed web address in a WebView that has
 * JavaScript enabled.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torviza.seeyou.R;

/**
 * 服务条款和隐私
 */
public class ClauseAndSecretActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.TermsOfServiceAndPrivacy));
        addContentView(R.layout.activity_usertext_webview);
        WebView webView = (WebView) findViewById(R.id.webview_id);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://www.app.example/static/page/userAgreement.html");
    }
}
