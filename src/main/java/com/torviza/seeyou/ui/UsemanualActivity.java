/*
 * Help page that loads a fixed page in a WebView with JavaScript on, no cache, no saved passwords
 * or form data, and no zoom. A loading dialog covers each page load, a script call to
 * webAction.getCall closes the activity, and Back walks the WebView history before it closes.
 */
package com.torviza.seeyou.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torviza.seeyou.R;
import com.torviza.seeyou.common.LoadAnimationDialog;

public class UsemanualActivity extends BaseActivity {

	private WebView myWebView;
	private LoadAnimationDialog mAnimationDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_box_list);
		myWebView = (WebView) findViewById(R.id.hd_webview);

		WebSettings settings = myWebView.getSettings();
		myWebView.loadUrl("https://static.carapp.example/web/problem/index.html");
		settings.setSavePassword(false);  
		settings.setSaveFormData(false); 
		settings.setJavaScriptEnabled(true); // 设置支持Javascript
		settings.setSupportZoom(false);      //设置是否有缩放功能
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		
		
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存：
		// This later call overrides the earlier true, so built-in zoom controls end up off.
		settings.setBuiltInZoomControls(false);
		
		myWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Dismisses any dialog still open before making a new one, so redirects do not
				// stack dialogs.
				if(mAnimationDialog != null){
					mAnimationDialog.dismiss();
				}
				mAnimationDialog = new LoadAnimationDialog(UsemanualActivity.this).showDialog(UsemanualActivity.this);
				mAnimationDialog.show();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(mAnimationDialog != null){
					mAnimationDialog.dismiss();
				}
			}
		});

		JsCallbacks jsCallbacks = new JsCallbacks(){

			@Override
			@JavascriptInterface
			public void getCall(String userId) {
				Log.e("关闭","啊啊啊"+userId);
				finish();
			}
		};
		// Page scripts reach getCall as webAction.getCall(...), and any call finishes the
		// activity.
		myWebView.addJavascriptInterface(jsCallbacks,"webAction");
	}


	public interface JsCallbacks {
		void getCall(String msg);
	}



	@Override
	protected void onDestroy() {
		// Dismisses a dialog still open when the activity is destroyed, so the window does not
		// outlive it.
		if (mAnimationDialog != null) {
			mAnimationDialog.dismiss();
			mAnimationDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps the WebView history; with none left it finishes, and either way it
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (myWebView.canGoBack()) {
				myWebView.goBack();
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
