/*
 * Lists the members of the group whose id and name arrive in the "groupid" and "groupname" extras,
 * in a pull-to-refresh list with swipe menus. Menu view type 0 offers "set admin" and type 1
 * offers "cancel admin". Tapping a menu button remembers the row in swipeMenuPosition and sends a
 * member-identity update. onSuccess handles two responses. A member-list response creates the
 * adapter on the first load and appends or replaces rows on later loads. An identity response
 * writes the returned identity into the remembered member and rebuilds the adapter. Refresh
 * re-requests the list, and a Handler ends the refresh and load indicators after fixed delays.
 */
package com.torviza.seeyou.ui.nearbyfriends;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.GroupMembersAdapter;
import com.torviza.seeyou.been.group.GroupMemberDetail;
import com.torviza.seeyou.been.group.GroupMemberInfo;
import com.torviza.seeyou.been.group.GroupMemberSettingManagerInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.PullToRefreshSwipeMenuListView;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.bean.SwipeMenu;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.bean.SwipeMenuItem;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.IXListViewListener;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.OnMenuItemClickListener;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.OnSwipeListener;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.interfaces.SwipeMenuCreator;
import com.torviza.seeyou.pulltorefresh.library.swipemenu.util.RefreshTime;
import com.torviza.seeyou.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 群组成员页
 */
