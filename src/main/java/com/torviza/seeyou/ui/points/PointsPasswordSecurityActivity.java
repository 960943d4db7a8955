/*
 * Lets the user set or change a points password of at least six characters using grid input views,
 * and picks which panel to show from two intent extras. onCreate shows either the input panel,
 * used for setting or changing, or the modify panel. The tv_modify_password button switches the
 * input panel into change mode by revealing the second grid and setting isModify. Submitting sends
 * either a set request or a reset request with old and new values, and onSuccess(int, boolean)
 * returns to the modify panel once either request succeeds. A popup with its own grid is built at
 * creation and can be closed with the menu key.
 */
package com.torviza.seeyou.ui.points;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;
import com.torviza.seeyou.view.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

public class PointsPasswordSecurityActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_input_password;
    private LinearLayout ll_modify_password;
    private GridPasswordView pswView;
    private TextView       tv_describe;
    private TextView       tv_old_password;
    private TextView       tv_new_password;
    private GridPasswordView new_pswView;
    private TextView       tv_sumbit;
    private TextView       tv_modify_password;
    private TextView       tv_forget_password;
    /**
     * Read from the "transfer_set" extra; when true, the input panel is shown even if a password
     * already exists.
     */
    private boolean transfer_set;
    /**
     * The current password passed in by the caller. Empty or absent means none is set yet, which
     * selects the input panel and makes onInputFinish skip its check.
     */
    private String now_PassWord;
    /**
     * Chooses what tv_sumbit sends. False sends a set request with pswView only; true, set by
     * tv_modify_password, sends a reset with pswView as the old value and new_pswView as the new
     * one.
     */
    private boolean isModify = false;
    private String old_passWord;
    private PopupWindow mPopupWindow;
    private GridPasswordView passwordView_pop;
    private View popupView;
    private CircularImage head_image;
    private ListView lv_points_list;
    /**
     * The popup grid's inner input view, assigned in initPopupWindow.
     */
    public  ImeDelBugFixedEditText mInputView;
    private Keyboard mKeyboardNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.SecuritySetting_0230));
        addContentView(R.layout.activity_points_password_security);

        initView();
        // initView runs first because the visibility changes below use the panel views it looks
        // up.
        transfer_set = getIntent().getBooleanExtra("transfer_set", false);
        now_PassWord = getIntent().getStringExtra("now_PassWord");
        // There are three cases. If transfer_set is true, the input panel is shown. Otherwise an
        // empty now_PassWord also shows the input panel for a first-time set. Otherwise a password
        // exists and the modify panel is shown.
        if (transfer_set) {
            ll_modify_password.setVisibility(View.GONE);
            ll_input_password.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(now_PassWord)) {
                ll_modify_password.setVisibility(View.GONE);
                ll_input_password.setVisibility(View.VISIBLE);
            } else {
                ll_input_password.setVisibility(View.GONE);
                ll_modify_password.setVisibility(View.VISIBLE);
            }
        }

        // The popup is only built here; nothing in this method shows it.
        initPopupWindow();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first menu key press, with repeat count 0, is consumed here by returning true;
        // every other key goes to the default handling.
        if (keyCode== KeyEvent.KEYCODE_MENU&&event.getRepeatCount()==0) {
            if (mPopupWindow!=null&&!mPopupWindow.isShowing()) mPopupWindow.dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void initView() {
        ll_input_password = (LinearLayout) findViewById(R.id.ll_input_password);
        ll_modify_password = (LinearLayout) findViewById(R.id.ll_modify_password);
        pswView = (GridPasswordView) findViewById(R.id.pswView);
        new_pswView = (GridPasswordView) findViewById(R.id.new_pswView);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_old_password = (TextView) findViewById(R.id.tv_old_password);
        tv_new_password = (TextView) findViewById(R.id.tv_new_password);
        tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
        tv_modify_password = (TextView) findViewById(R.id.tv_modify_password);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tv_sumbit.setOnClickListener(this);
        tv_modify_password.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);

        // Only onInputFinish acts. Once the grid is full it compares the entry with now_PassWord
        // and shows a toast on a mismatch.
        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // With no current password there is nothing to compare, so the entry is accepted
                // silently.
                if (!TextUtils.isEmpty(now_PassWord)) {
                    if (now_PassWord.equals(psw)) {
                        // This stored value is replaced on submit in change mode, because onClick
                        // reads pswView again.
                        old_passWord = psw;
                    } else {
                        showToast("旧密码输入错误");
                    }
                }
            }
        });
    }

    private void initPopupWindow() {
        popupView = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
        passwordView_pop = (GridPasswordView) popupView.findViewById(R.id.pswView);

        mInputView=passwordView_pop.mInputView;

        //popupWindow初始化，宽，高
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.setAnimationStyle(R.style.Popup_Animation_PushDownUp);//动画
        mPopupWindow.getContentView().setFocusable(true);
        mPopupWindow.update();
        // Closes the popup on the first menu key-down while it is showing. Other keys return false
        // and pass through.
        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode== KeyEvent.KEYCODE_MENU&&event.getRepeatCount()==0&&event.getAction()==KeyEvent.ACTION_DOWN) {
                    if (mPopupWindow!=null&&mPopupWindow.isShowing()) mPopupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Any entry shorter than six characters returns without a request or a message. For
            // example, an old value of "12345" (five characters) stops at the first check.
            case R.id.tv_sumbit:
                if (isModify) {
                    old_passWord = pswView.getPassWord();
                    String new_passWord = new_pswView.getPassWord();
                    if (TextUtils.isEmpty(old_passWord) || old_passWord.length() < 6) {
                        return;
                    }
                    if (TextUtils.isEmpty(new_passWord) || new_passWord.length() < 6) {
                        return;
                    }
                    // A reset requires the new value to differ from the old one. Identical entries
                    // show a toast and send nothing.
                    if (old_passWord.equals(new_passWord)) {
                        showToast("两次密码不能一样");
                        return;
                    }
                    request(RequestObjectFactory.resetPointsPaswd(old_passWord, new_passWord));
                } else {
                    String psw = pswView.getPassWord();
                    if (TextUtils.isEmpty(psw) || psw.length() < 6) {
                        return;
                    }
                    // Set mode sends only the pswView entry.
                    request(RequestObjectFactory.setPointsPaswd(psw));
                }
                break;
            case R.id.tv_modify_password:
                // Both grids are cleared so the input panel starts empty in change mode. The old
                // and new labels and the second grid then become visible.
                pswView.clearPassword();
                new_pswView.clearPassword();
                ll_modify_password.setVisibility(View.GONE);
                ll_input_password.setVisibility(View.VISIBLE);
                tv_describe.setText("修改密码");
                new_pswView.setVisibility(View.VISIBLE);
                tv_old_password.setVisibility(View.VISIBLE);
                tv_new_password.setVisibility(View.VISIBLE);
                isModify = true;
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(PointsPasswordSecurityActivity.this,PointsFindPasswordActivity.class));
                break;
        }
    }


    @Override
    protected void onSuccess(int requestName, boolean result) {
        // Either success returns the screen to the modify panel; only the reset also shows a
        // confirmation toast.
        if (requestName == SETPOINTSPASWD) {
            ll_modify_password.setVisibility(View.VISIBLE);
            ll_input_password.setVisibility(View.GONE);
        }
        if (requestName == RESETPOINTSPASWD) {
            showToast(getString(R.string.SuccessfulRevision_0231));
            ll_modify_password.setVisibility(View.VISIBLE);
            ll_input_password.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onSuccess(int requestName, Object response) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
