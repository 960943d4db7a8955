/*
 * Notice page that loads a fixed page in a WebView with JavaScript, DOM storage, a database and an
 * app cache enabled, and a fixed user agent string. The page can call reLogin on the "android"
 * object. That shows a toast and calls the page's myFunction back on the UI thread. A JavaScript
 * alert becomes a toast, and the back handler either finishes the activity or steps the WebView
 * back.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;

public class TestWebVewActivity extends BaseActivity {
	private WebView myWebView;
	private int index = 0;
	private static Context context;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.testwebview);
		myWebView = (WebView) findViewById(R.id.webview_id);
		context = this;

		View v = getLayoutInflater().inflate(R.layout.title_back, null);
		((TextView)v.findViewById(R.id.middle_text)).setText("通知公告");
		
		v.findViewById(R.id.back_btn_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While index is 0 back closes the activity; otherwise index is reset and the
				// WebView goes one page back.
				if(index == 0){
					finish();
				}else{
					index = 0;
					myWebView.goBack();
				}
			}
		});
		

		getApplicationContext().getAssets();
		// Exposes AndroidJavaScript to page scripts under the name "android"; only
		// @JavascriptInterface methods are callable.
		myWebView.addJavascriptInterface(new AndroidJavaScript(), "android");

		WebSettings webSettings = myWebView.getSettings();
		webSettings.setDomStorageEnabled(true);// 扩大容量，同时开启
		webSettings.setDatabaseEnabled(true);

		String cacheDirPath = getFilesDir().getAbsolutePath() + "webviewcache";// “path/cache"是你想要保存缓存文件的目录

		Log.i("webview", "cacheDirPath=" + cacheDirPath);

		// The database and app cache share one directory derived from the app's files directory.
		myWebView.getSettings().setDatabasePath(cacheDirPath);
		myWebView.getSettings().setAppCachePath(cacheDirPath);
		myWebView.getSettings().setAppCacheEnabled(true);

		WebSettings webSetting = myWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		// 启用内置缩放装置
		webSetting.setBuiltInZoomControls(true);
		// Replaces the default user agent, so the server sees only this fixed string.
		webSetting.setUserAgentString("jmgs");

		WebViewClient client = new WebViewClient() {
			/**
			 * 点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		};

		myWebView.setWebViewClient(client);
		myWebView.setWebChromeClient(new WebChromeClient() {
			
			// Shows the alert text as a toast and confirms it at once, so page script continues;
			// returning true tells the WebView that the alert was handled.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				showToast(message);
				
				CookieManager cookie = CookieManager.getInstance();
				String cookieStr = cookie.getCookie(url);
				result.confirm();
				return true;
			}
			
		});
		myWebView.loadUrl("http://www.test.carapp.example/static/page/userAgreement.html");
	}

	private Handler mHandler = new Handler();

	public final class AndroidJavaScript {
		public WebView webView;
		public Context context;

		/**
		 * JavaScript bridge calls arrive off the UI thread, so the callback into the page is
		 * posted through mHandler, which was created on the main thread.
		 */
		@JavascriptInterface
		public void reLogin(String json){
			
			
			Toast.makeText(TestWebVewActivity.this, "我调用了android", Toast.LENGTH_SHORT).show();

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					myWebView.loadUrl("javascript:myFunction('android调用了我')");
				}
			});
		}
	}
}
