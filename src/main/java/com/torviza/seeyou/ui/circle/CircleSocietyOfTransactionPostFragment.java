/*
 * Shows a web page in a WebView with JavaScript, geolocation and zoom enabled, and turns each link
 * navigation the page starts into a native detail screen instead. The WebViewClient's
 * shouldOverrideUrlLoading takes the first query value out of the clicked URL. It passes that
 * value as the "id" extra to CircleSocietyDetailActivity and always returns true, so the page
 * itself stays put.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.TBaseFragment;

public class CircleSocietyOfTransactionPostFragment extends TBaseFragment implements View.OnClickListener{

	private WebView mWebView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = addContentView(inflater, container, R.layout.fragment_circle_transaction_post, getActivity());
		initView(view);
		return view;
	}
	@Override
	public void onClick(View v) {

	}
	private void initView(View view){
		mWebView = (WebView) view.findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		// 设置webview可以与js交互
		webSettings.setJavaScriptEnabled(true);
		// 支持屏幕缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setBuiltInZoomControls(true);
		// Built-in zoom stays on for pinch gestures while the on-screen plus and minus buttons are
		// hidden.
		webSettings.setDisplayZoomControls(false);

		mWebView.loadUrl("http://www.test.example/static/html/index.html");

		// 设置WebViewClient类
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 取出链接中第一个"="之后的值作为帖子id，打开帖子详情
				Log.e("拦截webview", "拦截的url:"+url);
				// indexOf gives -1 when there is no "?", so the +1 starts at 0 and keeps the whole
				// url. Without any "=" the id is empty.
				String url_id = url.substring(url.indexOf("?")+1,url.length());
				// For example, "a?id=12&x=3" gives url_id "id=12&x=3" and id "12". Later
				// parameters are cut off.
				int eqIndex = url_id.indexOf("=");
				String id = eqIndex < 0 ? "" : url_id.substring(eqIndex+1, url_id.length());
				int ampIndex = id.indexOf("&");
				if (ampIndex >= 0) {
					id = id.substring(0, ampIndex);
				}
                Log.e("拦截webview", "截取之后的值为：" + id);
				// The extracted id may be an empty string; it is passed as is and not checked
				// here.
				Intent intent = new Intent(getActivity(),CircleSocietyDetailActivity.class);
				intent.putExtra("id",id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
				// Returning true stops the WebView from loading the URL itself, so only the detail
				// screen opens and the list page keeps its place.
				return true;

			}

			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);


			}
		});

	}
}
