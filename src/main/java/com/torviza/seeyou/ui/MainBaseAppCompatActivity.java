/*
 * Abstract base activity that fixes the start-up order for its subclasses and routes their HTTP
 * calls and replies through shared hooks. onCreate runs in this order: status bar setup, the
 * layout from getLayout, the loading dialog, view binding, the token DAO, and finally the
 * subclass's setOnCreateData. request() sends a RequestObject through HttpUtils with a handler
 * bound to that request. The handler reads the reply's "code": 0 parses "info" with fastjson into
 * the request's responseType and calls an onSuccess overload. Two login-expiry codes go to
 * onLoginFail, which deletes the stored tokens; code 1 shows a blocking exit dialog; any other
 * code goes to onFailure, which shows a toast.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.JsonHttpResponseHandler;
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
import com.torviza.seeyou.utils.TransparencyStatusBarUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import com.torviza.seeyou.common.LoadAnimationDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MainBaseAppCompatActivity extends FragmentActivity implements Constants, HttpUrl

        , RequestName {

    public static final String CONTENTVALUES_SAVE = "contentvalues_save";
    public static final String DINGWEI_TOOGLE = "dingwei_toogle";


    public LoadAnimationDialog mLoadAnimationDialog;


    /**
     * 必须在oncreate()方法里获取布局id
     */
    public abstract int getLayout();

    /**
     * 必须在oncreate()方法里getLayout()后调用此方法
     */
    public abstract void setOnCreateData();


    /**
     * 总的调用的方法
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransparencyStatusBarUtils.setDefaultImmersiveMode(this); // 防止状态栏覆盖

        /** 编译生成布局，一般在initview方法执行之前，执行之前必须保证oncreate()方法里按顺序设置标题栏和内容*/
        setContentView(getLayout());

        // Created before setOnCreateData, so subclass set-up code can already use
        // mLoadAnimationDialog.
        mLoadAnimationDialog = new LoadAnimationDialog(this).showDialog(this);

        // Binding must follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);

        /** 初始化数据库 */
        initSqlData();

        /** 初始化控件或变量，在oncreate()的最后调用，前提是布局已经加载完成*/
        setOnCreateData();
        // 获取保存的我的位置的值，放回 Application 中
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            // The ContentValues saved under CONTENTVALUES_SAVE replace the application's whole map
            // with a new one holding just this entry, keyed by the application's current
            // getCv_time_id().
            ContentValues contentValues = savedInstanceState.getParcelable(CONTENTVALUES_SAVE);
            savedInstanceState.getBoolean(DINGWEI_TOOGLE);
            HashMap<Integer, ContentValues> map = new HashMap<Integer, ContentValues>();
            map.put(SensorApplication.getInstance().getCv_time_id(), contentValues);
            SensorApplication.getInstance().setMap_cv_time(map);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps newBase through LaguageUtil before the activity uses it, so every getString call
        // in this class reads from the wrapped context.
        super.attachBaseContext(LaguageUtil.attachBaseContext(newBase));
    }

    /************************************************** sql  *******************************************************/

    private Dao<Token, Integer> base_tokenDao;

    /**
     * If the helper throws, the error is only printed and base_tokenDao stays null.
     */
    private void initSqlData() {

        try {
            base_tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
        } catch (SQLException e) {

            e.printStackTrace();
        }


    }

    /**
     * Starts the package's own launch activity; NEW_TASK together with CLEAR_TASK discards the
     * current task, so the app restarts from its entry screen.
     */
    protected void restartApplication() {

        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    protected void onResume() {

        super.onResume();


    }

    protected void onPause() {

        super.onPause();
    }


    /***************************************
     * 说明：HTTP请求回调
     ***************************************/


    protected void request(final RequestObject request) {
        HttpUtils.getInstance(this);
        // Each call gets its own JsonResponseHandler, so every callback knows which RequestObject
        // it answers.
        HttpUtils.request(this, request, new JsonResponseHandler(request));
    }

    /**
     * Turns one HTTP reply into a call on the matching hook, using the requestName, url, params
     * and responseType of the bound RequestObject.
     */
    private class JsonResponseHandler extends JsonHttpResponseHandler {

        private RequestObject requestObject;

        public JsonResponseHandler(RequestObject requestObject) {
            this.requestObject = requestObject;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // The url, params and body are logged only when verbose logging is enabled for the
            // tag; the separator line is always logged.
            if (Log.isLoggable("haha", Log.VERBOSE)) {
                Log.i("haha", "url:     " + requestObject.url);
                Log.i("haha", "params:  " + requestObject.requestParams.toString());
                Log.i("haha", "onSuccess   response:" + response.toString());
            }
            Log.i("haha", "-------------------------");
            // optInt returns 0 when "code" is absent, so a reply without a code is treated as a
            // success.
            int code = response.optInt("code");
            if (code == 0) {
                try {
                    // A null responseType means the caller only needs confirmation, so the boolean
                    // overload is called with true.
                    if (requestObject.responseType == null) {
                        MainBaseAppCompatActivity.this.onSuccess(requestObject.requestName, true);
                    } else {
                        // get throws if "info" is missing; the catch below only prints the error,
                        // and no hook is called. For {"code":0,"info":[{..},{..}]} the caller
                        // receives a list of two responseType objects. Number and null values
                        // match no branch and are dropped.
                        Object object = response.get("info");

                        if (object instanceof JSONObject) {
                            MainBaseAppCompatActivity.this.onSuccess(requestObject.requestName,
                                    JSON.parseObject(((JSONObject) object).toString(), requestObject.responseType));
                        } else if (object instanceof JSONArray) {
                            MainBaseAppCompatActivity.this.onSuccess(requestObject.requestName,
                                    JSON.parseArray(((JSONArray) object).toString(), requestObject.responseType));
                        } else if (object instanceof String) {
                            MainBaseAppCompatActivity.this.onSuccess(requestObject.requestName, object);
                        } else if (object instanceof Boolean) {
                            MainBaseAppCompatActivity.this.onSuccess(requestObject.requestName, object);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (code == 10003 || code == 10002) {
                // The dialog shows a local string instead of the server's msg.
                final String info1 = getString(R.string.TheLoginHasExpiredPleaseLoginAgain_0601);
                final RequestDate date = new RequestDate(code, info1);
                onLoginFail(date);
            } else if (code == 1) {
                // The server's msg is shown in a dialog that cannot be cancelled; OK exits through
                // the application's exitActivity.
                String msg = response.optString("msg");
                AlertDialog.Builder builder = new AlertDialog.Builder(MainBaseAppCompatActivity.this);
                builder.setMessage(msg);
                builder.setPositiveButton(getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SensorApplication.getInstance().exitActivity();

                    }
                });
                builder.setCancelable(false);

                builder.show();
            } else {
                // 由服务端判断code
                try {

                    // Server-defined codes reach onFailure with the reply's msg; optString returns
                    // an empty string when msg is absent.
                    String msg = response.optString("msg");
                    RequestDate date = new RequestDate(code, msg, "");
                    MainBaseAppCompatActivity.this.onFailure(date);
                } catch (Exception e) {
                }
            }


        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

        }


        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The url is always logged; the params only when verbose logging is enabled.
            Log.i("haha", "url:     " + requestObject.url);
            if (Log.isLoggable("haha", Log.VERBOSE)) {
                Log.i("haha", "params:  " + requestObject.requestParams.toString());
            }
            Log.i("haha", "onFailure   statusCode:   " + statusCode);
            Log.i("haha", "onFailure   responseString:" + responseString);
            Log.i("haha", "onFailure   throwable:" + throwable);
            Log.i("haha", "-------------------------");
            // 404 shows an exit dialog; any other transport failure goes to onFailure.
            if (statusCode == 404) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainBaseAppCompatActivity.this);
                builder.setMessage(getString(R.string.words_0022));
                builder.setPositiveButton(getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SensorApplication.getInstance().exitActivity();

                    }
                });
                builder.setCancelable(false);

                builder.show();

            } else {
                // Any other status, for example 500, reaches onFailure with the generic words_0022
                // text, which onFailure shows for 500 and 503.
                MainBaseAppCompatActivity.this.onFailure(new RequestDate(statusCode, getString(R.string.words_0022), ""));
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Empty default hooks; subclasses override the ones they need and switch on id.
     */
    protected void onSuccess(int id, Object result) {
    }

    protected void onSuccess(int id, boolean result) {
    }

    /**
     * 请求失败，需要重新登陆
     */
    protected void onLoginFail(RequestDate date) {
        // The dialog cannot be cancelled, so the user must press OK. That press deletes every
        // stored Token row one by one, then exits through the application and finishes this
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainBaseAppCompatActivity.this);
        builder.setMessage(date.msg);
        builder.setPositiveButton(getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    List<Token> list_token = base_tokenDao.queryBuilder().query();
                    for (int i1 = 0; i1 < list_token.size(); i1++) {

                        base_tokenDao.delete(list_token.get(i1));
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

    /**
     * 请求失败
     */
    protected void onFailure(RequestDate date) {


        // 500 and 503 show the generic words_0022 text; 201073 and every other code show the msg
        // carried in date.
        final int code = date.code;
        switch (code) {
            case 503:
            case 500:
                showToast(getString(R.string.words_0022));
                break;
            case 201073:
                showToast(date.msg);
                break;
            default:
                showToast(date.msg);
        }

    }

    public void showToast(String info) {

        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

}
