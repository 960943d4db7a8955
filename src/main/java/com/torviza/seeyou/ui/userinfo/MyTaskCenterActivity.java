/*
 * Hosts the task-center web page inside a WebView and lets the page open a share dialog. onCreate
 * first reads the stored access token and the last logged-in user from the local database, because
 * the page URL carries the token and share links carry the user id. A loading dialog is shown
 * while each page loads. The page calls the webAction bridge with comma-separated share data,
 * which is turned into a link and passed to the one-click share UI.
 */
package com.torviza.seeyou.ui.userinfo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.WebUrl;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.common.LoadAnimationDialog;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * 任务中心  访问网页地址
 */
public class MyTaskCenterActivity extends BaseActivity implements View.OnClickListener ,WebUrl{
    /**
     * Filled from the user row whose isLastlogin column equals 1. If no such row exists these stay
     * null, and share links then end in userId=null.
     */
    private String mLast_userId;//最后一次登录用户id
    private String mLast_headImgUrl;//最后一次登录的头像地址
    private String mLast_userName;//最后一次登录的昵称
    private String mLast_userPhone;//最后一次登录的手机号
    private String mLast_userSex;//最后一次登录的用户性别
    private Dao<User, Integer> userDao;//数据库对象
    /**
     * Set from the first token row; appending an empty string turns a null token into the text
     * null. With no row at all the field stays null.
     */
    public String access_token;
    private LoadAnimationDialog mAnimationDialog;
    String manHeadUrl = "http://bucket.appsite.example/upload/common/20170626164944211.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.MissionCenter_0388));
        addContentView(R.layout.activity_box_list);
        //加载gif动画
        mAnimationDialog = new LoadAnimationDialog(this).showDialog(this);
        // This must run before initview, because the URL built there reads access_token.
        initSqlData();
        initview();
    }

    private void initview() {
        WebView webView = (WebView) findViewById(R.id.hd_webview);
        webView.loadUrl("https://static.appsite.example/web/sharePage/pointPage.html?access_token="+ access_token );
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);// 不用缓存表单数据
        webSettings.setJavaScriptEnabled(true);//与js交互
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//隐藏缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The null checks make page callbacks do nothing once onDestroy has cleared the
                // dialog.
                if (mAnimationDialog != null) {
                    mAnimationDialog.show();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mAnimationDialog != null) {
                    mAnimationDialog.dismiss();
                }

            }
        });
        // JavaScript on the page calls webAction.getCall(text). On API 17 and later only methods
        // annotated with JavascriptInterface can be reached, and the calls arrive on a WebView
        // background thread.
        webView.addJavascriptInterface(new JsCallback() {
            @Override
            @JavascriptInterface
            public void getCall(String shareInfo) {
                Log.e("","userId是11："+shareInfo);
                // The input is expected as title,logoUrl,pageUrl. Fewer than three parts are
                // ignored and any extra parts are dropped; for example T,L,P with user id 7 shares
                // title T, logo L and link P?userId=7. A title containing a comma shifts every
                // later field.
                if(shareInfo!=null && !"".equals(shareInfo)) {
                    String[] split = shareInfo.split(",");
                    if(split.length>=3) {
                        String sharTitle = split[0];
                        String logoUrl = split[1];
                        String pageUrl = split[2];
                        String url = pageUrl+"?userId="+mLast_userId;
                        // showShareHtml appends url to the text, so with title "T" and url
                        // "U" the shared text is "TU".
                        showShareHtml(url,sharTitle,sharTitle,logoUrl);
                    }
                }
            }
        }, "webAction");
    }
    //查询数据库的userId
    private void initSqlData() {
        try {
            userDao = DBDaoUtils.getHelper(this).getUserDao();
            Dao<Token, Integer> tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
            Token token = tokenDao.queryBuilder().queryForFirst();
            if(token != null){
                access_token = token.getToken()+"";
            }
            QueryBuilder<User, Integer> builder = userDao.queryBuilder();
            builder.where().eq("isLastlogin", 1);
            User user = builder.queryForFirst();
            if (user != null) {
                mLast_userId = user.getId();
                mLast_headImgUrl = user.getHeadImgUrl();
                mLast_userName = user.getName();
                mLast_userPhone = user.getPhone();
                mLast_userSex=String.valueOf(user.getSex());
            }
        } catch (SQLException e) {
            // Any SQLException is printed and swallowed, which leaves the token and user fields
            // unset.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }
    private void showShareHtml(String url, String title,String text,String shareLogo) {
        // ShareSDK is initialised on every call before the dialog is built, and the same url
        // serves as title link, share link and site link.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用，否则可以不提供
        oks.setTitle(title);
        // titleUrl是标题的网络链接，QQ和QQ空间等使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text+url);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl(shareLogo);
        Log.e("====","ddfdfdf:"+shareLogo);
        oks.setUrl(url);
        oks.setSite(getString(R.string.OneCarLane_0304));
        oks.setSiteUrl(url);
        // The callback only logs success, failure or cancellation; nothing is reported back to the
        // page.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("活动分享","活动分享失败"+throwable.getMessage());
            }
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("活动分享","活动分享成功");
            }
            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("活动分享","活动分享取消");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }
    @Override
    protected void onDestroy() {
        // Nulling the dialog after dismissing it also turns any later show or dismiss from the
        // page callbacks into no-ops.
        if (mAnimationDialog != null) {
            mAnimationDialog.dismiss();
            mAnimationDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Bridge contract for the page: despite the parameter name, getCall receives the
     * comma-separated share string, not a user id.
     */
    public interface JsCallback {
        public void getCall(String userId);
    }
}
