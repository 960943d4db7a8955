/*
 * Shows the users who liked one topic, whose id arrives in the launching intent's "id" extra, as a
 * pull-to-refresh list fetched ten entries per page. Each pull sets pageNo and the ifornotclean
 * flag and sends a request, and onSuccess later reads that flag to either replace the adapter's
 * contents (pull down, page 1) or append to them (pull up, next page). The very first response
 * instead builds and attaches the adapter. Tapping a row opens ContactsPersonActivity with that
 * row's user id.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.zanlist.ZanListInfo;
import com.torviza.seeyou.been.zanlist.ZanSupportList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：点赞列表
 */
public class ZanListActivity extends BaseActivity {

    private PullToRefreshListView lv_zanList;
    /**
     * Page to request next: pull down resets it to 1 and pull up increments it, so after two
     * pull-ups the next request asks for page 3.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String topicId;//当前动态的id
    private List<ZanSupportList> zanList;
    private MyZanListAdapter myZanListAdapter;
    /**
     * Set by each pull handler right after it sends its request, and read by onSuccess for every
     * response after the first one.
     */
    private boolean ifornotclean = false; //false:清理原先集合，true:追加原先集合最后
    /**
     * Stays true until the first GETSUPPORTLIST response arrives; that response creates the
     * adapter instead of taking the append or replace path.
     */
    private boolean isFristLoad = true;
    private LinearLayout left_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("点赞的人");
        addContentView(R.layout.activity_zan_list);
        Intent intent = getIntent();
        if (intent != null) {
            // The topic id read here is sent with every page request this screen makes.
            topicId = intent.getExtras().getString("id");
        }
        initView();
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.show();
        }
        // The initial request always asks for page 1; the loading dialog shown above is dismissed
        // in onSuccess.
        request(RequestObjectFactory.getSupportList(pageNo, pageSize, topicId));
    }


    public void initView() {
        lv_zanList = (PullToRefreshListView) findViewById(R.id.lv_zanList);
        left_back = (LinearLayout)findViewById(R.id.left_back);
        left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_zanList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem subtracts one from position, so the position given to this listener is
                // treated as one-based: position 1 yields the first liked user.
                ZanSupportList zanSupportList = myZanListAdapter.getItem(position);
                Intent intent = new Intent(ZanListActivity.this,ContactsPersonActivity.class);
                intent.putExtra("userId",zanSupportList.getUserId());
                startActivity(intent);

            }
        });
        lv_zanList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Built once when the listener is created, so every pull shows this same timestamp
            // rather than the time of that pull.
            String label = getString(R.string.refresh_loadmore_latest_time_label,
                    DateUtils.formatDateTime(ZanListActivity.this,
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL));

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv_zanList.getLoadingLayoutProxy(true,false).setPullLabel(getString(R.string.Dropdownrefresh_0644));
                lv_zanList.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在载入...");
                lv_zanList.getLoadingLayoutProxy(true,false).setReleaseLabel(getString(R.string.Releaserefresh_0645));
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Going back to page 1 means the reply replaces the whole list.
                pageNo = 1;
                request(RequestObjectFactory.getSupportList(pageNo, pageSize, topicId));
                ifornotclean = false;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                lv_zanList.getLoadingLayoutProxy(false,true).setPullLabel(getString(R.string.Pulluploading_0646));
                lv_zanList.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在载入...");
                lv_zanList.getLoadingLayoutProxy(false,true).setReleaseLabel(getString(R.string.Releaserefresh_0645));
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Advancing the page before the request makes it fetch the next ten entries, and
                // the reply is appended.
                pageNo += 1;
                request(RequestObjectFactory.getSupportList(pageNo, pageSize, topicId));
                ifornotclean = true;
            }
        });
        // BOTH enables pulling down and pulling up; the same labels are also set again inside each
        // pull handler.
        lv_zanList.setMode(PullToRefreshBase.Mode.BOTH);
        lv_zanList.getLoadingLayoutProxy(false,true).setPullLabel(getBaseContext().getString(R.string.Pulluploading_0646));
        lv_zanList.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在载入...");
        lv_zanList.getLoadingLayoutProxy(false,true).setReleaseLabel(getString(R.string.Releaserefresh_0645));
        lv_zanList.getLoadingLayoutProxy(true,false).setPullLabel(getString(R.string.Dropdownrefresh_0644));
        lv_zanList.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在载入...");
        lv_zanList.getLoadingLayoutProxy(true,false).setReleaseLabel(getString(R.string.Releaserefresh_0645));

    }

    @Override
    protected void onSuccess(int requestId, Object data) {
        super.onSuccess(requestId, data);
        if (mLoadAnimationDialog != null) {
            mLoadAnimationDialog.dismiss();
        }
        // Only GETSUPPORTLIST responses are handled; other request ids just dismiss the dialog.
        switch (requestId) {
            case GETSUPPORTLIST:
                ZanListInfo zanListInfo = (ZanListInfo) data;
                if(isFristLoad){
                    zanList = zanListInfo.getList();
                    myZanListAdapter = new MyZanListAdapter(zanList);
                    lv_zanList.setAdapter(myZanListAdapter);
                    isFristLoad = false;
                }else {
                    if(ifornotclean){
                        // Ends the pull animation. The first-load branch does not call this
                        // because that request came from onCreate, not from a pull.
                        lv_zanList.onRefreshComplete();
                        zanList = zanListInfo.getList();
                        myZanListAdapter.addDataAndNotify(zanList);
                    }else{
                        lv_zanList.onRefreshComplete();
                        zanList = zanListInfo.getList();
                        myZanListAdapter.cleanaddDataAndNotify(zanList);
                    }
                }
                break;
        }
    }


    /**
     * Backs the list with data, which after construction is the first response's list itself.
     * Later replies therefore modify that same list object.
     */
    class MyZanListAdapter extends BaseAdapter {

        private List<ZanSupportList> data = new ArrayList<ZanSupportList>();

        public MyZanListAdapter(List<ZanSupportList> d) {
            data = d;
        }

        public void addDataAndNotify(List<ZanSupportList> listdata) {
            if (data == null) {
                data = new ArrayList<ZanSupportList>();
            }
            // Appends only entries whose userId is not already present, comparing each incoming
            // entry with every current one. For example, with A and B shown and a page of B and C,
            // only C is added and one "no more" toast is shown for B. A page that repeats every
            // user adds nothing and shows one toast per entry.
            for(int i=0;i<listdata.size();i++){
                boolean isNew = true;
                for(int j=0;j<data.size();j++){
                    if(listdata.get(i).getUserId().equals(data.get(j).getUserId())){
                        isNew = false;
                        showToast(getString(R.string.Nomore_0639));
                        break;
                    }
                }
                if(isNew)
                {
                    data.add(listdata.get(i));
                }
            }
            notifyDataSetChanged();
        }

        public void cleanaddDataAndNotify(List<ZanSupportList> listdata) {
            if (data == null) {
                data = new ArrayList<ZanSupportList>();
            }
            // Clears and refills in place, so the adapter keeps the same list reference while its
            // contents become the page-1 reply.
            data.clear();
            data.addAll(listdata);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (data == null) {
                return 0;
            } else {
                return data.size();
            }
        }

        @Override
        public ZanSupportList getItem(int position) {
            // Shifts the index by one, unlike getView, which indexes data with position directly.
            return data == null ? null : data.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Rows are inflated once and then reused; the holder caches the child views so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(ZanListActivity.this.getApplicationContext(), R.layout.item_zanlist, null);
                viewHolder = new ViewHolder();
                //头像
                viewHolder.icon_head_image = (CircularImage) convertView.findViewById(R.id.icon_head_image);
                //昵称
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                //签名
                viewHolder.addr = (TextView) convertView.findViewById(R.id.addr);
                //性别
                viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                //点赞时间
                viewHolder.tv_zan_time = (TextView) convertView.findViewById(R.id.tv_zan_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ZanSupportList item = data.get(position);

            viewHolder.tv_name.setText(item.getNickName());
            String signature = item.getSignature();
            // A null or empty signature falls back to a fixed placeholder sentence.
            if (signature ==null || "".equals(signature)){
                viewHolder.addr.setText("这家伙很懒，什么都没写!");
            }else {
                viewHolder.addr.setText(item.getSignature());
            }
            // Gender "0" selects the boy icon, and any other value selects the girl icon.
            // getGender is dereferenced directly, so it is expected to be non-null.
            if(item.getGender().equals("0")){
                viewHolder.iv_sex.setImageResource(R.drawable.boy_icon);
            }else {
                viewHolder.iv_sex.setImageResource(R.drawable.girl_icon);
            }

            ImageUtils.displayImage(getApplicationContext(),item.getAvatar(),viewHolder.icon_head_image,R.drawable.user_default_image_man,R.drawable.user_default_image_man);
            String datetime = item.getCreateDate();
            // A missing creation date shows empty text, so a recycled row does not keep its
            // previous time.
            if(datetime ==null){
                datetime = "";
            }
            viewHolder.tv_zan_time.setText(datetime);
            return convertView;
        }
    }

    /**
     * Stored as each row view's tag so getView can rebind recycled rows.
     */
    class ViewHolder {
        CircularImage icon_head_image; //头像
        TextView tv_name;//名字
        TextView addr;//签名
        TextView tv_zan_time;//点赞时间
        ImageView iv_sex;
    }
}
