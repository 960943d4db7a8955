/*
 * Shows a post page in a WebView, using the address passed in the launching intent's "url" extra.
 * Back navigation steps through the WebView history before it closes the screen. Each link the
 * page follows loads in the same WebView. It is also fetched again on a background thread with
 * Jsoup, logged, and passed to Html.fromHtml with an image getter that only logs network image
 * sources. When a page finishes loading, injected JavaScript sends the document's markup back
 * through the JSInterface bridge, which logs it.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.xml.sax.XMLReader;

public class CircleTransactionPostActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private String mUrl;
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_transation_post);

        Intent intent = getIntent();
        if (intent != null){
            // mUrl is set only here, from the "url" extra, and initview loads it right after.
            mUrl = intent.getExtras().getString("url");
        }

        initview();
    }

    private void initview() {
        mWebView = (WebView) findViewById(R.id.webView);
        ImageView backView = (ImageView) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        backView.setOnClickListener(this);
        // Registers the bridge under the name JSInterface, which the script injected in
        // onPageFinished calls as window.JSInterface.processFormInputs.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setGeolocationEnabled(true);
        settings.setSavePassword(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Log.e("获取到html的内容","内容："+url);
                // Jsoup's connect().get() does blocking network I/O, so the fetch runs on its own
                // thread instead of the UI thread that delivers this callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //连接网页
                            Document doc = Jsoup.connect(url).get(); // 模仿get请求方式

                            Elements element=doc.getElementsByTag("body");
                            // Sets a line-height style on the body element of the parsed copy
                            // before it is serialized below; the page shown in the WebView is not
                            // changed.
                            element.attr("style","line-height:50em");

                            //获取网页html内容
                            String html = doc.html();
                            Log.e("获取到html的内容","内容："+html);

                            // Each img source found during parsing goes to NetworkImageGetter,
                            // which returns null, so no image is drawn.
                            Html.fromHtml(html,new NetworkImageGetter(), null);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Loading the url here and returning true keeps the navigation inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Wraps the html element's inner markup in head tags and passes the resulting
                // string to processFormInputs through the bridge.
                view.loadUrl("javascript:window.JSInterface.processFormInputs('<head>'+"+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back){
            // The toolbar back arrow walks the page history first and closes the screen only when
            // there is no earlier page.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * 监听物理回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the base class does not handle it too; with no
        // history, finish is called and the key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private final class MyTagHandler implements Html.TagHandler {

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        }
    }

    /**
     * Logs sources that start with "http" and returns null for every source, so Html.fromHtml
     * never gets a drawable.
     */
    private final class NetworkImageGetter implements Html.ImageGetter {


        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            if (source.startsWith("http")){
                Log.e("帖子详情图片：","帖子详情图片333："+source);
                Log.e("获取到html的内容","内容："+source);
            }
            return drawable;
        }
    }

    /**
     * 可以让js调用android原生代码
     */
    class JavaScriptInterface {
        /**
         * The WebView calls bridge methods on a background thread, not the main thread, so this
         * method must not touch views directly.
         */
        @JavascriptInterface
        public void processFormInputs( String html) {
            LogUtils.e("html-->"+ html);
        }

    }
}
