/*
 * Base class for fragments that puts a subclass layout inside a shared frame with a loading dialog
 * and two optional image buttons, and sends all network replies through one JSON handler. onCreate
 * must run before requestPostNet or the login-expiry dialog, because it fills both token DAOs and
 * the static header strings. A request goes out either through HttpUtils.request (request) or as a
 * signed AsyncHttpClient post (requestPostNet). Both pass the reply to JsonResponseHandler, which
 * reads the "code" field and calls onSuccess, onLoginFail or onFailure; subclasses override these
 * hooks. Each handler callback hides the loading dialog.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.HttpUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.DispatchFrameLayout;

import java.sql.SQLException;
import java.util.List;

import com.torviza.seeyou.common.LoadAnimationDialog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是Fragment的底层封装基类
 */
public abstract class TBaseFragment extends Fragment implements Constants, HttpUrl, RequestName {

    /**
     * Frame views set by addContentView; they stay null until it runs, which is why the show/hide
     * helpers check for null.
     */
    protected DispatchFrameLayout frameView;
    private View loadingView;
    protected LinearLayout contentView;

    /**
     * These three header strings are static, so every instance shares them and each onCreate
     * overwrites them; requestPostNet sends them as User-Agent, Device-Type and App-Version
     * headers.
     */
    private static String sAppVersionName; // - 应用版本名
    private static String sPropertyAgent;  // - 组装信息(系统版本)
    private static String sSystemModel; // - 型号名称
    /**
     * tokenDao and base_tokenDao come from the same helper; the expiry dialog deletes tokens
     * through tokenDao, and requestPostNet reads the token through base_tokenDao.
     */
    private Dao<Token, Integer> tokenDao;
    /**
     * Set true by the first code 10002 reply so later expiry replies on this instance open no
     * second dialog; nothing in this class sets it back to false.
     */
    private boolean isResLogin = false;
    public Dao<Token, Integer> base_tokenDao;
    public LoadAnimationDialog mLoadAnimationDialog;
    private AudioManager mAudioManager;
    private int mMusicMaxVolume;

    public ImageView iv_top, iv_send_post;


    /**
     * Call from onCreateView: inflates the shared base layout without attaching it, then inflates
     * contentViewId with the activity's inflater and adds it to fill the content LinearLayout; the
     * returned root is what the fragment should show.
     */
    protected View addContentView(LayoutInflater inflater, ViewGroup container, int contentViewId, FragmentActivity activity) {

        View rootView = inflater.inflate(R.layout.base_fragmet, container, false);
        contentView =(LinearLayout) rootView.findViewById(R.id.content);
        frameView = (DispatchFrameLayout) rootView.findViewById(R.id.frame);
        loadingView = rootView.findViewById(R.id.loading);
        iv_top=(ImageView)rootView.findViewById(R.id.iv_top);
        iv_send_post=(ImageView)rootView.findViewById(R.id.iv_send_post);

        View v = activity.getLayoutInflater().inflate(contentViewId, null);
        contentView.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Keeps the dialog that showDialog returns so that showLoading and hideLoading can toggle
        // it later; getActivity must already be non-null here.
        mLoadAnimationDialog = new LoadAnimationDialog(getActivity()).showDialog(getActivity());
        return rootView;
    }


    /**
     * Does nothing before addContentView has created the dialog.
     */
    public void showLoading() {
        if(mLoadAnimationDialog != null){
            mLoadAnimationDialog.show();
        }
    }

    public void hideLoading() {
        if(mLoadAnimationDialog != null){
            mLoadAnimationDialog.dismiss();
        }
    }

    public void showTop() {
        if(iv_top != null){
            iv_top.setVisibility(View.VISIBLE);
        }
    }

    public void hideTop() {
        if(iv_top != null){
            iv_top.setVisibility(View.GONE);
        }
    }

    public void showSendPost() {
        if(iv_send_post != null){
            iv_send_post.setVisibility(View.VISIBLE);
        }
    }

