/*
 * Shows one fixed mobile web page in a WebView, with JavaScript, built-in zoom and app cache
 * turned on. The login name from SensorApplication is passed to synCookiesandphone before the page
 * loads. The title bar's back button and the hardware back key both step back through WebView
 * history first, and leave the page only when there is no history left.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;

public class NetShopWebviewActivity extends BaseActivity {

	/**
	 * Assigned in onCreate; the back handlers and the pause and resume forwarding all assume it is
	 * set.
	 */
	private WebView myWebView;
	@SuppressLint("SetJavaScriptEnabled")
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("网销车险", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(myWebView.canGoBack()){
					myWebView.goBack();
				}else{
					NetShopWebviewActivity.this.finish();
				}
				
			}
		});
		addContentView(R.layout.webview);
		myWebView = (WebView) findViewById(R.id.webview_id);
		myWebView.getSettings().setAppCacheEnabled(true);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// Runs before loadUrl, so whatever it sets for this URL is in place for the first request.
		synCookiesandphone(this, "http://www.netshop.example/cx/m/index.htm", SensorApplication.getInstance().getLoginName());
		myWebView.loadUrl("http://www.netshop.example/cx/m/index.htm");
		// Loading the URL in the same view and returning true keeps every link inside this WebView
		// instead of opening an external browser.
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				 return true;
			}
			
			
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when there is history to go back to; otherwise super handles
		// Back as usual.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		super.onPause();
		// Forwarding pause and resume lets the WebView pause and resume its own work along with
		// the activity.
		myWebView.onPause();
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		myWebView.onResume();
	}
	
}
