/*
 * Shows one system message, chosen by the id extra. onCreate requests its detail through the read
 * call, and the response fills the title and date and loads the HTML body into a WebView. After
 * each page load, injected JavaScript makes every img call jsInvokeJava, which opens the image
 * viewer at that image's position in imgUrlList. That list is filled by passing the same body
 * through Html.fromHtml with an ImageGetter that records http sources. The delete button removes
 * the message and closes the screen once the server confirms.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.topic.SystemMsgDetailInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.PostImageAllActivity;

import java.util.ArrayList;

import org.xml.sax.XMLReader;

public class SystemMsgDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_title;
    private TextView mTv_date;
    /**
     * Created in LoadWebviewUrl; NetworkImageGetter writes the imgList extra into it, and
     * jsInvokeJava adds ITEM before starting it.
     */
    private Intent imgIntent;
    //当前的消息id
    private String mId;
    private WebView mWebView;
    /**
     * Image URLs in the order Html.fromHtml meets them; a tapped image's position is looked up
     * here by its URL.
     */
    private ArrayList<String> imgUrlList = new ArrayList<>();
    public int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String systemMessage = getString(R.string.SystemMessage_0489);
        String delete = getString(R.string.Delete_0181);
        addBackAndSystemPlact(systemMessage, delete, this);
        addContentView(R.layout.activity_system_msg_detail);
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");

        initview();
        initData();

        // This must run during onCreate, before the detail response arrives, because imgIntent is
        // created here and the ImageGetter writes into it.
        LoadWebviewUrl();
    }

    private void initData() {


        if (mLoadAnimationDialog != null){
            mLoadAnimationDialog.show();
        }
        // The read request also serves as the detail fetch; its response is handled under
        // READSYSTEMMSG below.
        request(RequestObjectFactory.readSystemMsg(mId));
    }

    private void initview() {
        mWebView = (WebView) findViewById(R.id.webView);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_date = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.right_btn_layout:
                if (mLoadAnimationDialog != null){
                    mLoadAnimationDialog.show();
                }
                request(RequestObjectFactory.deleteSystemMsg(mId));
                break;

        }

    }
    @Override
    protected void onSuccess(int requestCode, boolean data) {
        super.onSuccess(requestCode, data);

        // The screen closes only on a successful DELETESYSTEMMSG response, so it stays open if the
        // request fails.
        if (requestCode == DELETESYSTEMMSG) {
            if (mLoadAnimationDialog != null){
                mLoadAnimationDialog.dismiss();
            }
            finish();
        }
    }


    public void LoadWebviewUrl() {


        imgIntent = new Intent(this, PostImageAllActivity.class);


        WebSettings settings = mWebView.getSettings();
        // JavaScript is needed both for the script injected in onPageFinished and for calls into
        // the webtest interface.
        settings.setJavaScriptEnabled(true);// 启用 JavaScript
        mWebView.getSettings().setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
        // Exposes this activity to page script as window.webtest. Only methods annotated with
        // JavascriptInterface, here jsInvokeJava, can be called from JavaScript.
        mWebView.addJavascriptInterface(this, "webtest");

        mWebView.setWebViewClient(new MyWebviewClient());

    }

    public class MyWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Pairs with the show in onPageStarted, so the dialog closes once the body has
            // rendered.
            if (mLoadAnimationDialog != null) {
                mLoadAnimationDialog.dismiss();
            }

            // 给页面中的每张图片加上点击事件，点击时回调 jsInvokeJava
            view.loadUrl("javascript:(function(){" +
                    "  var objs = document.getElementsByTagName(\"img\"); " +
                    "  for(var i=0;i<objs.length;i++){" +
                    "     objs[i].onclick=function(){" +
                    "          window.webtest.jsInvokeJava(this.src);" +
                    "       }" +
                    "  }" +
                    "})()");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadAnimationDialog != null) {
                mLoadAnimationDialog.show();
            }
        }
    }

    @JavascriptInterface
    public void jsInvokeJava(String value) {

        // Runs on a WebView background thread, not the UI thread. indexOf gives -1 for a URL that
        // was never recorded, such as a non-http source, and that -1 is passed on as ITEM.
        int index = imgUrlList.indexOf(value);
        imgIntent.putExtra("ITEM", index);
        startActivity(imgIntent);
    }

    @Override
    protected void onSuccess(int requestCode, Object obj) {
        super.onSuccess(requestCode, obj);
        if (requestCode == READSYSTEMMSG) {

            if (mLoadAnimationDialog != null){
                mLoadAnimationDialog.dismiss();
            }

            if (obj != null) {
                SystemMsgDetailInfo systemMsgDetailInfo = (SystemMsgDetailInfo) obj;
                String content = systemMsgDetailInfo.getContent();
                String createDate = systemMsgDetailInfo.getCreateDate();
                String title = systemMsgDetailInfo.getTitle();

                mTv_title.setText(title);
                mTv_date.setText(createDate);


                if(mWebView != null){
                    if (!TextUtils.isEmpty(content)) {
                        // The CSS scales every image to full width. Removing the literal
                        // "height:400px;" keeps inline fixed heights from distorting those scaled
                        // images. A null base URL makes the page load as about:blank.
                        String html = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}" +
                                "body {margin-right:5px;margin-left:5px;margin-top:5px;}" +
                                "</style></header>" +
                                content.replace("height:400px;", "") +
                                "</body></html>";
                        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        // 解析内容以收集其中的图片地址
                        Html.fromHtml(content, new NetworkImageGetter(), new MyTagHandler());
                    }
                }
            }
        }
    }

    /**
     * Records each source that starts with "http", in parse order, and rewrites the imgList extra
     * after each addition. The null return has no visible effect because the parsed text is never
     * displayed.
     */
    private final class NetworkImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {

            if (source != null && source.startsWith("http")) {
                imgUrlList.add(source);
                Log.e("帖子详情图片：","帖子详情图片2："+imgUrlList);
                imgIntent.putStringArrayListExtra("imgList", imgUrlList);
                i++;
            }

            return null;
        }
    }

    private final class MyTagHandler implements Html.TagHandler {

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        }
    }
}
