/*
 * Drives the circle home screen: it requests the topic list, banner list, contact list and the
 * user's group list, then shows the topics in a three-column grid headed by a banner that pages
 * itself every two seconds. Responses come back through onSuccess, which dispatches on the request
 * code to a handler that fills the grid or the banner, stores data in the shared Rong context, or
 * rewrites the local group table. The login name read by initSql must be set before the group list
 * request is sent. Further responses and the clicks handled in onClick drive a campaign overlay
 * and a board picker dialog, and the link stored from the campaign response decides where a tap on
 * the overlay leads.
 */
package com.torviza.seeyou.ui.circle;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.topic.PlateRecycleGridViewAdapter;
import com.torviza.seeyou.adapter.topic.RecommendProductAdapter;
import com.torviza.seeyou.been.BoxInfo;
import com.torviza.seeyou.been.GroupInfos;
import com.torviza.seeyou.been.TopicInfo;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.circle.BannerInfo;
import com.torviza.seeyou.been.circle.BannerInfoList;
import com.torviza.seeyou.been.circle.PublishList;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.been.contact.CommucationItem;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.core.SeeyouRongContext;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshBase;
import com.torviza.seeyou.pulltorefresh.library.extras.recyclerview.PullToRefreshRecycleView;
import com.torviza.seeyou.ui.BoxListActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.ui.accessory.AccessoryQueryActivity;
import com.torviza.seeyou.ui.car.lovecar.CarLoveH5Activity;
import com.torviza.seeyou.ui.car.newcar.CarNewThemeQueryActivity;
import com.torviza.seeyou.ui.netcar.ContractCarActivity;
import com.torviza.seeyou.ui.oil.ChargingAndRefuelingActivity;
import com.torviza.seeyou.ui.plate.TopicListSocietyPlactActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.TouchEventViewPager;
import com.torviza.seeyou.view.wheel.WheelViewPost;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 圈子首页面
 */
public class CircleSocietyOfTopicFragment extends TBaseFragment implements View.OnClickListener{



    /**
     * Shared between loadGridData, which creates it with 3 columns, and the span-size lookup set
     * in getPlateDate, which reads its span count so the header fills a whole row.
     */
    private GridLayoutManager mLayoutManager;

    private PullToRefreshRecycleView mRecycle_view;
    private RecyclerView mRefreshableView;
    /**
     * Latest topic list from the server; click handling indexes into it after removing the header
     * offset.
     */
    private List<TopicInfo> mList;
    private PlateRecycleGridViewAdapter mGridViewAdapter;
    private TextView mTvTitle;
    private TouchEventViewPager mView_pager;
    private LinearLayout mLlContainer;
    private RelativeLayout mRl_carousel;
    private View mBannerView;
    private RelativeLayout mRl_shadow;
    private RelativeLayout mRl_box_show;
    private ImageView mIv_box_page;
    private ImageView mIv_box_delete;
    private boolean isShowBoxPage=false;
    private Dao<GroupInfos, Integer> mGroupInfosDao;
    private Dao<User, Integer> userDao;
    /**
     * Login name of the user row flagged as last logged in, set by initSql; it stays null when no
     * such row exists or the query fails.
     */
    private String phone;
    /**
     * Link from the latest campaign response, read when the overlay image is tapped; it keeps its
     * old value when a response carries no showCampaignPage.
     */
    private String  mLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        /**
         * 请求数据
         */
        request(RequestObjectFactory.getAllList());
        request(RequestObjectFactory.getBannerList("gambitList"));
        /**
         * 加载布局视图
         */
        View view = addContentView(inflater, container, R.layout.fragment_plate, getActivity());
        // initView builds the grid and the banner header that the onSuccess handlers fill, and
        // initSql sets phone, which the group list request below sends, so both calls must run
        // before those requests.
        initView(view);
        initSql();
        //获取融云用户列表
        request(RequestObjectFactory.getCommucationList());
        request(RequestObjectFactory.getMyGroupList(phone));

