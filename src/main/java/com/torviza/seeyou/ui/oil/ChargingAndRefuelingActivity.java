/*
 * Shows a screen where the user picks a card type and buys it, with an image carousel above the
 * list. onCreate binds the views and reads the last logged-in user from the local ORMLite
 * database. Each onResume sends two requests, one for the card list and one for the banner.
 * onSuccess tells the replies apart by request name: the banner reply refills the carousel, and
 * the list reply installs a new adapter. That adapter's item click stores the chosen row in fields
 * that onClick later reads to open the detail, map or payment screen.
 */
package com.torviza.seeyou.ui.oil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.ChargingAndRefueAdapter;
import com.torviza.seeyou.been.AdvertisingPageInfo;
import com.torviza.seeyou.been.OilListInfo;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.circle.BannerInfo;
import com.torviza.seeyou.been.circle.BannerInfoList;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.ui.nearbymap.AMapSearchServiceActivity;
import com.torviza.seeyou.ui.wallet.oil.RefuelingOilPayActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChargingAndRefuelingActivity extends BaseActivity implements View.OnClickListener {

    private Banner mBanner;
    private RecyclerView mRcv_view;
    private TextView mTv_detail, mTv_location;
    private Button mBtn_buy;
    private RelativeLayout mRl_btn;
    /**
     * Index of the tapped row, or -1 when nothing is chosen. It is reset to -1 each time a list
     * reply arrives, so the buy button asks for a selection again.
     */
    private int type = -1;
    private ArrayList<String> list_title;
    private ArrayList<String> mMImgList;
    private Dao<User, Integer> userDao;
    private Dao<Token, Integer> tokenDao;
    private List<Token> mTokenlist;
    private User mLast_user;
    /**
     * Id of the user flagged as last logged in. It stays null if no row matches or the query
     * throws, and it is passed unchanged to the payment screen.
     */
    private String mUserId;
    /**
     * The next four fields are copied from the tapped OilListInfo row and stay null until a row is
     * tapped.
     */
    private String mPrice;
    private String mPostId;
    private String mCardId;
    private String mMapName;
    private String isBuy = "N";//是否购买过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.charging_and_refueling_0677));
        addContentView(R.layout.activity_chargin_refueling);
        mBanner = (Banner) findViewById(R.id.banner);
        mRcv_view = (RecyclerView) findViewById(R.id.rcv_view);
        mTv_detail = (TextView) findViewById(R.id.tv_detail);
        mTv_location = (TextView) findViewById(R.id.tv_location);
        mBtn_buy = (Button) findViewById(R.id.btn_buy);
        mRl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
        list_title = new ArrayList<>();
        mMImgList = new ArrayList<>();
        initRecycleView();
        initLIstener();
        // Runs only once per activity instance, so mUserId reflects the user present when the
        // screen was created.
        getSqlData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from another screen fetches a fresh list
        // and clears the selection index.
        initData();
    }

    private void initLIstener() {
        mTv_detail.setOnClickListener(this);
        mTv_location.setOnClickListener(this);
        mRl_btn.setOnClickListener(this);
        mBtn_buy.setOnClickListener(this);
    }

    private void initRecycleView() {
        mRcv_view.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Both requests are sent at once, so the list and banner replies can reach onSuccess in either
     * order.
     */
    private void initData() {
        request(RequestObjectFactory.getOilList());
        request(RequestObjectFactory.getBannerList("chargingAndRefueling"));
    }

    //获取数据库最新数据
    public void getSqlData() {
        // Any database failure is only printed, which leaves mUserId null.
        try {
            //ORMLite的dao
            userDao = DBDaoUtils.getHelper(this).getUserDao();
            tokenDao = DBDaoUtils.getHelper(this).getTokenDao();
            //查询数据
            mTokenlist = tokenDao.queryBuilder().query();
            QueryBuilder<User, Integer> qb = userDao.queryBuilder();
            qb.where().eq("isLastlogin", 1);
            // If several users carry the flag, only the first row returned is used.
            mLast_user = qb.queryForFirst();
            if (mLast_user != null) {
                mUserId = mLast_user.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSuccess(int requestName, Object obj) {
        super.onSuccess(requestName, obj);
        if (requestName == GETBANNERLIST) {//轮播图请求
            BannerInfo bannerInfo = (BannerInfo) obj;
            List<BannerInfoList> list = bannerInfo.getList();
            // Clearing first keeps repeated resumes from adding the same images twice.
            list_title.clear();
            mMImgList.clear();
            for (BannerInfoList data : list) {
                String imgUrl = data.getImgUrl();
                list_title.add(imgUrl);
                mMImgList.add(imgUrl);
            }
            mBanner.setBannerStyle(1);
            mBanner.setImageLoader(new MyLoader());

            //设置图片集合
            mBanner.setImages(mMImgList);
            //设置Banner标题集合
            mBanner.setBannerTitles(list_title);
            //设置Banner动画
            mBanner.setBannerAnimation(Transformer.Accordion);
            //设置图片轮播时间间隔
            mBanner.setDelayTime(3000);
            //设置是否自轮播播放
            mBanner.isAutoPlay(true);
            //设置指示器位置
            mBanner.setIndicatorGravity(6).start();

        } else if (requestName == GETOILlIST) {//卡类型
            // A null list skips the adapter setup, so the previous adapter and its rows stay on
            // screen.
            final ArrayList mlist = (ArrayList) obj;
            Log.i("OUTPUT", JSON.toJSONString(mlist));
            if (mlist != null) {
                type = -1;
                // A fresh adapter per reply drops whatever row was highlighted before.
                final ChargingAndRefueAdapter refueAdapter = new ChargingAndRefueAdapter(mlist, R.layout.item_chargin_and_refueling);
                mRcv_view.setAdapter(refueAdapter);
                refueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position is handed to the adapter before notifyDataSetChanged so the
                        // rows redraw with the new highlight.
                        refueAdapter.setSeleom(position);
                        refueAdapter.notifyDataSetChanged();
                        type = position;
                        // The button's new background signals that buying is now possible.
                        mBtn_buy.setBackground(getResources().getDrawable(R.drawable.shape_chargin_refuling));
                        if (mlist == null) return;
                        if (mlist.size() == 0) return;
                        // The position indexes mlist directly because the adapter was built from
                        // this same list.
                        OilListInfo oilListInfo = (OilListInfo) mlist.get(position);
                        mPostId = oilListInfo.getPostId();
                        mMapName = oilListInfo.getName();
                        mCardId = oilListInfo.getId();
                        mPrice = oilListInfo.getPrice();
                        // Overwritten on each tap, so it always holds the own status of the latest
                        // row chosen.
                        isBuy = oilListInfo.getOwnStatus();

                    }
                });
            }
        }
    }

    @Override
    protected void onFailure(RequestDate requestDate) {
        super.onFailure(requestDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail://4S店详情
                // With no row tapped, mPostId is null or empty and only the prompt toast appears.
                // The map case below follows the same rule.
                if (!TextUtils.isEmpty(mPostId)) {
                    Intent intent = new Intent(ChargingAndRefuelingActivity.this, CircleSocietyDetailActivity.class);
                    intent.putExtra("id", mPostId);
                    startActivity(intent);
                } else {
                    showToast(getResources().getString(R.string.prompt_002));
                }
                break;
            case R.id.tv_location:
                if (!TextUtils.isEmpty(mMapName)) {
                    Intent intent1 = new Intent(ChargingAndRefuelingActivity.this, AMapSearchServiceActivity.class);
                    intent1.putExtra("post_4s", mMapName);
                    startActivity(intent1);
                } else {
                    showToast(getResources().getString(R.string.prompt_002));
                }
                break;
            // A click here is accepted but does nothing.
            case R.id.rl_btn:
                break;
            case R.id.btn_buy://买气
                // -1 means no row has been tapped since the latest list arrived.
                if (type == -1) {
                    showToast(getResources().getString(R.string.prompt_001));
                    return;
                }
                Intent intent2 = new Intent(this, RefuelingOilPayActivity.class);
                // A row with a null price is sent as the string "0", and cardId and userId may be
                // null.
                intent2.putExtra("price", mPrice == null ? "0" : mPrice);
                intent2.putExtra("cardId", mCardId);
                intent2.putExtra("userId", mUserId);
                startActivity(intent2);
                break;
        }

    }

    /**
     * Glide loads whatever path object the banner passes in, here the image URL strings from the
     * banner reply.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * @param userId 用户ID
     */
    public static RequestObject getAdvertisingPage(String userId) {
        // Builds a request object without sending it. A caller must pass it to request() and
        // handle the reply.
        RequestObject request = new RequestObject();
        request.url = "http://api.oilapp.example/user/getAdvertisingPage.json";
        request.isHaveToken = false;
        // A null or empty userId leaves the parameter out entirely.
        if (!TextUtils.isEmpty(userId))
            request.requestParams.put("userId", userId);
        request.responseType = AdvertisingPageInfo.class;
        // The request name is the key onSuccess would use to recognise this reply.
        request.requestName = 624;
        return request;
    }
}
