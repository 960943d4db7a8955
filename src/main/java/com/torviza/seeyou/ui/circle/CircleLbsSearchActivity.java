/*
 * Runs a search screen for places around a city. It reads a stored city from the local Location
 * table, then asks the server for search conditions and for recommended spots in that city. Travel
 * types and tags arrive as comma lists and are split into two four-column grids whose cells change
 * state on click. They are joined back into comma lists when search is pressed. The search button
 * and each recommended spot both open LbsSearchPlactActivity with the title, the search text, the
 * joined types, the tags and the city. Picking another city through UserInfoHomeTownActivity
 * updates mCity and reloads the recommendations.
 */
package com.torviza.seeyou.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.circle.CircleLbsSearchAdapter;
import com.torviza.seeyou.adapter.circle.CircleLbsSearchRecommendAdapter;
import com.torviza.seeyou.adapter.circle.CircleLbsSearchTagsAdapter;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.circle.LbsRecommendSpotList;
import com.torviza.seeyou.been.circle.LbsSearch;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.userinfo.UserInfoHomeTownActivity;
import com.torviza.seeyou.view.recycleview.LbsSpaceItemDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CircleLbsSearchActivity extends BaseActivity implements View.OnClickListener, CircleLbsSearchAdapter.OnItemClickListener,
        CircleLbsSearchTagsAdapter.OnItemClickListener,
        CircleLbsSearchRecommendAdapter.OnItemRecommendClickListener {

    private RecyclerView mRv_type;
    private RecyclerView mRv_tag;
    private RecyclerView mRv_recommend;
    private Button mBtn_search;
    private EditText mEt_search_content;
    private CircleLbsSearchAdapter mLbsSearchAdapter;
    private CircleLbsSearchTagsAdapter mTagsAdapter;
    /**
     * Travel type labels split from the server's comma list; null until the conditions reply
     * arrives, and the grid click handler checks it before touching mLbsSearchAdapter.
     */
    private String[] mTraveTypeList;
    /**
     * Checked types joined at the last search press; null until then, and reused as is by
     * recommended-spot clicks.
     */
    private String mTraveType;
    private String[] mTagsList;
    private String mTags;
    private ArrayList<LbsRecommendSpotList> mSpotList;
    private String mTitle;
    private TextView mTv_location;
    /**
     * City sent with the recommend request and passed to the result screen; null when no Location
     * row exists and no city has been picked.
     */
    private String mCity;
    /**
     * Request code for the city picker, matched again in onActivityResult.
     */
    private static final int CHOICE_HOMEDOWN = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_circle_lbs_search);
        Intent intent = getIntent();
        if (intent != null){
            mTitle = intent.getStringExtra("title");
            addBackTitleView(mTitle);
        }
        // The order matters: initview must bind mTv_location before initsql writes the city into
        // it, and initsql must set mCity before initData sends it with the recommend request.
        initview();
        initsql();
        initData();
    }

    private void initsql() {
        try {
            // queryForFirst returns only the first stored Location row, so any further rows are
            // ignored here.
            QueryBuilder<Location, Integer> mLocationBuilder = DBDaoUtils.getHelper(this).getLocationDao().queryBuilder();
            if (mLocationBuilder != null){
                Location locationData = mLocationBuilder.queryForFirst();
                // no stored location yet: keep the city empty
                if (locationData != null) {
                    locationData.getLat();
                    locationData.getLon();
                    mCity = locationData.getCity();

                    mTv_location.setText(mCity);
                }
            }
        } catch (SQLException e) {
            // A database error leaves mCity null, so the recommend request in initData goes out
            // without a city.
            e.printStackTrace();
        }
    }

    private void initData() {
        if (mLoadAnimationDialog !=null){
            mLoadAnimationDialog.show();
        }
        // Both requests run at once under one loading dialog, and whichever reply reaches
        // onSuccess first dismisses it.
        request(RequestObjectFactory.getLbsSearchCondition());
        request(RequestObjectFactory.getRecommendSpotList(mCity));
    }

    private void initview() {
          LinearLayout mLl_search = (LinearLayout) findViewById(R.id.ll_search);
           mTv_location = (TextView) findViewById(R.id.tv_location);
        LinearLayout mLl_location = (LinearLayout) findViewById(R.id.ll_location);
           mRv_type = (RecyclerView) findViewById(R.id.rv_type);
           mRv_tag = (RecyclerView) findViewById(R.id.rv_tag);
           mRv_recommend = (RecyclerView) findViewById(R.id.rv_recommend);
           mBtn_search = (Button) findViewById(R.id.btn_search);
           mEt_search_content = (EditText) findViewById(R.id.et_search_content);
        mLl_location.setOnClickListener(this);
        mBtn_search.setOnClickListener(this);
        initRecycleviewData();
    }

    private void initRecycleviewData() {
        // Both grids use four columns with LbsSpaceItemDecoration spacing, and nested scrolling is
        // turned off on all three lists.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this,4);
        LbsSpaceItemDecoration mLbsSpaceItemDecoration = new LbsSpaceItemDecoration(5, 20);
        mRv_type.addItemDecoration(mLbsSpaceItemDecoration);
        mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv_type.setNestedScrollingEnabled(false);
        mRv_type.setLayoutManager(mGridLayoutManager);

        GridLayoutManager mTagGridLayoutManager = new GridLayoutManager(this,4);
        LbsSpaceItemDecoration mTagLbsSpaceItemDecoration = new LbsSpaceItemDecoration(5, 25);
        mRv_tag.addItemDecoration(mTagLbsSpaceItemDecoration);
        mTagGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv_tag.setNestedScrollingEnabled(false);
        mRv_tag.setLayoutManager(mTagGridLayoutManager);
        mRv_recommend.setNestedScrollingEnabled(false);
        mRv_recommend.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Maps a label's length to a column span in the four-column grid: length 5 gives 3, 7 gives 2,
     * 9 or more gives 1, and every other length gives the full 4.
     */
    private int setRecycleSpanSize(String str){
        int val = str.length();
        if (4 < val && val < 6){
            return 3;
        }else if(6 < val && val < 8){
            return 2;
        }else if (8 < val)
        {
            return 1;
        }
        return 4;
    }


    @Override
    protected void onSuccess(int resultAction, Object result) {
        super.onSuccess(resultAction, result);
        if (mLoadAnimationDialog!=null){
            mLoadAnimationDialog.dismiss();
        }
        switch (resultAction){
            // The conditions reply fills both grids; an empty type or tag string leaves that grid
            // without an adapter, and a search press then sends null for that selection.
            case GETLBSSEARCHCONDITION:
                LbsSearch lbsSearch = (LbsSearch) result;
                if (lbsSearch != null){
                    String tagList =  lbsSearch.getTags();
                    String typeList = lbsSearch.getTraveType();
                    if (!TextUtils.isEmpty(typeList)){
                        // split(",") keeps inner empty entries but drops trailing ones, e.g.
                        // "A,,B," gives {"A","","B"}.
                        mTraveTypeList = typeList.split(",");
                        // Each conditions reply builds a new adapter, so any check state held by
                        // an earlier one is dropped.
                        mLbsSearchAdapter = new CircleLbsSearchAdapter(this,mTraveTypeList,true);
                        mLbsSearchAdapter.setOnItemClickListener(this);
                        mRv_type.setAdapter(mLbsSearchAdapter);
                    }
                    if (!TextUtils.isEmpty(tagList)){
                        mTagsList = tagList.split(",");
                        mTagsAdapter = new CircleLbsSearchTagsAdapter(this,mTagsList,true);
                        mTagsAdapter.setOnItemTagsClickListener(this);
                        mRv_tag.setAdapter(mTagsAdapter);
                    }
                }
                break;
            case GETRECOMMENDSPOTLIST:
                // Each recommend reply, including the one sent after a city change, replaces the
                // adapter, and mSpotList is the list onItemRecommendClick indexes into.
                mSpotList = (ArrayList<LbsRecommendSpotList>) result;
                CircleLbsSearchRecommendAdapter mRecommendAdapter = new CircleLbsSearchRecommendAdapter(this,mSpotList);
                mRv_recommend.setAdapter(mRecommendAdapter);
                mRecommendAdapter.setOnItemRecommendClickListener(this);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_location:
                // The picker is started for a result, and its reply is handled in onActivityResult
                // under CHOICE_HOMEDOWN.
                Intent intent = new Intent(this, UserInfoHomeTownActivity.class);
                intent.putExtra("isSearch","isSearch");
                startActivityForResult(intent,CHOICE_HOMEDOWN);
                break;

            case R.id.btn_search:
                // Checked types are joined into one comma list, and the trailing comma is dropped,
                // e.g. {0:"X", 2:"Y"} gives "X,Y". The order follows HashMap iteration, not the
                // order of clicks. When nothing is checked the builder stays empty and mTraveType
                // is set to null.
                HashMap<Integer,String> checkStringHashMap = mLbsSearchAdapter != null ? mLbsSearchAdapter.getCheckStringHashMap() : null;
                if (checkStringHashMap != null){
                    StringBuilder sbtraveType = new StringBuilder();
                    for( Map.Entry<Integer, String> entry : checkStringHashMap.entrySet() ){
                        String strTemp = entry.getValue();
                        sbtraveType.append(strTemp+",");
                    }
                    mTraveType = null;
                    if (sbtraveType.length()!=0) {
                        if (sbtraveType.length()>0){
                            mTraveType = sbtraveType.deleteCharAt(sbtraveType.length() - 1).toString(); // 拼接字符串处理。
                        }
                    }
                }

                // Tags are joined the same way into mTags, with the same rule for an empty
                // selection.
                HashMap<Integer,String> checkStringHashMapTags = mTagsAdapter != null ? mTagsAdapter.getCheckStringHashMap() : null;
                if (checkStringHashMapTags != null){
                    StringBuilder sbTags = new StringBuilder();
                    for( Map.Entry<Integer, String> entry : checkStringHashMapTags.entrySet() ){
                        String strTemp = entry.getValue();
                        sbTags.append(strTemp+",");
                    }
                    mTags = null;
                    if (sbTags.length()!=0) {
                        if (sbTags.length() > 0){
                            mTags = sbTags.deleteCharAt(sbTags.length() - 1).toString(); // 拼接字符串处理。
                        }
                    }
                }
                // The typed text is trimmed, so input of only spaces is sent as an empty
                // titleName.
                String titleName = mEt_search_content.getText().toString().trim();
                Intent intentToPlact = new Intent(this,LbsSearchPlactActivity.class);
                intentToPlact.putExtra("title",mTitle);
                intentToPlact.putExtra("titleName",titleName);
                intentToPlact.putExtra("traveType",mTraveType);
                intentToPlact.putExtra("tags",mTags);
                intentToPlact.putExtra("city",mCity);
                startActivity(intentToPlact);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked here, not resultCode; a Bundle
        // without "city" sets mCity to null and still sends the recommend request.
        if (requestCode == CHOICE_HOMEDOWN && data != null){
            Bundle bundle = data.getExtras();
            if (bundle != null){
                mCity = bundle.getString("city");
                mTv_location.setText(mCity);
                request(RequestObjectFactory.getRecommendSpotList(mCity));
            }

        }
    }

    @Override
    public void onItemClick(View view, int postion) {

        // The guard means the types grid was built, since mLbsSearchAdapter is set in the same
        // step as mTraveTypeList; the clicked position goes straight to changeState.
        if(mTraveTypeList != null &&  mTraveTypeList.length != 0){
            mLbsSearchAdapter.changeState(postion);
        }
    }

    @Override
    public void onItemTagsClick(View view, int postion) {
        // Same guard for the tags grid: mTagsAdapter exists whenever mTagsList has entries.
        if(mTagsList != null && mTagsList.length != 0){
            mTagsAdapter.changeState(postion);
        }
    }

    @Override
    public void onItemRecommendClick(View view, int postion) {
        // A spot click skips the grids and uses the spot's name as the search text, while types
        // and tags are whatever the last search press joined, or null if search was never pressed.
        if (mSpotList != null && mSpotList.size() != 0){
            String name = mSpotList.get(postion).getName();
            Intent intentToPlact = new Intent(this,LbsSearchPlactActivity.class);
            intentToPlact.putExtra("title",mTitle);
            intentToPlact.putExtra("titleName",name);
            intentToPlact.putExtra("traveType",mTraveType);
            intentToPlact.putExtra("tags",mTags);
            intentToPlact.putExtra("city",mCity);
            startActivity(intentToPlact);
        }
    }
}
