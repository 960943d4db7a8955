/*
 * Shows the signed-in user's points balance, avatar and background, and links to the other points
 * screens. onCreate gets the user DAO and adds a title-bar button that builds and toggles a
 * dropdown menu. It then inflates the layout and fills the avatar from the local user row flagged
 * isLastlogin and the background from an application-level URL. Each onResume asks for the balance
 * again, and onSuccess keeps the points and point password from that reply so the menu items can
 * pass them on. Tapping transfer asks the server whether a point password exists and reacts to the
 * answer in onSuccess.
 */
package com.torviza.seeyou.ui.points;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.points.PointsInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.JMActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;
import com.torviza.seeyou.utils.ToastUtil;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;

public class MyPointsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView rightView;
    /**
     * Built by initWindow and set back to null whenever this class dismisses it, so the next tap
     * on the title button builds a fresh menu.
     */
    private PopupWindow popupWindow;
    private View rl_bg;
    private CircularImage head_image;
    private TextView tv_points;
    private TextView tv_get_points;
    private TextView tv_Transfer_points;
    private TextView tv_use_points;
    private TextView tv_points_directions;
    /**
     * Balance from the last GETMYPOINTS reply; it stays 0 until a reply arrives and is the value
     * the points-list menu item sends on.
     */
    private int myPoints;
    private ImageView myback;
    /**
     * Point password from the same reply, null until it arrives; the security-settings menu item
     * passes it as an extra.
     */
    private String now_PassWord;
    private Dao<User, Integer> userDao;
    private String mHeadUrl;

    final int RESULT_CODE = 101;
    final int REQUEST_CODE = 1;
    final int RESULT_CODE_IDENTITY = 3;
    final int REQUEST_CODE_IDENTITY = 201;
    final int RESULT_CODE_SECOND = 401;
    private boolean bCheck = false;
    AlertDialog.Builder dialog_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The DAO is fetched first because initUserInfo, called at the end of onCreate,
            // queries it.
            userDao = DBDaoUtils.getHelper(this).getUserDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Each tap builds the menu if needed and then toggles it; since showWindow nulls the
        // window on dismiss, the tap after a close builds it again.
        rightView = addBackAndAddSelectMore("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWindow();
                showWindow();
            }
        });

        // The layout must be added before initView, which looks up views; initUserInfo and initBg
        // then draw into head_image and myback.
        addContentView(R.layout.activity_my_points);
        initView();
        initUserInfo();
        initBg();
    }

    @Override protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than onCreate reloads the balance and password after the
        // user comes back from the list, transfer or password screens.
        request(RequestObjectFactory.getMyPoints());
    }

    private void initBg() {
        String backgroud = ((SensorApplication) getApplication()).backgroud;
        // Only a non-null background string containing "http:" is loaded; otherwise the image set
        // in the layout stays.
        if(backgroud != null && backgroud.contains("http:")) {
            if(myback!=null) {
                ImageUtils.displayImage(this, backgroud, myback, R.drawable.beijing, R.drawable.beijing);
            }
        }
    }

    private void initUserInfo() {
        QueryBuilder builder = userDao.queryBuilder();
        try {
            // Takes the first user row whose isLastlogin column equals 1; with no such row the
            // avatar keeps its layout default.
            builder.where().eq("isLastlogin",1);
            User loginInfo = (User) builder.queryForFirst();
            if (loginInfo!=null){
                // Sex 0 uses the male placeholder as both loading and error image, and every other
                // value uses the female one.
                if (loginInfo.getSex() == 0) {
                    ImageUtils.displayImage(this, loginInfo.getHeadImgUrl(), head_image, R.drawable.user_default_image_man, R.drawable.user_default_image_man);
                } else {
                    ImageUtils.displayImage(this, loginInfo.getHeadImgUrl(), head_image, R.drawable.user_default_image_woman, R.drawable.user_default_image_woman);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //点击title右侧按钮，展示选择菜单
    private void initWindow() {
        // Builds the two-item menu only when none exists, which after any dismissal here is every
        // time.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.main_popup,
                    null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

            /*积分清单*/
            View itemPoints = getLayoutInflater().inflate(R.layout.main_popup_item,
                    null);
            TextView textPoints = (TextView) itemPoints.findViewById(R.id.text);
            View line1 = itemPoints.findViewById(R.id.line);
            // The divider line shows under the first item and is hidden on the last.
            line1.setVisibility(View.VISIBLE);
            textPoints.setText("积分清单");

            layout.addView(itemPoints);
            itemPoints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), PointsListActivity.class);
                    // myPoints is read at tap time, so it is 0 if the balance reply has not come
                    // back yet.
                    intent.putExtra("mypoints",myPoints);
                    startActivity(intent);
                    dismissWindow();
                }
            });

            /*安全设置*/
            View itemTax = getLayoutInflater().inflate(R.layout.main_popup_item, null);
            TextView textTax = (TextView) itemTax.findViewById(R.id.text);
            View line3 = itemTax.findViewById(R.id.line);
            line3.setVisibility(View.GONE);
            textTax.setText(getString(R.string.SecuritySetting_0230));

            layout.addView(itemTax);
            itemTax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), PointsPasswordSecurityActivity.class);
                    intent.putExtra("now_PassWord", now_PassWord);
                    startActivity(intent);
                    dismissWindow();
                }
            });

            // Width is two fifths of the screen, e.g. 1080 px wide gives 432 px; the height wraps
            // the two items.
            popupWindow = new PopupWindow(view,
                    DeviceUtils.getScreenWidth(this) * 2 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // A background drawable is what lets the outside-touch setting below dismiss the popup
            // on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }

    private void showWindow() {
        // Toggle: a showing menu is closed and dropped, otherwise an existing menu is shown under
        // the button.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            if (popupWindow != null) {
                // Shifts the menu 60 px left and 40 px down from the button's lower-left corner.
                popupWindow.showAsDropDown(rightView, -60, 40);
            }
        }
    }

    /**
     * Called after a menu item starts its screen, so the menu is closed and rebuilt the next time.
     */
    private void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void initView() {
        rl_bg = findViewById(R.id.rl_bg);
        myback = (ImageView) findViewById(R.id.myback);
        head_image = (CircularImage) findViewById(R.id.head_image);
        tv_points = (TextView) findViewById(R.id.tv_points);
        tv_get_points = (TextView) findViewById(R.id.tv_get_points);
        tv_Transfer_points = (TextView) findViewById(R.id.tv_Transfer_points);
        tv_use_points = (TextView) findViewById(R.id.tv_use_points);
        tv_points_directions = (TextView) findViewById(R.id.tv_points_directions);
        tv_get_points.setOnClickListener(this);
        tv_Transfer_points.setOnClickListener(this);
        tv_use_points.setOnClickListener(this);
        // setFlags replaces every paint flag with underline only, which is why anti-aliasing is
        // turned back on in the next line.
        tv_points_directions.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_points_directions.getPaint().setAntiAlias(true);
        tv_points_directions.setOnClickListener(this);

        initViewHeight();
    }

    private void initViewHeight() {
        //背景区域高度为屏幕宽度的一半
        ViewGroup.LayoutParams params = rl_bg.getLayoutParams();
        params.width = params.width;
        // E.g. a 720 px wide screen makes the background area 360 px high.
        params.height = PictureUtil.getScreenWidth(this)/2;
        rl_bg.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_points_directions:
            case R.id.tv_get_points:
                break;
            //积分转让
            case R.id.tv_Transfer_points:
                // Transfer opens nothing here; the ISHAVEPASWD reply in onSuccess decides the next
                // step.
                request(RequestObjectFactory.isHavePaswd());
                break;
            //使用积分
            case R.id.tv_use_points:
                startActivity(new Intent(this, JMActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onSuccess(int requestType, Object response) {
        switch (requestType){

            case GETMYPOINTS:
                PointsInfo pointsInfo = (PointsInfo) response;
                // A null reply leaves the previous balance and password in place.
                if(pointsInfo!=null){
                    myPoints = pointsInfo.points;
                    tv_points.setText("我的积分："+pointsInfo.points);
                    now_PassWord = pointsInfo.pointPassword;
                }
                break;
                case ISHAVEPASWD:
                   boolean isHavePaswd =(Boolean)response;
                    // With no point password set, the security screen opens with transfer_set true
                    // so one is created first.
                    if(isHavePaswd){
                        ToastUtil.show(this,"设置了密码，进入转让界面");
                    }else{
                        Intent intPassport = new Intent(this, PointsPasswordSecurityActivity.class);
                        intPassport.putExtra("transfer_set",true);
                        startActivity(intPassport);
                    }
                    break;
        }
    }

    @Override
    protected void onSuccess(int requestType, boolean result) {
    }
}
