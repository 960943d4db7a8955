package com.torviza.seeyou.ui.illegal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;

/**
 * Shows a violation-query web page in a WebView with JavaScript, built-in zoom and the app cache
 * turned on, under the standard back title bar.
 */
public class IllegalWebviewActivity extends BaseActivity {
	private WebView myWebView;

	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView("违章查询");
		addContentView(R.layout.webview);
		myWebView = (WebView) findViewById(R.id.webview_id);
		myWebView.getSettings().setAppCacheEnabled(true);
		WebSettings settings = myWebView.getSettings();
		// JavaScript is enabled so the loaded page's scripts can run.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		myWebView.loadUrl("http://m.weizhang8.cn");
	}
}
