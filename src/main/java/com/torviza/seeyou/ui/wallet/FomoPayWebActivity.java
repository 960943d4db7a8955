/*
 * Shows a recharge page whose HTML is handed in through the "url" extra. It is rendered in a
 * WebView with JavaScript, DOM storage and zoom on and caching off. Links clicked in the page are
 * loaded in the same WebView and logged.
 */
package com.torviza.seeyou.ui.wallet;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;

public class FomoPayWebActivity extends BaseActivity {

    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.Recharge_0013));
        addContentView(R.layout.activity_fomo_pay_web);
        mWebview = (WebView) findViewById(R.id.webview);
        initWebview();
        initData();
    }

    private void initWebview() {
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView属性，支持JavaScript
        // Renders text at 90 percent of its normal size.
        webSettings.setTextZoom(90);
        webSettings.setSupportZoom(true);//设置可以支持缩放
        webSettings.setDomStorageEnabled(true);//是否开启本地DOM存储
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setLoadsImagesAutomatically(true);//设置为true,这个时候网页里面的图片才会显示出来。当设置为false的时候，图片就不会显示出来了。

        mWebview.setWebViewClient(webViewClient);

        // 传入的是要直接加载的HTML内容
        String html = getIntent().getStringExtra("url");

        // The extra is loaded as markup, not fetched as an address. The null base URL means
        // relative links in that HTML have no base to resolve against.
        mWebview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void initData() {

    }

    /**
     * The page start and finish callbacks are empty, so only the link handling below changes
     * WebView behavior.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        // 页面装载完毕
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded and logged in this same WebView. Only the exact google URL
            // returns true here, and all others return true below as well, so none is loaded twice.
            view.loadUrl(url);
            Log.i("weblog", "拦截url:" + url);
            if (url.equals("http://www.google.com/")) {
                return true;// 表示我已经处理过了
            }
            return true;
        }
    };
}
