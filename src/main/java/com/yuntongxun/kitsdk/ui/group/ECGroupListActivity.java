/*
 * Shows the group list screen and toggles a small drop-down menu from the top bar's right button,
 * with one entry that opens CreateGroupActivity and another that opens SearchGroupActivity. The
 * popup is built lazily and cached in a field. After it is dismissed through this class, the field
 * is set back to null so the next tap builds it again. Each right-button tap runs initWindow
 * before showWindow, so the popup exists before it is shown or toggled.
 */
package com.yuntongxun.kitsdk.ui.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.fragment.ConversationListFragment;
import com.yuntongxun.kitsdk.ui.ECSuperActivity;

public class ECGroupListActivity extends ECSuperActivity
        implements ConversationListFragment.OnUpdateMsgUnreadCountsListener, View.OnClickListener {
    public static final String EXTRA_SEARCH_TYPE = "search_type@yuntongxun.com";
    /**
     * The search menu entry passes the literal 2 under EXTRA_SEARCH_TYPE, which equals this value.
     */
    public static final int SEARCH_BY_INDISTINCT_NAME = 2;
    private PopupWindow popupWindow;
    /**
     * Holds the right top-bar button and serves as the anchor for the drop-down; the onClick
     * parameter of the same name hides this field inside that method.
     */
    private ImageView view;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.ytx_topbar_back_bt,
                R.drawable.contacts_add_person_normal, R.string.group_list,
                this);
        // This lookup runs after setTopBarToStatus, so it finds the button that bar has just set
        // up.
        view = (ImageView) findViewById(R.id.btn_right);
    }

    protected void onResume() {
        super.onResume();
    }

    protected int getLayoutId() {
        return R.layout.ytx_layout_grouplist_activity;
    }

    public void OnUpdateMsgUnreadCounts() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            hideSoftKeyboard();
            finish();
        } else if (view.getId() == R.id.btn_right) {
            // Trace of repeated taps: the first tap builds and shows the popup; a second tap while
            // it is open skips building and then dismisses it and nulls the field; a third tap
            // builds a new one.
            initWindow();
            showWindow();
        }
    }

    private void initWindow() {
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.main_popup, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

            View add_group = getLayoutInflater().inflate(
                    R.layout.main_popup_item, null);
            TextView add_group_text = (TextView) add_group
                    .findViewById(R.id.text);
            add_group_text.setText("创建群组");
            layout.addView(add_group);
            add_group.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startActivity(new Intent(ECGroupListActivity.this,
                            CreateGroupActivity.class));
                    dismissWindow();
                }
            });

            View add_friend = getLayoutInflater().inflate(
                    R.layout.main_popup_item, null);
            TextView add_friend_text = (TextView) add_friend
                    .findViewById(R.id.text);
            // Only the second entry makes its divider visible, so a line separates the two items.
            View line = (View) add_friend.findViewById(R.id.line);
            line.setVisibility(View.VISIBLE);
            add_friend_text.setText("搜索群组");
            layout.addView(add_friend);
            add_friend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent(ECGroupListActivity.this,
                            SearchGroupActivity.class);
                    i.putExtra(EXTRA_SEARCH_TYPE, 2);
                    startActivity(i);
                    dismissWindow();
                }
            });

            // The width is two fifths of the screen, so a 1080 px display gives 1080 * 2 / 5 = 432
            // px; the height wraps the two items.
            popupWindow = new PopupWindow(view, getScreenWidth(this) * 2 / 5,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // An empty background drawable is set so that outside touches and the back key can
            // close the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupWindow.setFocusable(true);// menu菜单获得焦点 如果没有获得焦点menu菜单中的控件事件无法响应
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();

        }
    }

    private void showWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else if (popupWindow != null) {
            // Shifts the popup 60 px to the left of the button's left edge, directly below it.
            popupWindow.showAsDropDown(this.view, -60, 0);
        }
    }

    private void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clearing the field makes initWindow inflate fresh views on the next open.
            popupWindow = null;
        }
    }

    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's width in pixels.
        return wm.getDefaultDisplay().getWidth();
    }

}
