/*
 * Hosts a WebView below a back-arrow title bar, with JavaScript and built-in zoom turned on, and
 * keeps every link it follows inside the same view. Both the title arrow and the hardware back key
 * step back through the page history first and leave only when no earlier page remains. Pause and
 * resume are passed on to the WebView.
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

public class JMActivity extends BaseActivity{

	private WebView myWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as onKeyDown: walk back through the page history before closing the
				// activity.
				if (myWebView.canGoBack()) {
					myWebView.goBack();
				}else {
					finish();
				}
			}
		});

		addContentView(R.layout.webview);
		// The title-bar listener above reads myWebView only when clicked, which happens after this
		// assignment.
		myWebView = (WebView) findViewById(R.id.webview_id);
		myWebView.getSettings().setAppCacheEnabled(true);
		WebSettings webSettings = myWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		// 支持缩放
		webSettings.setBuiltInZoomControls(true);
		synCookies(this, "");

		myWebView.loadUrl("");
		myWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation in this WebView instead
				// of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK)
				&& myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		myWebView.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		myWebView.onResume();
	}
}
