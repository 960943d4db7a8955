/*
 * Serves as the base activity for chat screens. It installs a shared layout with a header bar and
 * a ViewFlipper, and routes every subclass setContentView call into that flipper. Header helpers
 * set the title and switch the left button between a back icon and a group-mode label. request()
 * passes a RequestObject to HttpUtils with an inner handler that reads the JSON "code" field, then
 * calls the overridable onSuccess or onFailure hooks or shows a dialog or toast. The view fields
 * are filled in onCreate, so subclasses must call super.onCreate before setting content or using
 * the header.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestName;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.utils.HttpUtils;
import com.torviza.seeyou.utils.LaguageUtil;
import com.torviza.seeyou.utils.StatusBarUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRongActivity extends FragmentActivity implements RequestName {

    /**
     * Set to this activity in onCreate.
     */
    protected Context mContext;

    protected LinearLayout mHeadLayout;

    protected Button mBtnLeft;

    protected Button mBtnRight;

    protected TextView mTitle;

    protected TextView mHeadRightText;

    /**
     * The container that receives every view passed to setContentView. It is null until onCreate
     * finds it.
     */
    private ViewFlipper mContentView;

    /**
     * setTitle passes this to setCompoundDrawables, which draws with the drawable's existing
     * bounds. A replacement given to setBackButtonDrawable therefore needs its bounds set already.
     */
    private Drawable mBtnBackDrawable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super is called because this class overrides setContentView to add into mContentView,
        // which is still null at this point.
        super.setContentView(R.layout.layout_base_rong);
        setStatusBar();
        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mContext = this;
        mContentView = (ViewFlipper) super.findViewById(R.id.layout_container);
        mHeadLayout = (LinearLayout) super.findViewById(R.id.layout_head);
        mHeadRightText=(TextView)findViewById(R.id.text_right);
        mBtnLeft = (Button) super.findViewById(R.id.btn_left);
        mBtnRight = (Button) super.findViewById(R.id.btn_right);
        mTitle = (TextView) super.findViewById(R.id.tv_title);
        mBtnBackDrawable = getResources().getDrawable(R.drawable.icon_back_01);
        // setCompoundDrawables uses the bounds already on the drawable, so they are set here to
        // its minimum size; without bounds the icon would not be sized.
        mBtnBackDrawable.setBounds(0, 0, mBtnBackDrawable.getMinimumWidth(), mBtnBackDrawable.getMinimumHeight());
    }

    @Override
    public void setContentView(View view) {
        // The view fills the container with weight 1, and these params replace any it had.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
        mContentView.addView(view, params);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with a null root, so its root layout params are dropped and the
        // ones set in setContentView(View) apply.
        this.setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        StatusBarUtils.setColor(this,this.getResources().getColor(R.color.bg_chat_title));
        StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LaguageUtil before the activity uses it.
        super.attachBaseContext(LaguageUtil.attachBaseContext(newBase));
    }

    public void setHeadVisibility(int v) {
        mHeadLayout.setVisibility(v);
    }

    public void setHeadLeftButtonVisibility(int v) {
        mBtnLeft.setVisibility(v);
    }

    public void setHeadRightButtonVisibility(int v) {
        mBtnRight.setVisibility(v);
    }

    @Override
    public void setTitle(int resId) {
        this.setTitle(getString(resId), false);
    }

    public void setTitle(int resId, boolean isGroupMode) {
        this.setTitle(getString(resId), isGroupMode);
    }

    public void setTitle(String title) {
        this.setTitle(title, false);
    }

    public void setTitle(String title, boolean isGroupMode) {
        mTitle.setText(title);
        // Group mode removes the back icon and shows a text label. The other mode puts the icon
        // back but leaves any existing label text in place.
        if (isGroupMode) {
            mBtnLeft.setCompoundDrawables(null, null, null, null);
            mBtnLeft.setText("群管理");
        } else {
            mBtnLeft.setCompoundDrawables(mBtnBackDrawable, null, null, null);
        }
    }

    public void onHeadLeftButtonClick(View v) {
        // Clicking the left header button finishes the activity.
        this.finish();
    }

    public void onHeadRightButtonClick(View v) {

    }

    public Button getHeadLeftButton() {
        return mBtnLeft;
    }

    public void setHeadLeftButton(Button button) {
        this.mBtnLeft = button;
    }

    public Button getHeadRightButton() {
        return mBtnRight;
    }

    public void setHeadRightButton(Button button) {
        this.mBtnRight = button;
    }

    public Drawable getHeadBackButtonDrawable() {
        return mBtnBackDrawable;
    }

    public void setBackButtonDrawable(Drawable drawable) {
        this.mBtnBackDrawable = drawable;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Called for touches that no child view consumed. When some view has focus, it hides the soft
     * keyboard and returns that call's result instead of calling super.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    /**
     * 发送http请求
     *
     * @param requestObject
     */
    protected void request(RequestObject requestObject) {
        HttpUtils.getInstance(this);
        // A new handler is created for each request and keeps requestObject, so its callbacks can
        // report requestName and parse by responseType.
        HttpUtils.request(this, requestObject, new JsonResponseHandler(requestObject));
    }

    /**
     * 显示提示
     *
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求成功但有失败情况
     *
     * @param requestDate
     */
    protected void onFailure(RequestDate requestDate) {
        // The default failure handling only shows the message as a toast; subclasses override this
        // to use the code or the value.
        showToast(requestDate.msg);
    }

    /**
     * 请求成功并解析成功调用该方法
     */
    protected void onSuccess(int requestName, Object response) {
    }

    /**
     * 不处理结果，但请求成功调用这里
     */
    protected void onSuccess(int requestName, boolean success) {
    }

    private class JsonResponseHandler extends JsonHttpResponseHandler {

        private RequestObject requestObject;

        public JsonResponseHandler(RequestObject requestObject) {
            this.requestObject = requestObject;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.i("haha", "url:     " + requestObject.url);
            Log.i("haha", "onSuccess   response:" + response.toString());
            Log.i("haha", "-------------------------");
            // optInt returns 0 when "code" is missing or not numeric, so such a response takes the
            // success branch.
            int code = response.optInt("code");
            if (code == 0) {
                try {
                    // A null responseType means the caller wants only a success flag, so the
                    // boolean hook is called.
                    if (requestObject.responseType == null) {
                        BaseRongActivity.this.onSuccess(requestObject.requestName, true);
                    } else {
                        // get throws JSONException when "info" is absent. The catch below then
                        // prints the error and no hook is called.
                        Object infoJA = response.get("info");
                        // An object is parsed into one responseType instance, and an array into a
                        // list of them. String and Boolean values are passed on unchanged; any
                        // other type, such as a number, calls no hook.
                        if (infoJA instanceof JSONObject) {
                            BaseRongActivity.this.onSuccess(requestObject.requestName, JSON.parseObject(((JSONObject) infoJA).toString(),
                                requestObject.responseType));
                        } else if (infoJA instanceof JSONArray) { // 返回数组情况
                            BaseRongActivity.this.onSuccess(requestObject.requestName, JSON.parseArray(((JSONArray) infoJA).toString(),
                                requestObject.responseType));
                        } else if (infoJA instanceof String) {
                            BaseRongActivity.this.onSuccess(requestObject.requestName, infoJA);
                        } else if (infoJA instanceof Boolean) {
                            BaseRongActivity.this.onSuccess(requestObject.requestName, infoJA);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (code == 10002 || code == 10003) {
                String msg = getString(R.string.TheLoginHasExpiredPleaseLoginAgain_0601);
                RequestDate requestDate = new RequestDate(code, msg);
                BaseRongActivity.this.onFailure(requestDate);
            } else if (code==1) {
                String msg = response.optString("msg");
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseRongActivity.this);
                builder.setMessage(msg);
                builder.setPositiveButton(BaseRongActivity.this.getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SensorApplication.getInstance().exitActivity();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }else {
                // For any other code, if "info" is present then the code, msg and info value go to
                // onFailure; without "info", msg is only shown as a toast.
                try {
                    String msg = response.optString("msg");
                    if (response.has("info")) {
                        Object value = response.get("info");
                        RequestDate requestDate = new RequestDate(code, msg, value);

                        BaseRongActivity.this.onFailure(requestDate);
                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                }
            }
        }

        /**
         * A top-level array response produces no callback.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.i("haha", "url:     " + requestObject.url);
            Log.i("haha", "onFailure   statusCode:   " + statusCode);
            Log.i("haha", "onFailure   responseString:" + responseString);
            Log.i("haha", "onFailure   throwable:" + throwable);
            Log.i("haha", "-------------------------");
            // A 404 status shows a dialog that cannot be cancelled, and its OK button exits
            // through the application. Every other transport failure shows a try-again-later
            // toast.
            if (statusCode == 404) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseRongActivity.this);
                builder.setMessage(BaseRongActivity.this.getString(R.string.words_0022));
                builder.setPositiveButton(BaseRongActivity.this.getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SensorApplication.getInstance().exitActivity();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else {
                showToast(getString(R.string.pleaseTryAgainLater_0042));
            }
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onCancel() {
        }
    }
}