    public void hideSendPost() {
        if(iv_send_post != null){
            iv_send_post.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to RefreshToListUtils with the host activity and returns its date string
     * unchanged.
     */
    public String RefreshData() {

        return RefreshToListUtils.getDateString(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If any call throws SQLException, the assignments after it are skipped and the exception
        // is only printed, so later fields may stay null.
        try{
            sSystemModel = SystemUtil.getSystemModel();
            sAppVersionName = SystemUtil.getAppVersionName(getActivity());
            sPropertyAgent = SystemUtil.getPropertyAgent();
            base_tokenDao = DBDaoUtils.getHelper(getActivity()).getTokenDao();
            tokenDao = DBDaoUtils.getHelper(getActivity()).getTokenDao();
        }catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Uses the application context, so the toast does not depend on this fragment still being
     * attached.
     */
    public void showToast(String msg) {
        Toast.makeText(SensorApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends nothing if the application instance is null; when the reported network type is "无网络"
     * (no network) it shows a toast instead and hides the loading dialog, because no reply
     * callback will come to hide it.
     */
    protected void request(RequestObject req) {
       if (SensorApplication.getInstance() != null) {
           if (DeviceUtils.getNetworkType(SensorApplication.getInstance()).equals("无网络")) {
               Toast.makeText(SensorApplication.getInstance(), "世界上最遥远的距离就是没网，请检查设置", Toast.LENGTH_SHORT).show();
               hideLoading();
           }else{
               // Called with the activity before the static request call; its return value is
               // discarded.
               HttpUtils.getInstance(getActivity());
               HttpUtils.request(this, req, new JsonResponseHandler(req));
           }
       }
    }


    /**
     * Holds the RequestObject so each callback knows the requestName to report and the type to
     * parse "info" into.
     */
    private class JsonResponseHandler extends JsonHttpResponseHandler {

        private RequestObject requestObject;

        public JsonResponseHandler(RequestObject requestObject) {
            this.requestObject = requestObject;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            hideLoading();
            Log.i("haha", "url:     " + requestObject.url);
            Log.i("haha", "onSuccess   response:" + response.toString());
            Log.i("haha", "-------------------------");

            // optInt returns 0 when "code" is missing, so a reply with no code field is treated as
            // success.
            int code = response.optInt("code");
            if (code == 0) {
                try {
                    // A null responseType means the caller only wants a success flag, so "info" is
                    // not parsed.
                    if (requestObject.responseType == null) {
                        TBaseFragment.this.onSuccess(requestObject.requestName, true);

                    } else if (response.has("info")) {
                        // 获取对象的解析类型。
                        Object info = response.get("info");
                        // Parsing follows the JSON shape: an object such as {"id":1} becomes one
                        // instance of responseType, an array becomes a List of it, and a string is
                        // passed on as is; other info values, such as a number or null, produce no
                        // callback.
                        if (info instanceof JSONObject) {
                            JSONObject json = (JSONObject) info;
                            TBaseFragment.this.onSuccess(requestObject.requestName, JSON.parseObject(json.toString(), requestObject.responseType));

                        } else if (info instanceof JSONArray) {
                            JSONArray json = (JSONArray) info;
                            TBaseFragment.this.onSuccess(requestObject.requestName, JSON.parseArray(json.toString(), requestObject.responseType));

                        } else if (info instanceof String) {
                            TBaseFragment.this.onSuccess(requestObject.requestName, info);
                        }

                    } else {
                        // Code 0 with no "info" key is reported the same way as a null
                        // responseType.
                        TBaseFragment.this.onSuccess(requestObject.requestName, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (code == 10002) {//10002  令牌过期

                // Example: two requests that both get 10002 open only one dialog, because the flag
                // is set before onLoginFail runs.
                if (!isResLogin) {
                    String msg= getString(R.string.TheLoginHasExpiredPleaseLoginAgain_0601);
                    RequestDate date = new RequestDate(code, msg);
                    isResLogin = true;
                    TBaseFragment.this.onLoginFail(date);

                }

            } else {
                // Any other code goes to onFailure with the server's "msg" (empty string if
                // absent) and an empty data string.
                try {
                    String msg = response.optString("msg");
                    String data = "";
                    RequestDate date = new RequestDate(code, msg, data);
                    TBaseFragment.this.onFailure(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * A reply whose top level is an array gets no onSuccess or onFailure call; only onFinish
         * hides the loading dialog.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        }

        /**
         * Transport or HTTP errors land here; the status code, such as 502, is passed on so that
         * the default onFailure can pick its toast.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            hideLoading();
            Log.i("haha", "url:     " + requestObject.url);
            Log.i("haha", "onFailure   statusCode:   " + statusCode);
            Log.i("haha", "onFailure   responseString:" + responseString);
            Log.i("haha", "onFailure   throwable:" + throwable);
            Log.i("haha", "-------------------------");

            RequestDate date = new RequestDate(statusCode, responseString, throwable);
            TBaseFragment.this.onFailure(date);
        }
        /**
         * onFinish follows success or failure, so hideLoading may run twice for one request.
         */
        @Override
        public void onFinish() {
            hideLoading();
        }

        @Override
        public void onCancel() {
            hideLoading();
        }
    }

    /**
     * Default hooks do nothing; the boolean form gets replies with no payload to parse, and the
     * Object form gets a parsed object, a List or a String.
     */
    protected void onSuccess(int requestName, boolean success) {
    }

    protected void onSuccess(int requestName, Object object) {

    }

    /**
     * 登陆过期的
     * */
    protected void onLoginFail(RequestDate date) {


        // Returns without a dialog once the fragment is detached, since the builder needs an
        // activity.
        if(getActivity() == null) return;
        // The dialog cannot be cancelled, so the user can only confirm; confirming deletes every
        // stored Token row and then opens LoginActivity.
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(),R.style.wheelviewDialog);
        b.setMessage(date.msg);
        b.setPositiveButton(getString(R.string.OK_0179), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    List<Token> tokenList = tokenDao.queryBuilder().query();
                    for (int i = 0; i < tokenList.size(); i++) {
                        tokenDao.delete(tokenList.get(i));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Log.e("退出登录是", "从fragment中走的");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        b.setCancelable(false);
        b.show();
    }

    public void savePersonalKey(boolean isSaveLogin) {
        // Writes the flag to the private "loginon" preferences; commit writes synchronously before
        // returning.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("loginon", Context.MODE_PRIVATE).edit();
        editor.putBoolean("loginonkey", isSaveLogin);
        editor.commit();
    }
    /**
     * By default only 500, 502 and 503 show the generic error toast; other codes are silent unless
     * a subclass handles them.
     */
    protected void onFailure(RequestDate date) {
        switch (date.code) {
            case 500:
            case 502:
            case 503:
                showToast(getContext().getString(R.string.words_0022));
                break;
        }
    }
    /**
     * No-op so fragment code can call finish() like an activity does.
     */
    public void finish(){}
    /**
     * Hides the keyboard for whichever view has focus in the host activity; with no focused view
     * or window token it does nothing.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                IBinder binder = v.getWindowToken();
                if (binder != null) {
                    imm.hideSoftInputFromWindow(binder, 0);
                }
            }
        }
    }

    /**
     * Sends only when a Token row exists; without one, no request is made and no loading dialog
     * appears.
     */
    public void requestPostNet(RequestObject req) {

        QueryBuilder<Token, Integer> queryBuilder = base_tokenDao.queryBuilder();
        try {
            Token token=queryBuilder.queryForFirst();
            if(token!=null){
                // The token is put into the params before signing, so the signature covers
                // access_token.
                req.requestParams.put("access_token", token.getToken());
                showLoading();
                // 从头部开始组装签名，再发起网络请求。
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = req.requestParams;
                String url = req.url;
                long timestamp = System.currentTimeMillis();
                String p = params.toString();

                // Example: with params "x=1" and timestamp 5, p becomes "x=1&timestamp=5" and is
                // split into ["x=1","timestamp=5"]; empty params give just "timestamp=5".
                if ("".equals(p)) {
                    p = "timestamp=" + timestamp;

                } else {
                    p = p + "&timestamp=" + timestamp;
                }

                String[] param = p.split("&");

                String signature;

                // The signature builder depends on whether HttpUtils.contancerUrl matches the
                // target URL; both get the same timestamp that is sent in the header.
                if (HttpUtils.contancerUrl(url)) {
                    signature = SystemUtil.buideSignature(timestamp, param);
                } else {
                    signature = SystemUtil.buideBofoLinSignature(timestamp, param);
                }

                // 设置等待时间 = 30秒
                client.setTimeout(30000);
                // 设置请求头信息
                client.addHeader("timestamp", String.valueOf(timestamp));
                client.addHeader("signature", signature);
                client.addHeader("User-Agent", sPropertyAgent);
                client.addHeader("Device-Type", sSystemModel);
                client.addHeader("App-Version", sAppVersionName);
                // A new client is built for each call; the reply uses the same JsonResponseHandler
                // as request(), so the same hooks fire. A SQLException from the token query is
                // swallowed, and nothing is sent.
                client.post(req.url, params, new JsonResponseHandler(req));
            }
        } catch (SQLException e) {

        }

    }
}
