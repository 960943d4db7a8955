/*
 * Lists a user's bound payout accounts and bank cards, and links an Alipay or WeChat account. Each
 * onResume reloads the account and card data, and onSuccess routes every server reply by request
 * id. The Alipay path is a chain: fetch auth info, run the SDK auth on a worker thread, post the
 * result to mHandler, then send the auth code to the server. The WeChat path checks for the client
 * app, authorizes through ShareSDK, posts the platform to mHandler, then sends its user id and
 * name. Each chain ends with a reply that shows the linked nickname.
 */
package com.torviza.seeyou.ui.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.AuthTask;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.merchant.BankCardListAdapter;
import com.torviza.seeyou.been.merchant.BindAccountAndBankCardBean;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.merchant.AddBankCardActivity;
import com.torviza.seeyou.ui.merchant.BankCardDeatilActivity;
import com.torviza.seeyou.ui.points.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWalletActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mZfbLayout, mWxLayout;
    private TextView mWxName, mAliName;
    private ImageView mAliNext, mWxNext;
    private boolean isUsePwd;
    private BankCardListAdapter mAdapter;
    private List<BindAccountAndBankCardBean.BankCardListBean> mBankCardBeans;
    private ListView ls_bank_card;
    /**
     * What codes tell mHandler which SDK produced a message. 17 carries an Alipay result map, and
     * 18 carries a ShareSDK Platform.
     */
    private static final int SDK_AUTH_FLAG = 17;
    private static final int SDK_WX_AUTH_FLAG = 18;

    /**
     * Built on the main thread as a field initializer, so handleMessage runs there. That lets the
     * worker-thread Alipay callback and the ShareSDK callback update the UI and start requests
     * safely.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_AUTH_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult authResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = authResult.getResult();// 同步返回需要验证的信息
                String resultStatus = authResult.getResultStatus();
                // resultStatus 为“9000”时代表授权成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 补全为可解析的地址，以便读取其中的参数
                    if (!resultInfo.contains("http")) {
                        // An info string such as "a=1&auth_code=X" has no scheme or query marker,
                        // so it is prefixed with a URL ending in "?". Uri.getQueryParameter can
                        // then read its pairs.
                        resultInfo = "http://www.placeholder.example/static/page/cnldownload.html?" + resultInfo;
                    }
                    Uri uri = Uri.parse(resultInfo);
                    String code = uri.getQueryParameter("auth_code");
                    String id = uri.getQueryParameter("target_id");
                    // The reply arrives in onSuccess as GET_USER_AUTHORIZATION_INFO and sets the
                    // Alipay nickname.
                    request(RequestObjectFactory.userAuthorizationInfo(code, id));
                }
            } else if(msg.what == SDK_WX_AUTH_FLAG){
                // The cast is valid only for messages built by the onComplete callback in
                // authorize. It reads the authorized user's id and name from the platform's local
                // store.
                Platform platform = (Platform) msg.obj;
                String userId = platform.getDb().getUserId();
                platform.getDb().getUserIcon();
                String userName = platform.getDb().getUserName();
                // The reply comes back as GET_BIND_WX_ACCOUNT.
                request(RequestObjectFactory.bindWxAccount(userName,userId));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right-hand action opens the add-card screen. It forwards the "old_pwd" extra that
        // this activity itself received, so that value must be passed in by whoever starts this
        // screen.
        addBackAndRightSendView(getString(R.string.BindingPayment_0417), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindWalletActivity.this,AddBankCardActivity.class);
                intent.putExtra("old_pwd",getIntent().getStringExtra("old_pwd"));
                startActivity(intent);
            }
        });
        // send_text belongs to the header built by addBackAndRightSendView. It is relabelled and
        // its drawables removed, so only the text shows.
        TextView tv = (TextView) findViewById(R.id.send_text);
        tv.setText(getString(R.string.AddTo_0424));
        tv.setCompoundDrawables(null, null, null, null);
        addContentView(R.layout.activity_bind_wallet);
        // The adapter keeps this same list instance. Later refreshes clear and refill it instead
        // of replacing it, so the adapter keeps seeing the current data.
        mBankCardBeans = new ArrayList<>();
        mAdapter = new BankCardListAdapter(this, mBankCardBeans);
        // ShareSDK is initialized before any click can reach ShareSDK.getPlatform in onClick.
        ShareSDK.initSDK(this);
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoadAnimationDialog.show();
        request(RequestObjectFactory.getAccountAndBankCard());
    }

    private void findView() {
        mZfbLayout = (LinearLayout) findViewById(R.id.ll_zfb_item);
        mWxLayout = (LinearLayout) findViewById(R.id.ll_wx_item);
        ls_bank_card = (ListView) findViewById(R.id.ls_bank_card);

        mWxName = (TextView) findViewById(R.id.tv_wx_tage);
        mAliName = (TextView) findViewById(R.id.tv_zfb_tage);
        mAliNext = (ImageView) findViewById(R.id.iv_zfb_next);
        mWxNext = (ImageView) findViewById(R.id.iv_wx_next);

        ls_bank_card.setAdapter(mAdapter);

        mZfbLayout.setOnClickListener(this);
        mWxLayout.setOnClickListener(this);
        // The position indexes mBankCardBeans directly, which holds because that list is the
        // adapter's own data.
        ls_bank_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BindWalletActivity.this, BankCardDeatilActivity.class);
                intent.putExtra("card_deatil", (Parcelable) mBankCardBeans.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_zfb_item:
                // This only asks the server for the Alipay auth info string. The SDK step starts
                // when the reply reaches onSuccess as GET_USER_AUTHORIZATION.
                request(RequestObjectFactory.userAuthorization());
                break;
            case R.id.ll_wx_item:
                // The check is made by package name before calling the SDK. Without the client,
                // the user gets a toast instead of an authorize attempt.
                if(isAppInstalled(this,"com.tencent.mm")){
                    authorize(ShareSDK.getPlatform(Wechat.NAME));
                }else{
                    showToast("未安装微信客户端");
                }
                break;
        }
    }

    /**
     * 执行授权,获取用户信息<br>
     */
    private void authorize(Platform plat) {
        // Returns quietly on a null platform. It also does nothing when isClientValid is false, so
        // neither case shows any feedback.
        if (plat == null) {
            return;
        }
        if(plat.isClientValid()){//判断是否存在授权凭条的客户端
            plat.SSOSetting(false);//设置false表示使用SSO授权方式
            plat.setPlatformActionListener(new PlatformActionListener() { //授权回调监听,监听oncomplete，onerror，oncancel三种状态
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // onComplete may not run on the main thread, so the platform is handed to
                    // mHandler instead of being used here. onError and onCancel send nothing, so a
                    // failed or cancelled authorization leaves the screen as it was.
                    Message message = new Message();
                    message.what = SDK_WX_AUTH_FLAG;
                    message.obj = platform;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            plat.authorize();
        }
    }

    @Override
    protected void onSuccess(int requestId, Object result) {
        super.onSuccess(requestId, result);
        // The dialog is shown only in onResume, but every reply dismisses it if it is still up,
        // including replies from the authorization chains.
        if (mLoadAnimationDialog != null && mLoadAnimationDialog.isShowing()) {
            mLoadAnimationDialog.dismiss();
        }
        switch (requestId) {
            case GET_USER_AUTHORIZATION_INFO:
                try {
                    JSONObject object = new JSONObject(String.valueOf(result));
                    mAliName.setText(object.getString("nickName"));
                    mAliName.setTextColor(getResources().getColor(R.color.hint_text_color));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_BIND_WX_ACCOUNT:
                try {
                    JSONObject object = new JSONObject(String.valueOf(result));
                    mWxName.setText(object.getString("nickName"));
                    mWxName.setTextColor(getResources().getColor(R.color.hint_text_color));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case GET_USER_AUTHORIZATION:
                initZfb(String.valueOf(result));
                break;
            case GET_ACCOUNT_AND_BANKCARD:
                // Cleared and refilled in place, so an empty card list from the server empties the
                // on-screen list. Account labels are touched only when an account object is
                // present.
                BindAccountAndBankCardBean cardBean = (BindAccountAndBankCardBean) result;
                mBankCardBeans.clear();
                mBankCardBeans.addAll(cardBean.getBankCardList());
                mAdapter.notifyDataSetChanged();
                if (cardBean.getAccount() != null) {
                    initAccount(cardBean.getAccount());
                }
                break;
        }
    }

    /**
     * Each label is replaced only when its id field is non-empty. An account bound on one side
     * only updates just that label and leaves the other at its layout default.
     */
    private void initAccount(BindAccountAndBankCardBean.AccountBean account) {
        if (!TextUtils.isEmpty(account.getAlipayUserId())) {
            mAliName.setText(account.getAlipayNickName());
            mAliName.setTextColor(getResources().getColor(R.color.hint_text_color));
        }
        if (!TextUtils.isEmpty(account.getWeixinOpenId())) {
            mWxName.setText(account.getWeixinNickName());
            mWxName.setTextColor(getResources().getColor(R.color.hint_text_color));
        }
    }

    @Override
    protected void onFailure(RequestDate date) {
        super.onFailure(date);
        if (mLoadAnimationDialog != null && mLoadAnimationDialog.isShowing()) {
            mLoadAnimationDialog.dismiss();
        }
        showToast(date.msg);
    }

    /**
     * authV2 is run on a new thread and its result map is posted to mHandler as SDK_AUTH_FLAG. The
     * true argument is passed through to the SDK's own options.
     */
    private void initZfb(final String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(BindWalletActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false. A returned PackageInfo maps to true.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
