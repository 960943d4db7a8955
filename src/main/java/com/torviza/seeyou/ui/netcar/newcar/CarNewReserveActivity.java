/*
 * Shows a new-car purchase page in a WebView loaded from the "goodsDetailPageHref" extra. A
 * loading dialog is shown when each page starts and dismissed when it finishes. The car id from
 * the "id" extra is forwarded to CarChoiceMatchTypeActivity when the buy-car entry is tapped.
 * onDestroy dismisses and clears the dialog, which is why the WebView callbacks check it for null.
 */
package com.torviza.seeyou.ui.netcar.newcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.WebUrl;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.common.LoadAnimationDialog;

/**
 * 新车---预定页面
 */
public class CarNewReserveActivity extends BaseActivity implements View.OnClickListener,WebUrl{

    private WebView mWebview;
    private LoadAnimationDialog mAnimationDialog;
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("新车预定");
        addContentView(R.layout.activity_car_new_reserve);

         Intent intent = getIntent();
         mCarId = intent.getStringExtra("id");
        final  String purchaseProcessURL  = intent.getStringExtra("goodsDetailPageHref");

        // The dialog must exist before initview, which configures it, and before the WebView
        // callbacks can fire.
        mAnimationDialog = new LoadAnimationDialog(this).showDialog(this);

        initview();
        initWebView(purchaseProcessURL);
    }

    private void initview() {

        // Lets the user close the loading dialog by tapping outside it.
        mAnimationDialog.setCanceledOnTouchOutside(true);

        mWebview = (WebView) findViewById(R.id.webview);
        TextView mTv_buyers_guide= (TextView) findViewById(R.id.tv_buyers_guide);
        TextView mTv_buy_car= (TextView) findViewById(R.id.tv_buy_car);

        //事件
       mTv_buyers_guide.setOnClickListener(this);
       mTv_buy_car.setOnClickListener(this);
    }

    private void initWebView(String purchaseProcessURL) {
        mWebview.loadUrl(purchaseProcessURL);
        WebSettings webSettings =mWebview.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE fetches every page from the network and ignores cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog is null after onDestroy, so a late page callback then does nothing.
                if (mAnimationDialog!=null) {
                    mAnimationDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mAnimationDialog!=null) {
                    mAnimationDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tv_buyers_guide:
                //点击购车指南。
                Toast.makeText(CarNewReserveActivity.this,"购车指南！",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_buy_car:
                //点击购车流程
                Intent intent = new Intent(this,CarChoiceMatchTypeActivity.class);
                // Passes on the same id this screen received, so the next screen works on the same
                // car.
                intent.putExtra("id",mCarId);
                startActivity(intent);

                break;

        }


    }


    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (mAnimationDialog != null) {
            mAnimationDialog.dismiss();
            mAnimationDialog = null;
        }
        super.onDestroy();
    }

}