        return view;
    }

    /**
     * Builds today's date as a year-month-day key and requests an expiration extension only when
     * SharedPreferences holds nothing or an empty string under that key; the response returns as
     * EXTENDEXPIRATIONTIME and drives the campaign overlay.
     */
    private void isInitToday(){
        Calendar c = Calendar.getInstance();
        //获取年份
        int year = c.get(Calendar.YEAR);
        //获取月份
        int month = c.get(Calendar.MONTH) + 1;//此处加1，零起点
        int day = c.get(Calendar.DAY_OF_MONTH);

        String currYear = Integer.toString(year);
        String currMonth;
        String currDay;
        String date;
        month =Integer.parseInt(Integer.toString(month));
        day =Integer.parseInt(Integer.toString(day));
        // The four branches pad a month or day below 10 with a leading zero, so month 3 and day 15
        // give the year followed by "-03-15", and month 11 and day 4 give the year followed by
        // "-11-04".
        if(month<10){
            if(day<10){
                currMonth=Integer.toString(month);
                currDay=Integer.toString(day);
                date=currYear+"-0"+currMonth+"-0"+currDay;
            }else{
                currMonth=Integer.toString(month);
                currDay=Integer.toString(day);
                date=currYear+"-0"+currMonth+"-"+currDay;
            }

        }else{
            if(day<10){
                currMonth=Integer.toString(month);
                currDay=Integer.toString(day);
                date=currYear+"-"+currMonth+"-0"+currDay;
            }else{
            date= currYear + "-" + month + "-" + day;
            }
        }

        String str = (String) SharedPreferencesUtils.getParam(getActivity(),date,"");
        Log.e("今日日期","今天是："+str);
        if(str==null||"".equals(str)){
            Log.e("今日日期","今天请求的第一次");
            request(RequestObjectFactory.extendExpirationTime());

        }
    }


    private void initSql(){

        try {
            userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();
            mGroupInfosDao =	DBDaoUtils.getHelper(getActivity()).getGroupInfosDao();
            // Takes the first user row whose isLastlogin column equals 1; on SQLException the
            // trace is printed and both phone and any later DAO use depend on what was set before
            // the failure.
            QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
            queryBuilder.where().eq("isLastlogin", 1);
            User user = queryBuilder.queryForFirst();

            if(user!=null){
                phone = user.getLoginName();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    private void initView(final View view) {
        mRecycle_view = (PullToRefreshRecycleView) view.findViewById(R.id.gd_gridView);
        //活动页面
        mIv_box_page = (ImageView) view.findViewById(R.id.iv_box_page);
        mIv_box_delete = (ImageView) view.findViewById(R.id.iv_box_delete);
        mRl_box_show = (RelativeLayout) view.findViewById(R.id.rl_box_show);
        mRl_shadow = (RelativeLayout) view.findViewById(R.id.rl_shadow);

        //Banner布局文件
        mBannerView=View.inflate(getActivity(),R.layout.layout_bunner,null);
        mRl_carousel = (RelativeLayout) mBannerView.findViewById(R.id.rl_Carousel);
        mView_pager = (TouchEventViewPager) mBannerView.findViewById(R.id.view_pager);
        mLlContainer = (LinearLayout) mBannerView.findViewById(R.id.llContainer);
        mTvTitle = (TextView) mBannerView.findViewById(R.id.tvTitle);

        //获取自定义板块数据
        loadGridData();
        mIv_box_page.setOnClickListener(this);
        mIv_box_delete.setOnClickListener(this);
        mRl_shadow.setOnClickListener(this);
        iv_send_post.setOnClickListener(this);

        // Touching the banner pauses auto-paging by clearing every pending handler message;
        // lifting restarts it after a full 2-second delay, so a manual swipe is not followed at
        // once by an automatic one.
        mView_pager.setOnViewPagerTouchEventListener(new TouchEventViewPager.OnViewPagerTouchEvent() {
            @Override
            public void onTouchDown() {
                Log.e("啦啦啦啦啦","是否按下了");
                mHandler.removeCallbacksAndMessages(null);
            }
            @Override
            public void onTouchUp() {
                Log.e("啦啦啦啦啦","是否抬起了");
                mHandler.sendEmptyMessageDelayed(0, 2000);
            }
        });



    }

    /**
     * Auto-paging loop: each message with what 0 moves the banner one page forward and posts the
     * next message 2000 ms later, so the loop keeps itself going until something clears the queue.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
                if(msg.what==0){
                    System.out.println("mHandler.handleMessage");
                    int currentItem = mView_pager.getCurrentItem();
                    currentItem++;
                    mView_pager.setCurrentItem(currentItem);
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                }
        };
    };

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before posting leaves exactly one pending message, so coming back to the
        // fragment never starts a second loop that would page twice as fast.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops the loop so the banner is not paged while the fragment is not visible.
        mHandler.removeCallbacksAndMessages(null);
    }




    /**加载自定义板块数据 */
    public  void loadGridData(){
        mRefreshableView = mRecycle_view.getRefreshableView();
        //设置网格数
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        //反向布局
        mLayoutManager.setReverseLayout(false);
        //设置水平或者垂直
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //将布局摸样绑定到RecyclerView上
        mRefreshableView.setLayoutManager(mLayoutManager);
        mRefreshableView.setItemAnimator(new DefaultItemAnimator());

        //设置下拉刷新监听器
        mRecycle_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                   request(RequestObjectFactory.getAllList());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                request(RequestObjectFactory.getAllList());
            }
        });
    }

    /**
     * Id of the board chosen in the picker dialog, written by the preselection and the wheel
     * listener and read by the ensure button; being a field, it carries over from one dialog to
     * the next.
     */
    private String mGambitId=null;

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(int code, Object result) {
        // A null result is dropped for every request code before any dispatch takes place.
        if (result == null) {
            return;
        }
        if(code== GETALLLIST){//请求自定义板块数据
            List<TopicInfo> plateList = (List<TopicInfo>) result;
            getPlateDate(plateList);
        } else if(code== COMMUCATION){//获取融云通信集合
            CommucationItem commu=(CommucationItem)result;

            if(commu!=null){
                // Contacts go into the shared Rong context only when the list has entries, so an
                // empty response leaves earlier contacts in place.
                if(commu.getCommucationList().getList().size()!=0){
                    ArrayList<Commucation> commulist = (ArrayList<Commucation>) commu.getCommucationList().getList();
                    SeeyouRongContext.getInstance().setmUserInfos(commulist);//将联系人对象集合放入SeeyouContext
                }
            }
        }else if(code== GETMYGROUPLIST){//获取自己所在群列表

            final ArrayList<GroupInfo> groupList=( ArrayList<GroupInfo>)result;
            updateGroupData(groupList);

        }else if(code== EXTENDEXPIRATIONTIME){
            BoxInfo boxInfo=(BoxInfo)result;
            getBoxInfoData(boxInfo);

        }else if(code== GETPUBLICLIST){
            /**
             * 点击发帖子实现
             */
            List<PublishList> publishList=(List<PublishList>)result;
            getPlateData(publishList);
        }else if(code== GETBANNERLIST){
            getBannerData(result);
        }
    }

    /**获取车圈话题数据*/
    private void getPlateDate(List<TopicInfo> plateList) {


        /**
         * 返回数据关闭刷新
         */
        mRecycle_view.onRefreshComplete();
        // Each response replaces the list and builds a new adapter, so the banner header is
        // attached again to that fresh adapter every time.
        mList=plateList;
        /**
         * 创建适配器，装入数据
         */
        mGridViewAdapter = new PlateRecycleGridViewAdapter(getActivity(), mList);

        mRefreshableView.setAdapter(mGridViewAdapter);
        //给RecyclerView添加头布局
        mGridViewAdapter.addHeadView(mBannerView);

        /**
         * 每个item的点击事件
         */
        mGridViewAdapter.setOnItemClickListener(new PlateRecycleGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The adapter counts the banner header as position 0, so subtracting one turns
                // adapter position 1 into index 0 of mList.
                setRecycleViewOnclick(view, position-1);
            }
        });
        /**
         * 监听 显示头布局
         */
        mGridViewAdapter.setChangeGridLayoutManager(new PlateRecycleGridViewAdapter.ChangeGridLayoutManagerSpance() {
            @Override
            public void change(final int position, final  boolean hasHeadView, final boolean hasFootView) {
                // A new lookup is installed whenever the adapter reports its header and footer
                // state, and it keeps the reported hasHeadView for later span queries.
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int adapterPosition) {
                        // The parameter is the adapter position. Position 0 is
                        // the banner header when one is present, and it spans all 3 columns so it
                        // fills a full row; every topic tile takes one column.
                        if(hasHeadView && adapterPosition==0){
                            return mLayoutManager.getSpanCount();
                        }else {
                            return 1;
                        }
                    }
                });
            }
        });
    }

    private void getBannerData(Object o) {

        if(o==null){
            return;
        }
        BannerInfo bannerInfo =(BannerInfo)o;
        if(bannerInfo==null){
            return;
        }
        List<BannerInfoList> mListUrl = bannerInfo.getList();

        // The carousel is shown only when at least one banner entry exists; a null or empty list
        // hides it.
        if(mListUrl!=null&&mListUrl.size()!=0){
            mRl_carousel.setVisibility(View.VISIBLE);
            initBunnerData(mListUrl);
        }else {
            mRl_carousel.setVisibility(View.GONE);
        }
    }
    private void getBoxInfoData(BoxInfo boxInfo) {
        if(boxInfo==null){
            return;
        }
        // A null or empty flag returns before mLink changes; any other value stores the new link,
        // and a value other than Y or N leaves the overlay visibility as it was.
        String showCampaignPage = boxInfo.getShowCampaignPage();
        if(showCampaignPage==null||"".equals(showCampaignPage)){
            return;
        }else{

            mLink = boxInfo.getLink();

        }
        if("Y".equals(showCampaignPage)){
            mRl_shadow.setVisibility(View.VISIBLE);
            mRl_box_show.setVisibility(View.VISIBLE);

            // The image is loaded into the overlay only on the Y branch, when the shadow and box
            // become visible.
            String imgUrl = boxInfo.getImgUrl();
            Glide.with(getActivity()).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mIv_box_page);

        }else if("N".equals(showCampaignPage)){
            mRl_shadow.setVisibility(View.GONE);
            mRl_box_show.setVisibility(View.GONE);

        }
    }

    /**
     * Copies names and ids into two parallel lists, so a name's index in itemList is its id's
     * index in item_idList, then shows the names in a centered wheel dialog; a null list shows
     * nothing.
     */
    private void getPlateData(final List<PublishList> publishList){
        ArrayList<String> itemList = new ArrayList<>();
        ArrayList<String> item_idList = new ArrayList<>();

        if(publishList!=null){
            for(int i=0;i<publishList.size();i++){
                itemList.add(publishList.get(i).name);
                item_idList.add(publishList.get(i).id);
            }
            //创建dialog
            final Dialog dialog = new Dialog(getActivity(), R.style.wheelviewDialog);
            //设置无标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE	);
            //获取自定义布局文件
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view_enter_post, null);
            //加载控件
            WheelViewPost wheel_view_wv = (WheelViewPost) view.findViewById(R.id.wheel_view_wv);
            TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            wheel_view_wv.setOffset(1);
            wheel_view_wv.setItems(itemList);

            if(item_idList!=null){
                // Preselects the second id in the list, or the only id when there is just one.
                // The indexOf check falls back to wheel index 1 if that id
                // is not found.
                mGambitId = item_idList.get(item_idList.size() > 1 ? 1 : 0);
                int indexOf = item_idList.indexOf(mGambitId);
                if(indexOf!=-1){
                    wheel_view_wv.setSeletion(indexOf); // 设置默认选中项
                }else{
                    wheel_view_wv.setSeletion(1); // 设置默认选中项
                }
            }
            wheel_view_wv.setOnWheelViewListener(new WheelViewPost.OnWheelViewListener(){
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // The wheel reports an index one higher than the matching position in
                    // publishList, so selected index 1 picks element 0, and the chosen id stays in
                    // mGambitId until the ensure button reads it.
                    mGambitId = publishList.get(selectedIndex-1).id;
                }
            });
            dialog.setContentView(view);

            //获取dialog所在的窗体
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            //设置Dialog居中显示
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(params);

            //显示dialog
            dialog.show();

            //确定取消按钮的点击事件
            tv_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no id chosen, tapping ensure does nothing and the dialog stays open.
                    if(mGambitId!=null&&!"".equals(mGambitId)){
                        // Id "32", marked as the radio board, opens the radio post editor; any
                        // other id opens the general post editor, both receiving the id as
                        // gambitId and closing the dialog.
                        if("32".equals(mGambitId)){//电台
                            String identity=( String)SharedPreferencesUtils.getParam(getActivity(), "identity","NORMAL");
                            Intent i6 = new Intent(getActivity(), CircleSocietyEditRadioActivity.class);
                            i6.putExtra("gambitId", mGambitId);
                            startActivity(i6);
                            dialog.dismiss();

                        }else{
                            Intent i6 = new Intent(getActivity(), CircleSocietyEditActivity.class);
                            i6.putExtra("gambitId", mGambitId);
                            startActivity(i6);
                            dialog.dismiss();
                        }

                    }
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Stores non-empty group lists in the shared Rong context, then rebuilds the local GroupInfos
     * table: it reads every row, deletes them all, and writes the new groups only when the delete
     * count matches the rows read, so reading 4 rows and deleting 4 allows the rewrite.
     */
    private void updateGroupData(ArrayList<GroupInfo> groups) {
        if(groups!=null&&groups.size()!=0){
            SeeyouRongContext.getInstance().setGroupInfo(groups);//将群对象集合放入SeeyouContext
        }

        try {
            List<GroupInfos> queryForAll= mGroupInfosDao.queryBuilder().query();
            int delete = mGroupInfosDao.deleteBuilder().delete();

            if(queryForAll!=null){
                if(queryForAll.size()==delete){
                    for(GroupInfo gi:groups){
                        if(gi!=null){
                            String groupId = gi.id;
                            String groupHeader = gi.headImgUrl;
                            String groupName = gi.name;
                            // Rong's group cache is refreshed only for a group whose id, name and
                            // header image are all present, while the local row below is written
                            // for every non-null group.
                            if(!TextUtils.isEmpty(groupId)&&!TextUtils.isEmpty(groupHeader)&&
                                    !TextUtils.isEmpty(groupName)){
                                Group gp = new Group(groupId, groupName, Uri.parse(groupHeader));
                                RongIM.getInstance().refreshGroupInfoCache(gp);
                            }
                            GroupInfos g= new GroupInfos();
                            g.setGroupHeader(gi.headImgUrl);
                            g.setGroupId(gi.id);
                            g.setGroupName(gi.name);
                            // createOrUpdate writes the group into the emptied table, so the table
                            // ends up holding only the groups from this response.
                            mGroupInfosDao.createOrUpdate(g);
                        }
                    }
                }
            }
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * position is already an index into mList; topic ids 36, 37, 43, 48 and 46 open their own
     * screens, and any other id opens the generic topic list with the topic's id and name as
     * extras.
     */
    private void setRecycleViewOnclick(View v,int position) {

        if(mList!=null&&mList.size()!=0){
            String topicName = mList.get(position).getName();
            String topicId = mList.get(position).getId();
            Log.i("OUTPUT","板块的名称"+topicName+"\n"+"板块的id是："+topicId);
            if("36".equals(topicId)){//配件
                Intent intent = new Intent(getActivity(), AccessoryQueryActivity.class);
                startActivity(intent);
            }else if("37".equals(topicId)){//新车
                Intent intent = new Intent(getActivity(), CarNewThemeQueryActivity.class);
                startActivity(intent);
            }else if("43".equals(topicId)){//车主爱车
                Intent intent = new Intent(getActivity(), CarLoveH5Activity.class);
                startActivity(intent);
            }else if("48".equals(topicId)){//网约车
                Intent intent = new Intent(getActivity(), ContractCarActivity.class);
                startActivity(intent);
            }else if("46".equals(topicId)){//充电加油
                Intent intent = new Intent(getActivity(), ChargingAndRefuelingActivity.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(), TopicListSocietyPlactActivity.class);
                intent.putExtra("Id", mList.get(position).getId());
                intent.putExtra("title",mList.get(position).getName());
                startActivity(intent);
            }
        }
    }


    @Override
    public void onClick(View v) {

    switch (v.getId()) {
        case R.id.iv_send_post:
                // The reply arrives in onSuccess as GETPUBLICLIST, where getPlateData builds the
                // board picker dialog.
                request(RequestObjectFactory.getCanPublishList());

            break;
        case R.id.iv_box_page:

            if(mLink!=null&&!"".equals(mLink)){
                if(mLink.startsWith("http://")||mLink.startsWith("https://")){
                    Intent intent = new Intent(getActivity(), BoxListActivity.class);
                    intent.putExtra("h5Url", mLink);
                    startActivity(intent);
                }else if(mLink.indexOf("userId=")!=-1){//个人名片
                    int index = mLink.indexOf("userId=")+"userId".length();
                    // Takes everything after "userId=" in the link, so "userId=15" gives "15".
                    String substring = mLink.substring(index+1, mLink.length());

                    Intent intentName = new Intent(new Intent(getActivity(),ContactsPersonActivity.class));
                    Bundle bundle=new Bundle();
                    bundle.putString("userId", substring);
                    intentName.putExtras(bundle);
                    startActivity(intentName);
                }else if(mLink.indexOf("toHotListPage=")!=-1){//热门列表

                    int index = mLink.indexOf("=");
                    String substring = mLink.substring(index+1, mLink.length());

                }else if(mLink.indexOf("toCommendPage=")!=-1){//翻牌列表
                    int index = mLink.indexOf("=");
                    String substring = mLink.substring(index+1, mLink.length());
                }else if(mLink.indexOf("postId=")!=-1){//帖子
                    int index = mLink.indexOf("postId=")+"postId".length();
                    // The text after "postId=" is passed as the post id to the detail screen.
                    String substring = mLink.substring(index+1, mLink.length());
                   Intent i=new Intent(getActivity(), CircleSocietyDetailActivity.class);
                    i.putExtra("id",substring);
                    startActivity(i);
                }else if(mLink.indexOf("groupId=")!=-1){//群组
                    int index = mLink.indexOf("=");
                    String substring = mLink.substring(index+1, mLink.length());
                }else if(mLink.indexOf("toMyCampaignPage")!=-1){//我参与的活动
                    Intent a=new Intent(getActivity(), BoxListActivity.class);
                    startActivity(a);
                }
            }
            // The overlay is hidden after any tap on the campaign image, whether or not the link
            // matched one of the cases above.
            mRl_shadow.setVisibility(View.GONE);
            mRl_box_show.setVisibility(View.GONE);

            break;
        case R.id.iv_box_delete:
            // The close icon only hides the overlay; mLink is kept.
            mRl_shadow.setVisibility(View.GONE);
            mRl_box_show.setVisibility(View.GONE);
            break;
        default:
            break;
    }

    }

    /**
     * Binds the banner pager to the banner list and keeps the title text and the dot indicators in
     * step with the page shown.
     */
    private void initBunnerData(final List<BannerInfoList> mListUrl) {

        if(mListUrl == null){
            return;
        }


        RecommendProductAdapter mRecommendProductAdapter = new RecommendProductAdapter(getActivity(),mListUrl);  //viewagerbanner图
        mView_pager.setAdapter(mRecommendProductAdapter);
        //监听页面改变的事件来手动修改标题和点的位置
        mView_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当某一个页面被选中的时候调用
            @Override
            public void onPageSelected(int arg0) {
                //arg0:当前被选中页面的position
                //把当前选中的位置取余,赋值给ImageView集合
                //播放播放自动修改标题
                arg0 =arg0% mListUrl.size();

                // The title comes from the banner at the index found by the remainder above; for
                // example, with 3 banners page 7 gives index 1.
                mTvTitle.setText(mListUrl.get(arg0).getName());
                //修改选中位置的点的背景颜色,其他点需要被置灰
                for(int i=0;i<mLlContainer.getChildCount();i++){
                    //判断当前查找到的ImageView中的position和arg0position一样
                    ImageView img = (ImageView) mLlContainer.getChildAt(i);
                    // Only the dot whose child index equals the current banner index is enabled;
                    // every other dot is disabled.
                    if(arg0 ==i){
                        img.setEnabled(true);
                    }else {
                        img.setEnabled(false);
                    }
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The first banner's title is shown before any page is selected; getBannerData calls this
        // only with a non-empty list, so index 0 exists.
        mTvTitle.setText(mListUrl.get(0).getName());
        int size=mListUrl.size();
        // A single banner gets no dots; otherwise one dot per banner is added, and the first
        // starts enabled to match page 0.
        if(size!=1){
            for(int i=0;i<size;i++){
                Log.e("循环次数","循环次数："+i);
                //添加点
                ImageView point = new ImageView(getActivity());
                point.setImageResource(R.drawable.selector_point);
                //LinearLayout 时对于点来说把布局参数传递过来
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins in LinearLayout.LayoutParams are in pixels, so the gap between dots is 5
                // px on every screen density.
                params.rightMargin=5;//设置Margin值
                //设置point的布局参数
                point.setLayoutParams(params);
                if(i==0){//第一次默认时置焦点的
                    point.setEnabled(true);
                }else {
                    point.setEnabled(false);
                }
                //        将点加入LinearLayout
                mLlContainer.addView(point);
            }
        }
    }
}
