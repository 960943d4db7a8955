/*
 * Shows one group's details, taken from the launching Intent, with a preview of its members and a
 * form for asking to join it. onCreate reads the extras and loads the last-logged-in user's id and
 * nickname from the local ORMLite database. It then requests the member list and binds the views.
 * Server replies come back through the two onSuccess overloads, keyed by request code. A
 * member-list reply fills the avatar grid and the count label, and a join reply shows a toast and
 * closes the page. Tapping the member row or any avatar opens NearbyActivity for the same group.
 */
package com.torviza.seeyou.ui.YTX.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.group.GroupMemberDetail;
import com.torviza.seeyou.been.group.GroupMemberInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.nearbyfriends.NearbyActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 群详情页面
 *
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the join reason the user types; onClick trims it and refuses to send it when it is
     * empty.
     */
    private EditText et_reason;
    private Button commit;
    //群名字
    private String groupName;
    //群头像
    private String groupheadurl;
    //群描叙
    private String groupdeclared;
    //群id
    private String groupid;
    //群主id
    private String owner;
    private ImageView iv_group_icon;
    private TextView tv_group_name;
    private TextView tv_group_introduce;
    private TextView tv_group_num;
    private LinearLayout ll_group_member;
    private GridView gv_members;
    /**
     * Local user table, used only in initSql to find the current user.
     */
    private Dao<User, Integer> mUserDao;
    /**
     * Stays null when initSql finds no row with isLastlogin equal to 1 or cannot open the DAO.
     */
    private String mUserId;
    /**
     * Sent as the applicant's name in the join request, so it is null when no logged-in user was
     * found.
     */
    private String mNickName;
    /**
     * Total member count reported by the server; it can be larger than the number of avatars the
     * grid shows.
     */
    private int memberCount;
    /**
     * Member details from the last member-list reply; it stays null until that reply arrives, and
     * the adapter treats null as an empty grid.
     */
    private ArrayList<GroupMemberDetail> mList;
    private String mName;
    private String ytxid;
    private Spinner spinner;
    private int type = 1;
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        //接收页面传过的值
        final Intent intent = getIntent();
        groupName = intent.getStringExtra("groupname");
        groupheadurl = intent.getStringExtra("groupheadurl");
        groupdeclared = intent.getStringExtra("groupdeclared");
        groupid = intent.getStringExtra("groupid");
        owner = intent.getStringExtra("owner");
        ytxid = intent.getStringExtra("ytxid");
        //设置头部标题
        addBackTitleView(groupName);
        addContentView(R.layout.activity_group_detail);
        initSql();
        // Passes 1 and Integer.MAX_VALUE as the paging arguments so that the whole member list is
        // requested at once.
        request(RequestObjectFactory.getGroupMemberList(groupid, 1, Integer.MAX_VALUE));
        initview();

    }

    /**
     * 数据取出
     */
    private void initSql() {
       QueryBuilder<User, Integer> queryBuilder;
		try {
			// If the DAO or query builder cannot be created, the method returns early and the user
			// fields keep their null values.
			mUserDao = DBDaoUtils.getHelper(this).getUserDao();
			queryBuilder = mUserDao.queryBuilder();
		} catch (SQLException e1) {
			e1.printStackTrace();
			return;
		}
        try {
        	// Picks the first user row marked as the last login; other rows are ignored.
        	queryBuilder.where().eq("isLastlogin", 1);
            User user = queryBuilder.queryForFirst();
            if (user != null) {
                mUserId = user.getId();
                mNickName = user.getName();
            }
        } catch (SQLException e) {
        }
    }

    private void initview() {
        et_reason = (EditText) findViewById(R.id.et_reason);
        commit = (Button) findViewById(R.id.cummit);
        commit.setOnClickListener(this);
        iv_group_icon = (ImageView) findViewById(R.id.iv_group_icon);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_introduce = (TextView) findViewById(R.id.tv_group_introduce);
        tv_group_num = (TextView) findViewById(R.id.tv_group_num);
        ll_group_member = (LinearLayout) findViewById(R.id.ll_group_member);
        gv_members = (GridView) findViewById(R.id.gv_members);
        ll_group_member.setOnClickListener(this);
        ImageUtils.displayImage(this, groupheadurl, iv_group_icon, R.drawable.business_male_female_users, R.drawable.business_male_female_users);
        tv_group_name.setText(groupName);
        tv_group_introduce.setText("群介绍：" + groupdeclared);
        // Any avatar opens the same member page as the member row, whichever position is tapped.
        gv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupDetailActivity.this, NearbyActivity.class);
                intent.putExtra("groupid", groupid);
                intent.putExtra("groupname", groupName);
                intent.putExtra("owner", owner);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The two checks are separate ifs, but a view has only one id, so at most one branch runs
        // per click.
        if (v.getId() == R.id.cummit) {
            /*** 申请理由 **/
            String reason = et_reason.getText().toString().trim();
            //先判断申请理由是否为空
            if (TextUtils.isEmpty(reason)) {
                showToast("申请理由不能为空!");
            } else {//发送申请
                showLoading();
                Log.e("申请加入群组；","owner:"+owner+",groupName："+groupName+"，mNickName:"+mNickName+"\n&&&申请理由："+reason);
                request(RequestObjectFactory.applyJoinGroup(owner,groupid,groupName , mNickName , reason));
            }
        }
        if (v.getId() == R.id.ll_group_member) {
            Intent intent = new Intent(this, NearbyActivity.class);
            intent.putExtra("groupid", groupid);
            intent.putExtra("groupname", groupName);
            intent.putExtra("owner", owner);
            startActivity(intent);
        }
    }

    @Override
    protected void onSuccess(int requestCode, Object object) {
        // A null reply leaves the grid and the count label unchanged.
        if (requestCode == GETGROUPMEMBERLIST) {
            if (object != null) {
                GroupMemberInfo info = (GroupMemberInfo) object;
                memberCount = info.count;
                mList = info.list;
                MyGroupMemberAdapter myGroupMemberAdapter = new MyGroupMemberAdapter();
                gv_members.setAdapter(myGroupMemberAdapter);
                tv_group_num.setText("群成员(" + memberCount + ")");
            }
        }
    }

    @Override
    protected void onSuccess(int requestCode, boolean b) {
        // The boolean argument is not checked; any success callback for this request code shows
        // the toast and closes the page.
        if (requestCode == APPLYJOINGROUP) {
            Toast.makeText(this, "申请加入群成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    //设置群组成员头像
    class MyGroupMemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the grid at six avatars: a null list gives 0, 4 members give 4, and 10 members
            // give 6.
            int count = mList == null ? 0 : 6;
            if (mList != null) {
                if (mList.size() < 6) {
                    count = mList.size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a new cell on every call instead of reusing the recycled view passed in.
            View layout = View.inflate(GroupDetailActivity.this, R.layout.item_gv_group_member, null);
            XCRoundImageViewByXfermode iv_icon = (XCRoundImageViewByXfermode) layout.findViewById(R.id.member_icon);
            GroupMemberDetail item = (GroupMemberDetail) getItem(position);
            ViewGroup.LayoutParams layoutParams = iv_icon.getLayoutParams();
            // Splits the screen width, minus 40 dp of margin, into six columns; on a 1080 px
            // screen at density 3.0 this gives (1080 - 120) / 6 = 160 px.
            layoutParams.width = (getScreenWidth(getApplication()) - dip2px(getApplication(), 40)) / 6;
            iv_icon.setLayoutParams(layoutParams);
            // Sex 0 gets the male placeholder image, and any other value gets the female one.
            if (item.sex == 0) {
                ImageUtils.displayImage(GroupDetailActivity.this, item.headImgUrl, iv_icon, R.drawable.user_default_image_man, R.drawable.user_default_image_man);
            } else {
                ImageUtils.displayImage(GroupDetailActivity.this, item.headImgUrl, iv_icon, R.drawable.user_default_image_woman, R.drawable.user_default_image_woman);
            }
            return layout;
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 15 dp at density
     * 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
