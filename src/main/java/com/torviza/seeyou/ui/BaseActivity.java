/*
 * Serves as the shared base for the app's screens. onCreate installs a common frame: a title bar,
 * a content area, loading, no-data and net-error views. It also opens the Token and User DAOs and
 * caches device strings. Subclasses then fill the title bar through one of the add…TitleView
 * helpers and the body through addContentView. Network calls go through request, requestpost or
 * requestPostNet, each paired with a JsonResponseHandler that reads the reply's code and info and
 * calls back into the overridable onSuccess, onFailure and onLoginFail hooks. Cookie helpers copy
 * stored HTTP cookies and the saved access token into the WebView cookie store.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.torviza.seeyou.Constants;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.common.LoadAnimationDialog;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.HttpUrl;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestName;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.utils.CookieUtils;
import com.torviza.seeyou.utils.HttpUtils;
import com.torviza.seeyou.utils.LaguageUtil;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.utils.TransparencyStatusBarUtils;
import com.torviza.seeyou.view.DispatchFrameLayout;

import java.sql.SQLException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint for the inflate(layout, null) calls used by every title helper; with a null parent
 * the inflated root's own layout attributes are not applied when it is added to titleView.
 */
@SuppressLint("InflateParams")
public abstract class BaseActivity extends AppCompatActivity implements Constants, HttpUrl, RequestName {
    /**
     * Opened in onCreate from DBDaoUtils; if that throws SQLException they stay null, and
     * getCookieText, onLoginFail and requestPostNet all read them without a null check.
     */
    public Dao<Token, Integer> base_tokenDao;
    public Dao<User, Integer> base_userDao;

    /**
     * Delegates to RefreshToListUtils.getDateString with this activity as the Context and returns
     * its string unchanged.
     */
    public String RefreshData() {
        return RefreshToListUtils.getDateString(this);
    }

    protected static final int REQUEST_REGION_CODE = 6001;

    /**
     * Static, so every instance shares it: each onCreate runs initView, which rebinds it to the
     * newest activity's title container, and every add…TitleView helper appends to whichever
     * container it points at then.
     */
    protected static LinearLayout titleView;
    private View childRootView;
    /**
     * Also static and rebound in initView, where it is hidden; nothing else in this class shows it
     * again.
     */
    protected static LinearLayout menuView;
    /**
     * Parent of the subclass layout added by addContentView; showContentHideOthers and
     * showNoDataHideOthers toggle it against the no-data, net-error and loading views.
     */
    protected LinearLayout contentView;
    public ImageView iv_top;
    public ImageView iv_send_post;
    /**
     * Custom frame whose setDispatch flag is set by showLoading and hideLoading.
     */
    protected DispatchFrameLayout frameView;
    private View netErrorView;
    private View noDataView;
    private View loadingView;

    /**
     * Static device strings reset on every onCreate and sent as the User-Agent, Device-Type and
     * App-Version headers by requestPostNet.
     */
    private static String sSystemModel;
    private static String sAppVersionName;
    private static String sPropertyAgent;
    /**
     * Holds what LoadAnimationDialog.showDialog returns, created once per onCreate.
     */
    public LoadAnimationDialog mLoadAnimationDialog;
    /**
     * Assigned nowhere in this class; onLoginFail builds its dialog only when a subclass has set
     * it.
     */
    public Context mContext;

    // 重写onCreate()方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with SensorApplication before building the UI, so the activity is among those
        // exitActivity later acts on.
        super.onCreate(savedInstanceState);
        SensorApplication.getInstance().addActivity(this);
        // Must come before initView, which looks up the title, content and state views inside this
        // base layout.
        setContentView(R.layout.base_activity);
        // The DAO lookups and the three device strings share one try; a SQLException from the DB
        // helper skips the remaining assignments, leaving the static strings as the previous
        // instance set them.
        try {
            base_tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
            base_userDao = DBDaoUtils.getHelper(this).getUserDao();
            sSystemModel = SystemUtil.getSystemModel();
            sAppVersionName = SystemUtil.getAppVersionName(this);
            sPropertyAgent = SystemUtil.getPropertyAgent();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Created here so every subclass has the dialog ready after super.onCreate returns.
        mLoadAnimationDialog = new LoadAnimationDialog(this).showDialog(this);
        setStatusBar();
        // Runs last, so subclasses may call addContentView and the title helpers only after
        // super.onCreate.
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the context through LaguageUtil.attachBaseContext before the framework sees it,
        // so resources and getString resolve through the wrapped context.
        super.attachBaseContext(LaguageUtil.attachBaseContext(newBase));
    }