public class NearbyActivity extends BaseActivity implements IXListViewListener,View.OnClickListener{
    private PullToRefreshSwipeMenuListView lv_nearby;
    private Handler mHandler;
    private GroupMembersAdapter adapter;
    /**
     * This is the list the adapter was first built on; identity updates index into it with
     * swipeMenuPosition.
     */
    private ArrayList<GroupMemberDetail> mGROUPMemberList;
    /**
     * On loads after the first, true appends the response rows and false replaces all rows.
     */
    private boolean ifornotclean = false;
    private int  pageNo=1;
    private int pageSize=10;
    /**
     * Only the first member-list response builds the adapter; later responses reuse it.
     */
    private boolean isFristLoad = true;
    private String groupId;
    private String groupName;
    /**
     * -1 means no menu button has been tapped yet. The menu click sets it and the identity
     * response reads it.
     */
    private int swipeMenuPosition = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupid");
        groupName = getIntent().getStringExtra("groupname");
        addBackTitleView(groupName);
        addContentView(R.layout.activity_nearby);
        // The first request asks for page 1 with 10 members per page.
        request(RequestObjectFactory.getGroupMemberList(groupId,pageNo,pageSize));
        mHandler = new Handler();
        initView2();
    }

    private void initView2() {
        lv_nearby = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_nearby);
        TextView show_empty = (TextView) findViewById(R.id.show_empty);
        lv_nearby.setPullRefreshEnable(true);
        lv_nearby.setPullLoadEnable(true);
        lv_nearby.setXListViewListener(this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // View type 0 gets the set-admin item and type 1 the cancel-admin item; any other
                // type gets an empty menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu1(menu);
                        break;
                    case 1:
                        createMenu2(menu);
                        break;
                }
            }
        };
        lv_nearby.setMenuCreator(creator);
        lv_nearby.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Each menu holds a single item, so both set and cancel arrive as index 0 and send
                // the same request. The resulting identity comes back in the
                // SETUPDATEMEMBERIDENTITY response.
                switch (index){
                    case 0:
                        // The position is stored even when no request is sent, so the identity
                        // response always finds the latest tapped row.
                        swipeMenuPosition = position;
                        // The list is null until the first member-list response, so a tap before
                        // then sends nothing.
                        if (mGROUPMemberList!=null&&mGROUPMemberList.size()!=0) {
                            String userId = mGROUPMemberList.get(position).userId;
                            request(RequestObjectFactory.setUpdateMemberIdentity(groupId, userId));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        lv_nearby.setOnSwipeListener(new OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                Log.e("开始滑动","开始滑动"+position);
            }

            @Override
            public void onSwipeEnd(int position) {
                Log.e("开始滑动","结束滑动"+position);
            }
        });
        lv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap opens that row's swipe menu rather than opening another screen.
                lv_nearby.smoothOpenMenu(position);
            }
        });
    }

    private void createMenu2(SwipeMenu menu) {
        SwipeMenuItem item2 = new SwipeMenuItem(
                getApplicationContext());
        item2.setBackground(new ColorDrawable(Color.rgb(167,
                165, 166)));
        // 90 dp becomes device pixels through dp2px, which gives 270 px at density 3.0.
        item2.setWidth(dp2px(90));
        item2.setTitle("取消管理员");
        item2.setTitleSize(14);
        item2.setTitleColor(Color.WHITE);
        menu.addMenuItem(item2);


    }

    private void createMenu1(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(
                getApplicationContext());
        item1.setBackground(new ColorDrawable(Color.rgb(250, 100,
                102)));
        // set item width
        item1.setWidth(dp2px(90));
        // set item title
        item1.setTitle("设置管理员");
        // set item title fontsize
        item1.setTitleSize(14);
        // set item title font color
        item1.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(item1);

    }

    @Override
    protected void onSuccess(int requestFlag, Object object) {
        if (requestFlag == GETGROUPMEMBERLIST) {
            // Every member-list response ends both the refresh and load-more indicators before the
            // rows are updated.
            lv_nearby.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
            lv_nearby.stopRefresh();
            lv_nearby.stopLoadMore();
            GroupMemberInfo info = (GroupMemberInfo) object;
            if (isFristLoad){
                mGROUPMemberList = info.list;
                adapter = new GroupMembersAdapter(NearbyActivity.this,mGROUPMemberList);
                lv_nearby.setAdapter(adapter);
                isFristLoad = false;
            }else {

                //判断是不是分页
                if(ifornotclean){
                    lv_nearby.stopLoadMore();
                    adapter.addDataAndNotify(info.list);
                }else{
                    adapter.cleanaddDataAndNotify(info.list);
                }
            }
        }else if (requestFlag == SETUPDATEMEMBERIDENTITY){
            GroupMemberSettingManagerInfo groupMemberSettingManagerInfo = (GroupMemberSettingManagerInfo) object;
            String identity1 = groupMemberSettingManagerInfo.getIdentity();
            if (swipeMenuPosition!=-1){
                // Only "1" or "2" is written into the member; any other value leaves it unchanged,
                // but the adapter is still rebuilt.
                if ("2".equals(identity1)) {
                    mGROUPMemberList.get(swipeMenuPosition).identity = "2";
                }else if("1".equals(identity1)){
                    mGROUPMemberList.get(swipeMenuPosition).identity = "1";
                }

                // The adapter is rebuilt over the same list, so the changed identity is shown.
                adapter = new GroupMembersAdapter(NearbyActivity.this,mGROUPMemberList);
                lv_nearby.setAdapter(adapter);
            }else{
                Log.e("******","未找到相关元素" + swipeMenuPosition);
            }


        }

    }
    private void onLoad() {
        lv_nearby.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        lv_nearby.stopRefresh();
        lv_nearby.stopLoadMore();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Refresh sends the same pageNo and pageSize. Its response takes the non-first branch of
        // onSuccess.
        request(RequestObjectFactory.getGroupMemberList(groupId,pageNo,pageSize));
        // The refresh time is saved as month-day hour:minute and displayed when the next
        // member-list response arrives.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.getDefault());
        RefreshTime.setRefreshTime(getApplicationContext(),
                format.format(new Date()));
        // After 5 seconds the indicators stop, whether or not a response has come back.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                lv_nearby.stopRefresh();
                lv_nearby.stopLoadMore();
            }
        }, 5000);
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
        // Load-more sends no request; after one second onLoad only resets the refresh time and
        // stops the indicators.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 1000);


    }
    @Override
    public void onClick(View v) {

    }
    /**
     * applyDimension multiplies dp by the screen density and the result is truncated to int, so 90
     * dp at density 2.0 gives 180.
     */
    private int dp2px(int dp) {
          return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, getResources().getDisplayMetrics());
      }


}
