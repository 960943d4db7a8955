/*
 * Base activity that hosts each subclass screen inside one shared layout with a title bar, a
 * hidden menu, a content area and a loading overlay, and sends JSON requests whose replies come
 * back through overridable hooks. onCreate builds that layout, stores device and version strings
 * in static fields, opens the token Dao and looks up the shared views, so subclasses must call
 * super.onCreate before addContentView, request or requestPostNet. JsonResponseHandler reads the
 * integer "code" of each JSON object reply: 0 parses "info" and calls onSuccess, while other codes
 * lead to onLoginFail, a blocking dialog, or onFailure. showLoading and hideLoading toggle the
 * overlay together with frameView's dispatch flag, and the handler hides loading on object
 * replies, on failure, on finish and on cancel.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torviza.seeyou.Constants;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.HttpUrl;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestName;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.utils.HttpUtils;
import com.torviza.seeyou.utils.LaguageUtil;
import com.torviza.seeyou.utils.StatusBarUtils;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.DispatchFrameLayout;

import java.sql.SQLException;
import java.util.List;

import com.torviza.seeyou.common.LoadAnimationDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAppCompatActivity extends AppCompatActivity implements Constants, HttpUrl, RequestName {
    public LoadAnimationDialog mLoadAnimationDialog;
    protected LinearLayout contentView;
    protected DispatchFrameLayout frameView;
    public LinearLayout titleView;
    public LinearLayout menuView;
    /**
     * Opened in initSqlData; left null if DBDaoUtils throws SQLException there.
     */
    private Dao<Token, Integer> base_tokenDao;
    private View childRootView;
    private View netErrorView;
    private View noDataView;
    private View loadingView;
    /**
     * Static, so all instances share these three values; each onCreate overwrites them and
     * requestPostNet sends them as request headers.
     */
    private static String sSystemModel;
    private static String sAppVersionName;
    private static String sPropertyAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or Android throws, so this
        // call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_appcompat_activity);
        sSystemModel = SystemUtil.getSystemModel();
        sAppVersionName = SystemUtil.getAppVersionName(this);
        sPropertyAgent = SystemUtil.getPropertyAgent();
        @SuppressWarnings("ResourceType")
        View v = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (v != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            v.setFitsSystemWindows(true);
        }
        // Order matters: the Dao and the shared views are ready once onCreate returns, which
        // addContentView and requestPostNet depend on.
        mLoadAnimationDialog = new LoadAnimationDialog(this).showDialog(this);
        initSqlData();
        initView();
    }

    /**
     * 设置状态栏透明并启用亮色模式   适用于魅族和小米
     */
    public void setStatusBar3() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.transparent));
        StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), true);
    }

    /**
     * 根据距离显示米或公里
     *
     * @param distance
     * @param textView
     */
    public void setonTextViewDistance(int distance, TextView textView) {
        // Integer division truncates: 2500 gives "距离2公里", 1000 gives "距离1公里", and 999 stays in
        // meters as "距离999米".
        if (distance >= 1000) {
            textView.setText("距离" + distance / 1000 + "公里");
        } else {
            textView.setText("距离" + distance + "米");
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The context passed to super is the one returned by LaguageUtil, so resources and strings
        // for this activity resolve through it.
        super.attachBaseContext(LaguageUtil.attachBaseContext(newBase));
    }

    private void initView() {
        titleView = (LinearLayout) findViewById(R.id.title);
        menuView = (LinearLayout) findViewById(R.id.menu);
        // The menu starts hidden; subclasses can show it through the public menuView field.
        menuView.setVisibility(View.GONE);
        contentView = (LinearLayout) findViewById(R.id.content);
        frameView = (DispatchFrameLayout) findViewById(R.id.frame);
        netErrorView = findViewById(R.id.net_error);
        noDataView = findViewById(R.id.no_data);
        loadingView = findViewById(R.id.loading);
    }

    private void initSqlData() {
        try {
            base_tokenDao = DBDaoUtils.getHelper(BaseAppCompatActivity.this).getTokenDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Hook that receives the parsed "info" of a code 0 reply: an object of responseType, a List of
     * it, or a raw String or Boolean.
     */
    protected void onSuccess(int requestName, Object responseObject) {
    }

    /**
     * Hook called with true when a code 0 reply arrives for a request with no responseType.
     */
    protected void onSuccess(int requestName, boolean result) {
    }

    /**
     * Each handler is bound to one RequestObject, whose url is used in logs and whose requestName
     * and responseType steer dispatch.
     */
    private class JsonResponseHandler extends JsonHttpResponseHandler {
        private RequestObject requestObject;

        public JsonResponseHandler(RequestObject requestObject) {
            this.requestObject = requestObject;
        }

        @Override
        public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
            Log.i("haha", "url:     " + requestObject.url);
            Log.i("haha", "-------------------------");
            hideLoading();
            // optInt returns 0 when "code" is missing or not a number, so such a reply takes the
            // success branch.
            int code = response.optInt("code");
            if (code == 0) {
                try {
                    if (requestObject.responseType == null) {
                        BaseAppCompatActivity.this.onSuccess(requestObject.requestName, true);
                    } else {
                        // get throws JSONException when "info" is missing; the catch below prints
                        // it and no hook is called.
                        Object object = response.get("info");
                        if (object instanceof JSONObject) {
                            // fastjson turns an "info" object into one responseType instance and
                            // an array into a List of it; String and Boolean pass through
                            // unchanged, and any other value calls no hook.
                            BaseAppCompatActivity.this.onSuccess(requestObject.requestName, JSON.parseObject(object.toString(), requestObject.responseType));
                        } else if (object instanceof JSONArray) {
                            BaseAppCompatActivity.this.onSuccess(requestObject.requestName, JSON.parseArray(object.toString(), requestObject.responseType));
                        } else if (object instanceof String) {
                            BaseAppCompatActivity.this.onSuccess(requestObject.requestName, object);
                        } else if (object instanceof Boolean) {
                            BaseAppCompatActivity.this.onSuccess(requestObject.requestName, object);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (code == 10002 || code == 10003) {
                String msg = getString(R.string.TheLoginHasExpiredPleaseLoginAgain_0601);
                RequestDate date = new RequestDate(code, msg);
                BaseAppCompatActivity.this.onLoginFail(date);
            } else if (code == 1) {
                String msg = response.optString("msg");
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseAppCompatActivity.this);  //先得到构造器
                builder.setMessage(msg); //设置内容
                builder.setPositiveButton(getString(R.string.OK_0179),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SensorApplication.getInstance().exitActivity();
                            }
                        });
                builder.setCancelable(false);
                builder.show();
            } else {
                // Any other code goes to onFailure with the server msg; an exception thrown from
                // an override of onFailure is caught and dropped here.
                try {
                    String msg = response.optString("msg");
                    RequestDate date = new RequestDate(code, msg, "");
                    BaseAppCompatActivity.this.onFailure(date);
                } catch (Exception e) {
                }
            }
        }


        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
            Log.i("haha", "url:     " + requestObject.url);
            Log.i("haha", "onFailure   statusCode:   " + statusCode);
            Log.i("haha", "onFailure   responseString:" + responseString);
            Log.i("haha", "onFailure   throwable:" + throwable);
            Log.i("haha", "-------------------------");
            hideLoading();
            //网络问题
            if (statusCode == 404) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseAppCompatActivity.this);  //先得到构造器
                builder.setMessage(getString(R.string.words_0022)); //设置内容
                builder.setPositiveButton(getString(R.string.OK_0179),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SensorApplication.getInstance().exitActivity();
                            }
                        });
                builder.setCancelable(false);
                builder.show();
                return;
            }

        }


        @Override
        public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONArray response) {
        }

        @Override
        public void onFinish() {
            hideLoading();
        }

        @Override
        public void onCancel() {
            hideLoading();
        }
    }

    protected void addContentView(@LayoutRes int resId) {
        // Inflated with a null parent, so the layout root's own layout attributes are not applied;
        // the MATCH_PARENT params below size it instead.
        childRootView = getLayoutInflater().inflate(resId, null);
        contentView.addView(childRootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // setDispatch(false) here is paired with setDispatch(true) in hideLoading, so the two
        // methods must stay symmetric.
        frameView.setDispatch(false);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        frameView.setDispatch(true);
    }

    protected void request(RequestObject requestObject) {
        HttpUtils.getInstance(this);
        HttpUtils.request(BaseAppCompatActivity.this, requestObject, new JsonResponseHandler(requestObject));
    }

    /**
     * Reads the first stored Token; if none exists, or the query throws, nothing is sent and no
     * hook is called.
     */
    public void requestPostNet(RequestObject requestObject) {

        QueryBuilder<Token, Integer> qb = base_tokenDao.queryBuilder();
        try {
            Token tokenBean = qb.queryForFirst();
            if (tokenBean != null) {
                // access_token is put into the request's own params before they are stringified,
                // so it is part of the signed string and of the posted body.
                requestObject.requestParams.put("access_token", tokenBean.getToken());
                AsyncHttpClient client = new AsyncHttpClient();

                RequestParams params = requestObject.requestParams;
                String url = requestObject.url;
                // The same timestamp goes into the signed string and the "timestamp" header, so
                // both are taken from this one value.
                Long currenttime = System.currentTimeMillis();
                String signature;
                //拼装签名参数
                String keysParmas = params.toString();
                // RequestParams prints as "k=v&k=v". With params "a=1" and time 5 this gives
                // "a=1&timestamp=5", which splits into "a=1" and "timestamp=5"; empty params give
                // just "timestamp=5".
                if (("").equals(keysParmas)) {
                    keysParmas += "timestamp=" + currenttime;
                } else {
                    keysParmas += "&timestamp=" + currenttime;
                }
                String[] strings = keysParmas.split("&");
                // HttpUtils.contancerUrl(url) picks which of the two SystemUtil signature builders
                // handles the split key=value pieces.
                if (HttpUtils.contancerUrl(url)) {
                    signature = SystemUtil.buideSignature(currenttime, strings);
                } else {
                    signature = SystemUtil.buideBofoLinSignature(currenttime, strings);
                }


                // A new client is made per call, with a 30000 ms timeout and its own headers.
                client.setTimeout(30000);
                client.addHeader("timestamp", String.valueOf(currenttime));
                client.addHeader("signature", signature);
                client.addHeader("User-Agent", sPropertyAgent);
                client.addHeader("Device-Type", sSystemModel);
                client.addHeader("App-Version", sAppVersionName);
                client.post(requestObject.url, params, new JsonResponseHandler(requestObject));
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Shows a non-cancelable dialog with the server message. OK deletes every stored Token,
     * then exits and finishes this screen.
     */
    protected void onLoginFail(RequestDate object) {
        //如果token失效,需要重新登录的话

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseAppCompatActivity.this);  //先得到构造器
        builder.setMessage(object.msg); //设置内容
        builder.setPositiveButton(getString(R.string.OK_0179),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Deletes each stored Token one at a time; if a SQLException stops the
                            // loop, the later tokens stay, but exitActivity and finish still run.
                            List<Token> result = base_tokenDao.queryBuilder().query();
                            for (int i = 0; i < result.size(); i++) {
                                //执行删除
                                base_tokenDao.delete(result.get(i));
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        SensorApplication.getInstance().exitActivity();
                        finish();
                    }
                });
        builder.setCancelable(false);
        builder.show();

    }

    protected void onFailure(RequestDate object) {
        // Status 500 and 503 show the generic words_0022 string; 201073 and all other codes show
        // the server's msg.
        switch (object.code) {
            //如果服务器错误,只弹个toast 如果不是,就显示msg
            case 500:
            case 503:
                showToast(getString(R.string.words_0022));
                break;
            case 201073:
                Toast.makeText(BaseAppCompatActivity.this, object.msg, Toast.LENGTH_SHORT).show();
                break;
            default:

                Toast.makeText(BaseAppCompatActivity.this, object.msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Short toast built with this activity as the context.
     */
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

}
