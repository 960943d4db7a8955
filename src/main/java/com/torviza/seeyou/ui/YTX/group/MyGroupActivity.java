/*
 * Lists the groups the logged-in user belongs to, and when there are fewer than five it also shows
 * recommended groups. initview binds both lists and reads the last-logged-in user's login name
 * from the local database. initNetData then uses that name to request the user's groups. onSuccess
 * branches on request code: the my-group reply fills the first list and can trigger the
 * recommendation request, and the recommendation reply fills the second list. A broadcast sent
 * after a group is created triggers a new request for the group list. The title-bar button toggles
 * a popup with entries for searching for a group to join or creating one.
 */
package com.torviza.seeyou.ui.YTX.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.adapter.GroupAdapter;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.been.group.RecommendGroupInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.view.NoScrollListView;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 我的群组界面
 *
 */
public class MyGroupActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollListView lv_my_group;
    /**
     * Shown only while the user's own group list has fewer than five entries.
     */
    private NoScrollListView lv_recommend_group;
    private ArrayList<GroupInfo> mList;
    private ArrayList<GroupInfo> mRecommendList;
    private ImageView rightButton;
    /**
     * Login name of the last-logged-in user; it is the key for both group requests and stays null
     * if no such user is found.
     */
    private String phone;
    private Dao<User, Integer> userDao;
    private PopupWindow popupWindow;
    /**
     * Registered in onCreate; it is released either in finish or in onDestroy, whichever runs
     * first.
     */
    private MyBroadcastReciver broadcastReciver;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        addBackAndSelectDialog(getString(R.string.MyGroup_0271), this);
        addContentView(R.layout.activity_group_my);
        // Used only as the anchor the popup drops down from.
        rightButton = (ImageView) getTitleView().findViewById(R.id.contacts_add_person);
        initview();
        // Must run after initview, because initview is where phone is filled in before the request
        // uses it.
        initNetData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torviza.ecd.creategroupsuccess");
        broadcastReciver = new MyBroadcastReciver();
        registerReceiver(broadcastReciver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make sure the receiver is unregistered only once, even though
        // finish usually runs before onDestroy; Android throws if a receiver is unregistered
        // twice.
        if (broadcastReciver != null) {
            unregisterReceiver(broadcastReciver);
            broadcastReciver = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (broadcastReciver != null) {
            unregisterReceiver(broadcastReciver);
            broadcastReciver = null;
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Re-requests the user's groups, so the list and, when it is short, the
            // recommendations are refreshed after a group is created.
            if (action.equals("com.torviza.ecd.creategroupsuccess")) {
                request(RequestObjectFactory.getMyGroupList(phone));
            }
        }
    }

    private void initview() {
        lv_my_group = (NoScrollListView) findViewById(R.id.lv_my_group);
        lv_recommend_group = (NoScrollListView) findViewById(R.id.lv_recommend_group);
        lv_my_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupInfo groupInfo = mList.get(position);
            }
        });

        //推荐群lv_recommend_group的点击事件
        lv_recommend_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the clicked group's fields under the extra keys that GroupDetailActivity
                // reads in its onCreate.
                GroupInfo groupInfo = mRecommendList.get(position);
                Intent intent = new Intent(MyGroupActivity.this, GroupDetailActivity.class);
                intent.putExtra("groupname", groupInfo.name);
                intent.putExtra("groupheadurl", groupInfo.headImgUrl);
                intent.putExtra("groupdeclared", groupInfo.declared);
                intent.putExtra("groupid", groupInfo.id);
                intent.putExtra("ytxid", groupInfo.ytxId);
                intent.putExtra("owner", groupInfo.owner);
                startActivity(intent);
            }

        });

        try {
            userDao = DBDaoUtils.getHelper(this).getUserDao();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        try {
            // If getUserDao threw, userDao is still null at this point.
            QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
            queryBuilder.where().eq("isLastlogin", 1);
            User user = queryBuilder.queryForFirst();
            if (user != null) {
                phone = user.getLoginName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initNetData() {
        request(RequestObjectFactory.getMyGroupList(phone));
    }

    @Override
    protected void onSuccess(int requestCode, Object object) {
        if (requestCode == GETMYGROUPLIST) {
            mList = (ArrayList<GroupInfo>) object;
            GroupAdapter groupAdapter = new GroupAdapter<GroupInfo>(this);
            // Only the user's own list gets this setting; the recommended list keeps the adapter's
            // default.
            groupAdapter.setGroupIntroduce2Gone(true);
            groupAdapter.setData(mList);
            lv_my_group.setAdapter(groupAdapter);
            // With 3 groups, the divider, header and recommended list are shown and page 1 of 10
            // recommendations is requested; with 7 groups, all three are hidden and no request is
            // sent.
            if (mList.size() < 5) {
                findViewById(R.id.line).setVisibility(View.VISIBLE);
                // The request goes out on every short my-group reply, including refreshes
                // triggered by the broadcast.
                request(RequestObjectFactory.getRecommendGroupList(phone, 1, 10));
                findViewById(R.id.tv_recommend).setVisibility(View.VISIBLE);
                lv_recommend_group.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_recommend).setVisibility(View.GONE);
                lv_recommend_group.setVisibility(View.GONE);
                findViewById(R.id.line).setVisibility(View.GONE);
            }
        }
        //推荐群组
        if (requestCode == GETRECOMMENDGROUPLIST) {
            // The recommended rows come from the list inside the reply, and item clicks index that
            // list.
            RecommendGroupInfo groupInfo = (RecommendGroupInfo) object;
            mRecommendList = groupInfo.list;
            GroupAdapter recommendGroupAdapter = new GroupAdapter<GroupInfo>(this);
            recommendGroupAdapter.setData(mRecommendList);
            lv_recommend_group.setAdapter(recommendGroupAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener was attached to the title bar's right button through addBackAndSelectDialog
        // in onCreate.
        if (v.getId() == R.id.right_btn_layout) {
            initWindow();
            showWindow();
        }
    }

    /**
     * 初始化PopupWindow页面
     */
    private void initWindow() {
        // The popup is built only when none is cached; closing it resets the field to null, so the
        // next click builds it again.
        if (popupWindow == null) {
            //使用layoutInflater加载已经写好的布局文件
            View contentView = getLayoutInflater().inflate(R.layout.main_popup, null);
            LinearLayout layout_LL = (LinearLayout) contentView.findViewById(R.id.layout);

            //=============== part one ===============
            View view1 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
            TextView text = (TextView) view1.findViewById(R.id.text);
            text.setText("加入群组");
            layout_LL.addView(view1);
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyGroupActivity.this, SearchGroupForYtxActivity.class);
                    startActivity(intent);
                    dismissWindow();
                }
            });

            View view2 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
            TextView text2 = (TextView) view2.findViewById(R.id.text);
            View line = view2.findViewById(R.id.line);
            // The divider is made visible only on the second entry, so it separates the two items.
            line.setVisibility(View.VISIBLE);
            text2.setText("创建群组");
            layout_LL.addView(view2);
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyGroupActivity.this, CreateGroupForYtxActivity.class);
                    startActivity(intent);
                    dismissWindow();
                }
            });

            // The popup takes two fifths of the screen width, for example 432 px on a 1080 px
            // screen.
            popupWindow = new PopupWindow(contentView, (getScreenWidth(this) * 2) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, with outside touches enabled, touching outside
            // the popup or pressing back can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 展现PopupWindow
     */
    private void showWindow() {
        // Toggles the popup: if it is showing, it is closed and dropped; otherwise it opens below
        // the title button, moved 60 px left and 40 px down.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else if (popupWindow != null) {
            popupWindow.showAsDropDown(rightButton, -60, 40);
        }
    }

    /**
     * 关闭popupwindow
     */
    private void dismissWindow() {
        // Runs after a popup entry starts its activity, so the next button press builds a new
        // popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