    protected void restartApplication() {
        // Uses the package's launcher intent; getLaunchIntentForPackage returns null when the
        // package has no launcher activity.
        Intent mStartActivity = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        // setFlags replaces any flags the launch intent had; NEW_TASK with CLEAR_TASK empties the
        // current task so only the freshly started launch activity remains.
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Added with addFlags so the two flags set just above are kept.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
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
     * Overridable hook called from onCreate before initView; the default applies the immersive
     * status-bar mode from TransparencyStatusBarUtils.
     */
    protected void setStatusBar() {
        TransparencyStatusBarUtils.setDefaultImmersiveMode(this);
    }

    protected void addBackRightTitleView(String titleText) {
        // Same pattern as every title helper below: inflate a title layout, set middle_text, wire
        // the left button to finish(), then append to the shared titleView. Calling two helpers
        // stacks two bars.
        View titleView = getLayoutInflater().inflate(
                R.layout.title_back_right, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.back_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Appends rather than replaces, so the bar is only added once per screen as long as a
        // single helper is called.
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * 关闭键盘事件
     */
    public void closeKeyboard() {
        // peekDecorView returns null before the window's decor exists, in which case nothing is
        // hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void addBackTitleView(String titleText) {
        // Unlike the other back helpers, this back button also closes the soft keyboard before
        // finishing.
        View titleView = getLayoutInflater().inflate(R.layout.title_back, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.back_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                finish();
            }
        });
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Variant where the caller supplies the back-button action; finish() is not called unless that
     * listener does it.
     */
    protected void addBackTitleView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.back_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Uses the title_back_and_text layout; only the back button is wired, any right-hand view in
     * that layout keeps whatever behaviour the layout gives it.
     */
    protected void addBackTitleViewAndRightText(String titleText) {
        View titleView = getLayoutInflater().inflate(
                R.layout.title_back_and_text, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.back_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * The right button keeps the layout's own label; only its click listener is supplied by the
     * caller.
     */
    protected void addBackAndAddPictureTitleView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Sets the right label to 关注 and returns that TextView so the caller can change the label
     * later, for example after the click toggles state.
     */
    protected TextView addBackAndAddZanTitleView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        ((TextView) titleView.findViewById(R.id.right_btn)).setText("关注");
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
        return (TextView) titleView.findViewById(R.id.right_btn);
    }

    /**
     * Same layout as addBackAndAddPictureTitleView, with the right label fixed to 全部删除.
     */
    protected void addBackAndRightTitleView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        ((TextView) titleView.findViewById(R.id.right_btn)).setText("全部删除");
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Same pattern with the right label fixed to 清空.
     */
    protected void addBackAndRightTitleViewForClear(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        ((TextView) titleView.findViewById(R.id.right_btn)).setText("清空");
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Same pattern with the right label fixed to 邀请, set after the listener is attached.
     */
    protected void addBackAndAddVersion(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText("邀请");
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Same pattern with the right label fixed to 踢出.
     */
    protected void addBackAndAddVersions(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText("踢出");
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndAddcreen(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Makes the right button explicitly visible before labelling it from a string resource, as
        // the next several helpers also do.
        View view = titleView.findViewById(R.id.right_btn_layout);
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText(getString(R.string.Screen_0041));
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndRightMyPost(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View view = titleView.findViewById(R.id.right_btn_layout);
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText(getString(R.string.Search_0012));
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndRightDriverAlip(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View view = titleView.findViewById(R.id.right_btn_layout);
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText(getString(R.string.Edit_0315));
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Both the left and the right button get the same listener, so the caller must tell them apart
     * by view id; back does not call finish() by itself.
     */
    protected void addBackAndRightLoveCarOwner(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        // The left button uses the caller's listener here instead of finish().
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(listener);
        View view = titleView.findViewById(R.id.right_btn_layout);
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText(getString(R.string.More_0183));
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndRightphotoWall(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View view = titleView.findViewById(R.id.right_btn_layout);
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText(getString(R.string.Edit_0315));
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndRightMyCampaignShare(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_my_campaign, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View view = titleView.findViewById(R.id.right_btn_layout);
        view.setVisibility(View.VISIBLE);
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText(getString(R.string.Share_0182));
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Uses title_backand_add_postlist; the right button's label comes from that layout, only
     * visibility and click are set here.
     */
    protected void addBackAndRightPlact(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_postlist, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View view = titleView.findViewById(R.id.right_btn_layout);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Same layout as addBackAndRightPlact but the right label is the caller's button text.
     */
    protected void addBackAndSystemPlact(String titleText, String button, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_postlist, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        ((TextView) titleView.findViewById(R.id.right_btn)).setText(button);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View view = titleView.findViewById(R.id.right_btn_layout);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Uses title_backand_add_right, whose right button has no label set in code.
     */
    protected void addBackAndRightBackGround(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_right, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View view = titleView.findViewById(R.id.right_btn_layout);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    // 分享
    protected void addBackAndRightShare(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unlike addBackAndRightMyCampaignShare, visibility is left as the layout declares it.
        View view = titleView.findViewById(R.id.right_btn_layout);
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText(getString(R.string.Share_0182));
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndAddYes(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_picture, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Right button labelled with the OK string; visibility again comes from the layout.
        View view = titleView.findViewById(R.id.right_btn_layout);
        TextView tv = (TextView) titleView.findViewById(R.id.right_btn);
        tv.setText(getString(R.string.OK_0179));
        view.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndSetDirTitleView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_setdir, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndSelectDialog(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_selectdialog, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * The same listener is attached to three nested right-side views, so a tap anywhere on that
     * area reaches it; the listener may see different view ids.
     */
    protected void addBackAndRightSelectDialog(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_selectdialog, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout ll_right_btn = (LinearLayout) titleView.findViewById(R.id.ll_right_btn);
        ImageView iv = (ImageView) titleView.findViewById(R.id.contacts_add_person);
        LinearLayout rl = (LinearLayout) titleView.findViewById(R.id.right_btn_layout);
        // Swaps the icon to person_more before wiring the clicks.
        iv.setBackgroundResource(R.drawable.person_more);
        ll_right_btn.setOnClickListener(listener);
        rl.setOnClickListener(listener);
        iv.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndRightSelectView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_selectdialog, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        ((TextView) titleView.findViewById(R.id.middle_text)).setTextColor(Color.BLACK);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the icon gets the listener; the surrounding right layout is not clickable here.
        ImageView iv = (ImageView) titleView.findViewById(R.id.contacts_add_person);
        iv.setBackgroundResource(R.drawable.address_selete);
        iv.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndAllDelete(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_alldelete, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndAboutVersionTitleView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_about_version, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * 为顶部标题导航添加视图
     *
     * @param titleText 标题文本内容
     */
    protected void addTitleView(String titleText) {
        // Title without a back action.
        View titleView = getLayoutInflater().inflate(R.layout.title_back, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        // INVISIBLE keeps the button's space so the title stays where it sits in the back-button
        // layouts; GONE would let it shift.
        titleView.findViewById(R.id.back_btn_layout).setVisibility(View.INVISIBLE);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndAddCallPhoneTitleView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_backand_add_callphone, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.findViewById(R.id.right_btn_layout).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndAddSelectTitleView(String titleText, View.OnClickListener listener) {
        // title_back_and_select names its back view R.id.back rather than left_btn_layout.
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_select, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both select_person and contacts_add_person share the caller's listener.
        View view = titleView.findViewById(R.id.select_person);
        view.setOnClickListener(listener);
        titleView.findViewById(R.id.contacts_add_person).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndNavigationTitleView(String titleText, String buttonText, View.OnClickListener listener) {
        // Shares title_back_and_send with addBackAndSendTitleView, but wires back through
        // R.id.back instead of left_btn_layout.
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_send, null);
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        // The send_text view doubles as a labelled action button carrying the caller's text and
        // listener.
        TextView sendTextView = (TextView) titleView.findViewById(R.id.send_text);
        sendTextView.setText(buttonText);
        sendTextView.setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected ImageView addBackAndAddSelectMore(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_select, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Replaces the select_person background, then returns the view so the caller can change
        // its image later.
        ImageView selectPerson = (ImageView) titleView.findViewById(R.id.select_person);
        selectPerson
                .setBackgroundResource(R.drawable.contact_btn_dialog_press_normal);
        selectPerson.setOnClickListener(listener);
        titleView.findViewById(R.id.contacts_add_person).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
        return selectPerson;
    }

    protected void addBackAndSendTitleView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_send, null);
        // The left layout, not R.id.back, gets finish() in this variant.
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.send_text).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndRightSendView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_send, null);
        titleView.findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        ((TextView) titleView.findViewById(R.id.send_text)).setText(getString(R.string.Send_0274));
        titleView.findViewById(R.id.send_text).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * 为顶部标题视图添加带选择按钮的标题
     *
     * @param titleText 标题文本内容
     */
    protected void addBackAndAddTitleView(String titleText, View.OnClickListener listener) {
        View titleView = getLayoutInflater().inflate(R.layout.title_back_and_select, null);
        ((TextView) titleView.findViewById(R.id.middle_text)).setText(titleText);
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Forced visible, which suggests the layout hides it by default; only this view gets the
        // listener.
        titleView.findViewById(R.id.select_person).setVisibility(View.VISIBLE);
        titleView.findViewById(R.id.select_person).setOnClickListener(listener);
        BaseActivity.titleView.addView(titleView);
    }

    protected void addBackAndRightAddTitleGroup(String defaultGroupName, View.OnClickListener listener) {
        // Uses layout_base_rong with its own ids tv_title, btn_left and btn_right instead of the
        // middle_text naming the other helpers share.
        View titleView = getLayoutInflater().inflate(R.layout.layout_base_rong, null);
        ((TextView) titleView.findViewById(R.id.tv_title)).setText(defaultGroupName);
        titleView.findViewById(R.id.btn_right).setOnClickListener(listener);
        titleView.findViewById(R.id.btn_left).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        BaseActivity.titleView.addView(titleView);
    }

    /**
     * Null until addContentView runs.
     */
    protected final View getChildRootView() {
        return childRootView;
    }

    /**
     * Returns the shared static container, which belongs to the last activity that ran onCreate.
     */
    protected final View getTitleView() {
        return BaseActivity.titleView;
    }

    /**
     * GONE removes the bar from layout so the content below takes its space.
     */
    protected void hideTitleView() {
        BaseActivity.titleView.setVisibility(View.GONE);
    }

    /**
     * Must run after super.onCreate, since contentView is found in initView; each call inflates a
     * new child and replaces childRootView, but earlier children stay in contentView.
     */
    protected void addContentView(int childId) {
        this.childRootView = getLayoutInflater().inflate(childId, null);
        // MATCH_PARENT in both directions makes the child fill the content area.
        this.contentView.addView(this.childRootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the loading overlay; it stays until hideLoading, showContentHideOthers or
     * showNoDataHideOthers hides it, and the response handler calls hideLoading on finish, cancel
     * and failure.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        frameView.setDispatch(true);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        frameView.setDispatch(true);
    }

    /**
     * Makes the content the only visible one of the four state views.
     */
    protected void showContentHideOthers() {
        this.contentView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Makes the no-data view the only visible one of the four state views.
     */
    protected void showNoDataHideOthers() {
        this.contentView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Binds fields to views in base_activity; the two static fields are overwritten here on every
     * activity creation.
     */
    private void initView() {
        BaseActivity.titleView = findViewById(R.id.title);
        BaseActivity.menuView = findViewById(R.id.menu);
        menuView.setVisibility(View.GONE);
        iv_top = findViewById(R.id.iv_top);
        iv_send_post = findViewById(R.id.iv_send_post);
        this.contentView = findViewById(R.id.content);
        frameView = findViewById(R.id.frame);
        netErrorView = findViewById(R.id.net_error);
        noDataView = findViewById(R.id.no_data);
        loadingView = findViewById(R.id.loading);
    }

    /**
     * iv_top and iv_send_post stay null before initView and when the layout has no such id, hence
     * the guards in these four methods.
     */
    public void showTop() {
        if (iv_top != null)
            iv_top.setVisibility(View.VISIBLE);
    }

    public void hideTop() {
        if (iv_top != null)
            iv_top.setVisibility(View.GONE);
    }

    public void showSendPost() {
        if (iv_send_post != null)
            iv_send_post.setVisibility(View.VISIBLE);
    }

    public void hideSendPost() {
        if (iv_send_post != null)
            iv_send_post.setVisibility(View.GONE);
    }

    // 隐藏软键盘
    protected void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    // 显示软键盘
    protected void showSoftInput(final View view) {
        // Looked up now and captured final, so the delayed task can use it.
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // A new Timer is created per call and the show request runs 200 ms later on that Timer's
        // own background thread rather than immediately.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                imm.showSoftInput(view, 0);
            }
        }, 200);
    }


    /**
     * Stores the flag under key loginonkey in the private loginon preferences file.
     */
    public void savePersonalKey(boolean loginonkey) {

        SharedPreferences shareLoginOnkey = this.getSharedPreferences("loginon",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLoginOnkey.edit();
        editor.putBoolean("loginonkey", loginonkey);
        // commit writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
    }

    /**
     * Integer division truncates kilometres: 2500 gives 距离2公里, 999 gives 距离999米, and exactly 1000
     * gives 距离1公里.
     */
    public void setonTextViewDistance(int distance, TextView textview) {
        if (distance >= 1000) {
            textview.setText("距离" + (distance / 1000) + "公里");
        } else {
            textview.setText("距离" + distance + "米");
        }
    }

    /**
     * Short toast in this activity's context; must be called on the main thread.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds name=value; pairs from the persisted HTTP client cookies, then appends the first
     * stored Token. With cookies a=1 and b with an empty value and token t the result is
     * a=1;ycd_access_token=t;.
     */
    private String getCookieText() {
        List<Cookie> cookies = new PersistentCookieStore(this).getCookies();
        // Also hands the same cookie list to CookieUtils as a side effect of every call.
        CookieUtils.setCookies(cookies);
        StringBuffer cookiesStr = new StringBuffer();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String name = cookie.getName();
            String value = cookie.getValue();
            // Pairs with an empty name or empty value are skipped, not written as name=;.
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
                continue;
            }
            cookiesStr.append(name + "=");
            cookiesStr.append(value + ";");
        }
        // Only the first Token row is used; with several rows the others are ignored.
        QueryBuilder<Token, Integer> queryBuilder = base_tokenDao.queryBuilder();
        try {
            Token token = queryBuilder.queryForFirst();
            // No token row returns null and discards the cookie text already built.
            if (token == null) {
                return null;
            } else {
                cookiesStr.append("ycd_access_token=");
                cookiesStr.append(token.getToken() + ";");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // On a SQLException the cookie text is returned without the token part.
        return cookiesStr.toString();
    }

    /**
     * Produces a single ycd_user_phone=value; pair and logs it at error level.
     */
    private String getCookiePhone(String mycall) {
        StringBuffer cookies = new StringBuffer();
        cookies.append("ycd_user_phone=");
        cookies.append(mycall + ";");
        Log.e("cookie", cookies.toString());
        return cookies.toString();
    }

    /**
     * 同步cookie
     *
     * @param context
     * @param url
     */
    protected void synCookies(Context context, String url) {
        // createInstance must precede getInstance on the legacy CookieSyncManager; sync then
        // pushes the stored cookies out.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Passes whatever getCookieText returns, including null when no token is stored.
        cookieManager.setCookie(url, getCookieText());
        CookieSyncManager.getInstance().sync();
    }

    // cookie和phone
    protected void synCookiesandphone(Context context, String url, String mycall) {
        // Same steps as synCookies, plus a second setCookie carrying the phone pair for the same
        // url.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, getCookieText());
        cookieManager.setCookie(url, getCookiePhone(mycall));
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Calls getInstance first, discarding its result, then sends through the static
     * HttpUtils.request with a handler that routes the reply back to this activity's hooks.
     */
    protected void request(RequestObject requestObject) {
        HttpUtils.getInstance(this);
        HttpUtils.request(this, requestObject, new JsonResponseHandler(requestObject));
    }

    /**
     * Same as request but through HttpUtils.requestpost.
     */
    protected void requestpost(RequestObject requestObject) {
        HttpUtils.getInstance(this);
        HttpUtils.requestpost(this, requestObject, new JsonResponseHandler(requestObject));
    }

    /**
     * Hook for successful replies carrying data: a parsed object, a List from a JSON array, or a
     * raw String or Boolean info value. A Boolean info lands here, not in the boolean overload,
     * because its static type is Object.
     */
    protected void onSuccess(int requestName, Object object) {
    }

    /**
     * Hook for code 0 replies without data: when responseType is null or the reply has no info
     * field, result is always true.
     */
    protected void onSuccess(int requestName, boolean result) {
    }

    /**
     * Needs mContext. Shows a non-cancelable dialog. The dialog's button deletes every Token row,
     * then calls exitActivity and finishes this activity.
     */
    protected void onLoginFail(RequestDate requestDate) {
        if (mContext != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(requestDate.msg);
            builder.setPositiveButton(getString(R.string.OK_0179),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                List<Token> list = base_tokenDao.queryBuilder().query();
                                for (int i = 0; i < list.size(); i++) {
                                    base_tokenDao.delete(list.get(i));
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            Log.e("退出登录是", "从activity中走的");
                            SensorApplication.getInstance().exitActivity();
                            finish();
                        }
                    });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Default failure handling for a few codes only; any other code is ignored unless a subclass
     * overrides this.
     */
    protected void onFailure(RequestDate requestDate) {
        switch (requestDate.code) {
            // For this server code the server's own message is shown as is.
            case 201048:
                showToast(requestDate.msg);
                break;
            // For these 5xx values a generic string is shown and also written back into
            // requestDate.msg, so an override that calls super first sees the replaced message.
            case 503:
            case 502:
            case 500:
                showToast(getString(R.string.words_0022));
                requestDate.msg = getString(R.string.words_0022);
                break;

        }
    }

    /**
     * json返回值 异步请求回调接口
     */
    private class JsonResponseHandler extends JsonHttpResponseHandler {

        /**
         * The request that produced the call, kept so replies can be logged and dispatched under
         * its requestName and responseType.
         */
        private RequestObject requestObject;

        public JsonResponseHandler(RequestObject requestObject) {
            this.requestObject = requestObject;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // url, params and the full response are logged only when the haha tag is loggable at
            // VERBOSE; the separator below is always logged.
            if (Log.isLoggable("haha", Log.VERBOSE)) {
                Log.i("haha", "url:     " + requestObject.url);
                Log.i("haha", "params:  " + requestObject.requestParams.toString());
                Log.i("haha", "onSuccess   response:" + response.toString());
            }
            Log.i("haha", "-------------------------");

            // optInt returns 0 when code is missing or not a number, so such a reply takes the
            // success branch.
            int code = response.optInt("code");
            if (code == 0) {
                try {
                    // A null responseType means the caller wants no parsed data, so the boolean
                    // hook is called even if info exists.
                    if (requestObject.responseType == null) {
                        BaseActivity.this.onSuccess(requestObject.requestName, true);
                    } else {
                        if (response.has("info")) {
                            Object object = response.get("info");
                            // A JSONObject info is parsed by fastjson into one instance of
                            // responseType.
                            if(object instanceof  JSONObject) {
                                Object objectinfo = JSON.parseObject(((JSONObject) object).toString(), requestObject.responseType);
                                BaseActivity.this.onSuccess(requestObject.requestName, objectinfo);
                            }else if(object instanceof  JSONArray){
                                Object objectinfo = JSON.parseArray(((JSONArray) object).toString(), requestObject.responseType);
                                BaseActivity.this.onSuccess(requestObject.requestName, objectinfo);
                            }else if(object instanceof String){
                                BaseActivity.this.onSuccess(requestObject.requestName,object);
                            }else if(object instanceof Boolean){
                                BaseActivity.this.onSuccess(requestObject.requestName,object);
                            }
                        } else {
                            BaseActivity.this.onSuccess(requestObject.requestName, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (code == 10002 || code == 10003) {
                String msg = getString(R.string.TheLoginHasExpiredPleaseLoginAgain_0601);
                BaseActivity.this.onLoginFail(new RequestDate(code, msg));
                BaseActivity.this.showToast(msg);
            } else if (code == 1) {
                String msg = response.optString("msg");
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setMessage(msg);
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
                try {
                    String msg = response.optString("msg");
                    RequestDate requestDate = new RequestDate(code, msg, "");
                    BaseActivity.this.onFailure(requestDate);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Top-level array replies are ignored; onFinish still hides the loading view.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The url is logged on every failure; params only at VERBOSE for the haha tag.
            Log.i("haha", "url:     " + requestObject.url);
            if (Log.isLoggable("haha", Log.VERBOSE)) {
                Log.i("haha", "params:  " + requestObject.requestParams.toString());
            }
            Log.i("haha", "onFailure   statusCode:   " + statusCode);
            Log.i("haha", "onFailure   responseString:" + responseString);
            Log.i("haha", "onFailure   throwable:" + throwable);
            Log.i("haha", "-------------------------");
            // Hidden here and again in onFinish, so the loading view is gone whichever callback
            // runs.
            BaseActivity.this.hideLoading();
            // A 404 shows the generic error in a non-cancelable dialog whose OK ends the app's
            // activities instead of calling onFailure.
            if (statusCode == 404) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setMessage(getString(R.string.words_0022));
                builder.setPositiveButton(getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorApplication.getInstance().exitActivity();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else {
                // Other statuses, including 0 for connection errors, reach onFailure with the raw
                // body and throwable.
                RequestDate requestDate = new RequestDate(statusCode, responseString, throwable);
                BaseActivity.this.onFailure(requestDate);
            }
        }

        @Override
        public void onFinish() {
            BaseActivity.this.hideLoading();
        }

        /**
         * A cancelled request only hides the loading view; no hook is called.
         */
        @Override
        public void onCancel() {
            BaseActivity.this.hideLoading();

        }
    }

    /**
     * ACTION_DIAL opens the dialer prefilled with tel:phone and places no call; failures such as a
     * missing dialer app are swallowed.
     */
    public void startDial(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Null-checked alternative to hideSoftInput that skips the call when nothing focused has a
     * window token.
     */
    public void hideSoftKeyboard() {
        InputMethodManager sImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (sImm != null) {
            View view = getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                sImm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Signed POST sent only when a Token row exists; without one, or on a SQLException, nothing is
     * sent and no callback runs.
     */
    public void requestPostNet(RequestObject requestObject) {
        QueryBuilder<Token, Integer> queryBuilder = base_tokenDao.queryBuilder();
        try {
            Token token = queryBuilder.queryForFirst();
            if (token != null) {
                // Adds access_token to the caller's own RequestParams, so it becomes part of the
                // signed string and of the body.
                requestObject.requestParams.put("access_token", token.getToken());
                // A fresh client per call; headers set below apply only to this request.
                AsyncHttpClient httpClient = new AsyncHttpClient();
                RequestParams requestParams = requestObject.requestParams;
                String signatureURL = requestObject.url;
                long timestamp = System.currentTimeMillis();
                // The signed text is the params' string form plus the timestamp: empty params give
                // timestamp=T, and a=1 gives a=1&timestamp=T.
                String oldData = requestParams.toString();
                if ("".equals(oldData)) {
                    oldData = "timestamp=" + timestamp;
                } else {
                    oldData += "&timestamp=" + timestamp;
                }
                // Split on & into name=value pieces, for example a=1 and timestamp=T, which the
                // signature builders receive along with T.
                String[] arryUrl = oldData.split("&");
                String signature = "";
                // The url decides which of the two SystemUtil signature builders is used.
                boolean isConancer = HttpUtils.contancerUrl(signatureURL);
                if (isConancer) {
                    signature = SystemUtil.buideSignature(timestamp, arryUrl);
                } else {
                    signature = SystemUtil.buideBofoLinSignature(timestamp, arryUrl);
                }
                // Timeout is 30 seconds, given in milliseconds.
                httpClient.setTimeout(30 * 1000);
                httpClient.addHeader("timestamp", String.valueOf(timestamp));
                httpClient.addHeader("signature", signature);
                // The header values come from the static strings set in onCreate and are null if
                // that setup failed.
                httpClient.addHeader("User-Agent", sPropertyAgent);
                httpClient.addHeader("Device-Type", sSystemModel);
                httpClient.addHeader("App-Version", sAppVersionName);
                // Replies go through the same JsonResponseHandler as request and requestpost, so
                // the same hooks and code handling apply.
                httpClient.post(requestObject.url, requestParams, new JsonResponseHandler(requestObject));
            }
        } catch (SQLException e) {
        }
    }
}
