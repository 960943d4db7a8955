/*
 * Shows the user's points history as a paged pull-to-refresh list, with the balance passed in by
 * the caller. The first page is requested in onCreate. Pull-down goes back to page 1 and replaces
 * the list, while pull-up asks for the next page and appends only entries whose id isn't already
 * shown. The flags isFristLoad and hasLoadMore are set before each request, and onSuccess uses
 * them to pick one of three handling paths. onFailure undoes the page step of a failed load-more.
 */
package com.torviza.seeyou.ui.points;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.points.PointsLogDetail;
import com.torviza.seeyou.been.points.PointsLogInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.RefreshToListUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.sql.SQLException;
import java.util.ArrayList;

public class PointsListActivity extends BaseActivity implements View.OnClickListener {

    private Dao<User, Integer> userDao;
    private CircularImage head_image;
    private int myPoints;
    private TextView tv_points;
    private TextView tv_show_null;
    private PullToRefreshListView lv_points_list;
    private PointsAdapter mAdapter;
    /**
     * Shared by onSuccess and the adapter: replaced on first load and pull-down, grown in place by
     * addAndNotify.
     */
    ArrayList<PointsLogDetail> mList;

    /**
     * Pages are numbered from 1 and each request asks for pageSize entries.
     */
    private  int pageNo = 1;
    private  int pageSize = 10;
    /**
     * True after a pull-up, false after a pull-down; onSuccess and onFailure read it to treat the
     * reply as an append or a replace.
     */
    private boolean hasLoadMore = false;
    /**
     * True only until the first reply, which also creates the adapter.
     */
    private boolean isFristLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            userDao = DBDaoUtils.getHelper(this).getUserDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Defaults to 0 when the caller sent no balance.
        myPoints = getIntent().getIntExtra("mypoints", 0);

        addBackTitleView("积分清单");
        addContentView(R.layout.activity_points_list);
        initView();
        initUserInfo();
        // The first page is requested after the views exist, because its reply attaches the
        // adapter to the list.
        request(RequestObjectFactory.getMyPointsLogList(pageNo, pageSize));
    }

    private void initUserInfo() {
        QueryBuilder builder = userDao.queryBuilder();
        try {
            builder.where().eq("isLastlogin",1);
            User loginInfo = (User) builder.queryForFirst();
            if (loginInfo!=null){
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

    public void initView() {
        head_image = (CircularImage) findViewById(R.id.head_image);
        tv_points = (TextView) findViewById(R.id.tv_points);
        tv_points.setText("当前积分："+myPoints);
        tv_show_null = (TextView) findViewById(R.id.tv_show_null);
        lv_points_list = (PullToRefreshListView) findViewById(R.id.lv_points_list);
        lv_points_list.setEmptyView(tv_show_null);
        initRefresh();
    }

    private void initRefresh() {
        RefreshToListUtils.setRefreshLoadingLayoutProxy(lv_points_list);
        lv_points_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            String label = RefreshData();

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down always restarts from page 1.
                pageNo = 1;
                request(RequestObjectFactory.getMyPointsLogList(pageNo, pageSize));
                hasLoadMore = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                label = RefreshData();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The page is stepped before the request, e.g. after page 2 it asks for 3; a
                // failure steps it back to 2.
                pageNo += 1;
                request(RequestObjectFactory.getMyPointsLogList(pageNo, pageSize));
                hasLoadMore = true;
            }
        });

        lv_points_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void onSuccess(int requestType, Object response) {
        switch (requestType) {
            case GETMYPOINTSLOGLIST:
                PointsLogInfo pointsInfo = (PointsLogInfo)response;
                // The first reply creates and attaches the adapter; no refresh gesture is running,
                // so onRefreshComplete isn't needed.
                if(isFristLoad){
                    mList = pointsInfo.list;
                    mAdapter = new PointsAdapter();
                    lv_points_list.getRefreshableView().setAdapter(mAdapter);
                    isFristLoad = false;
                    mAdapter.notifyDataSetChanged();
                }else if(!hasLoadMore){
                    lv_points_list.onRefreshComplete();

                    // mList now points to the new page, and the adapter reads the field directly,
                    // so the notify shows only page 1.
                    mList = pointsInfo.list;
                    mAdapter.notifyDataSetChanged();
                }else{
                    lv_points_list.onRefreshComplete();
                    ArrayList<PointsLogDetail> temList = pointsInfo.list;
                    mAdapter.addAndNotify(temList);
                }
                break;
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
        lv_points_list.onRefreshComplete();
        // The pageNo > 1 check keeps the page from going below 1.
        if (hasLoadMore && pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View view) {

    }


    class PointsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the list's empty view is shown.
            return mList == null ? 0 : mList.size();
        }

        /**
         * Appends only entries whose id isn't in mList yet, checked by a linear scan per entry.
         * E.g. shown ids {1,2,3} and incoming {3,4} add just 4, and no notify happens when nothing
         * is new.
         */
        public void addAndNotify(ArrayList<PointsLogDetail> temList){
            ArrayList<PointsLogDetail> subList = new ArrayList<PointsLogDetail>();
            for (int i = 0; i < temList.size(); i++) {
                PointsLogDetail temDetail = temList.get(i);
                boolean isHave = false;
                for(int j = 0; j<mList.size(); j++){
                    if(temDetail.id.equals(mList.get(j).id)){
                        isHave = true;
                        break;
                    }
                }
                if(!isHave){
                    subList.add(temDetail);
                }
            }

            if(subList.size() == 0){
                return;
            }

            mList.addAll(subList);

            notifyDataSetChanged();
        }

        @Override
        public PointsLogDetail getItem(int i) {
            return mList == null ? null : mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled row reuses its ViewHolder, so the three TextViews are looked up only when
            // the row is first inflated.
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.item_points_list, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.tv_points = (TextView) view.findViewById(R.id.tv_points);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PointsLogDetail pointsLogDetail = getItem(i);
            //1好友馈赠，2购买，3渠道赠送，4赠出，5京米公社消费
            if(pointsLogDetail.type == 1){
                holder.tv_title.setText("积分获取（好友馈赠）");
                holder.tv_points.setText("+"+pointsLogDetail.points);
            }else if(pointsLogDetail.type == 2){
                holder.tv_title.setText("积分获取（购买）");
                holder.tv_points.setText("+"+pointsLogDetail.points);
            }else if(pointsLogDetail.type == 3){
                holder.tv_title.setText("积分获取（渠道赠送）");
                holder.tv_points.setText("+"+pointsLogDetail.points);
            }else if(pointsLogDetail.type == 4){
                holder.tv_title.setText("积分转让（赠出）");
                holder.tv_points.setText("-"+pointsLogDetail.points);
            }else if(pointsLogDetail.type == 5){
                holder.tv_title.setText("积分转让（京米公社消费）");
                holder.tv_points.setText("-"+pointsLogDetail.points);
            }

            // The creation date is shown as the server sent it.
            holder.tv_time.setText(pointsLogDetail.createDate);
            return view;
        }

        class ViewHolder {
            TextView tv_title;

            TextView tv_time;

            TextView tv_points;
        }
    }

}
