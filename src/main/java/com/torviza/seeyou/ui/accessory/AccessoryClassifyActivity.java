/*
 * Shows a two-pane parts category browser for one vehicle type. A flat list holds the first level,
 * and an expandable list holds the second-level groups, whose third-level children are loaded on
 * demand. onCreate reads the type id and brand suffix from the intent and requests level one. That
 * response selects item 0 and loads its second level. A group click either loads the group's
 * children into a map keyed by group id or opens AccessoryInfoActivity at level "2". A child click
 * opens it at level "3", and a keyword search opens it with the type id and the keyword.
 */
package com.torviza.seeyou.ui.accessory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.AccessoryBaseAdapter;
import com.torviza.seeyou.adapter.car.AccessoryBaseExpandableListAdapter;
import com.torviza.seeyou.been.accessory.FristAccessoryInfo;
import com.torviza.seeyou.been.accessory.SecondAccessoryInfo;
import com.torviza.seeyou.been.accessory.ThirdAccessoryInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 配件分类 二级目录
 */
public class AccessoryClassifyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * SECOND and THIRD are sent as the "level" extra to AccessoryInfoActivity.
     */
    private static final String FRIST = "1"; // 一级目录标志
    private static final String SECOND = "2";//二级目录标志
    private static final String THIRD = "3"; //三级目录标志
    private static final String NONEXT = "0";//无下级目录标志
    /**
     * Compared against each item's flag field; any value other than "1" is treated as having no
     * sub-menu.
     */
    private static final String HASNEXT = "1";//有下级目录标志
    private TextView title;
    private ArrayList<FristAccessoryInfo> mFristList;// 一级目录的 list
    private AccessoryBaseAdapter<FristAccessoryInfo> fristMenuAdapter;// 一级目录 的adapter

    private ArrayList<SecondAccessoryInfo> mSecondList; // 二级目录 的list
    private ArrayList<ThirdAccessoryInfo> mThirdList;// 三级目录 的 list
    private AccessoryBaseExpandableListAdapter mExpandableListAdapter;
    /**
     * Maps a second-level item's id to its loaded third-level list. Entries build up as groups are
     * opened, and a reload for the same id replaces the earlier entry.
     */
    private HashMap<String, ArrayList<ThirdAccessoryInfo>> map;

    private LinearLayout ll_search;
    private EditText et_search;
    private Button btn_search;

    private ArrayList<String> searchHistoryList = new ArrayList<>();
    private ListView lv_menu_frist;
    private ExpandableListView el_menu_second;

    /**
     * Recorded when a third-level request is made, so that the response can look up which group's
     * id to store the children under.
     */
    private int mGroupPosition = 0;// 被点击的二级目录的 position
    /**
     * Vehicle type id from the "speciesId" extra. It is used for the first-level request and for
     * keyword searches.
     */
    private String speciesId;//车型ID
    /**
     * onCreate appends the "brandUrl" extra to this prefix.
     */
    private String headImgUrl = "http://pj.parts-data.example/jydataweb/showPhoto.do?photoUrl=";// 品牌插图地址头

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String stringExtra = getIntent().getStringExtra("brandUrl");
        // If the extra is absent, string concatenation appends the text "null".
        headImgUrl = headImgUrl + stringExtra;
        speciesId = getIntent().getStringExtra("speciesId");
        addBackTitleView(getString(R.string.FittingsClassification_0412));
        addContentView(R.layout.activity_car_classify);
        // The map is created before any request is issued, so that third-level responses always
        // have somewhere to go.
        map = new HashMap<>();
        initView();
        initNetData();

    }

    /**
     * 程序一开始, 就请求 一级目录的数据
     */
    private void initNetData() {
        /**
         * 请求配件 一级目录 数据
         */
        request(RequestObjectFactory.getAccessoryListOne(speciesId));
    }

    @Override
    protected void onSuccess(int mRequestCode, Object object) {
        // Branches are checked by request code; each stores its list only when the response is
        // non-null.
        if (mRequestCode == GETACCESSORYLISTONE) {// 一级目录
            mFristList = (ArrayList<FristAccessoryInfo>) object;

            if (mFristList != null) {
                //1.设置一级目录的adapter
                fristMenuAdapter = new AccessoryBaseAdapter<>(this,
                        mFristList);
                // Highlights the first item and loads its second level, so the right pane matches
                // the selection on first display.
                fristMenuAdapter.setSelectItem(0);
                lv_menu_frist.setAdapter(fristMenuAdapter);

                //2.请求二级目录的数据
                requestSecondData(0);

            }

        }
        if (mRequestCode == GETACCESSORYLISTTWO) { // 二级目录
            mSecondList = (ArrayList<SecondAccessoryInfo>) object;
            if (mSecondList != null) {
                //设置二级目录的adapter
                mExpandableListAdapter = new AccessoryBaseExpandableListAdapter(this,
                        mSecondList);
                // Each second-level load gets a new adapter, which replaces the groups shown for
                // the previous first-level item.
                el_menu_second.setAdapter(mExpandableListAdapter);
                mExpandableListAdapter.notifyDataSetChanged();

            }

        }
        if (mRequestCode == GETACCESSORYLISTTHREE) { // 三级目录

            mThirdList = (ArrayList<ThirdAccessoryInfo>) object;
            if (mThirdList != null) {
                // Uses the id of the group recorded in mGroupPosition as the key, then passes the
                // whole map to the adapter so it can supply that group's children.
                map.put(mSecondList.get(mGroupPosition).id, mThirdList);
                mExpandableListAdapter.notifyDataSetChanged(map);
            }

        }

    }

    public void initView() {

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setVisibility(View.VISIBLE);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        lv_menu_frist = (ListView) findViewById(R.id.lv_menu_frist);
        el_menu_second = (ExpandableListView) findViewById(R.id.el_menu_second);

        // A first-level click reloads the right pane and moves the highlight to the clicked item.
        lv_menu_frist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //1.设置二级目录的数据源
                requestSecondData(position);
                //2.设置一级目录背景
                fristMenuAdapter.setSelectItem(position);
                fristMenuAdapter.notifyDataSetChanged();

            }
        });
        // Single-choice mode allows only one first-level item to be checked at a time.
        lv_menu_frist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        setListener();

    }

    private void setListener() {
        el_menu_second
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        if (mSecondList != null) {
                            // Groups flagged HASNEXT load their children. Any other group is a
                            // leaf and opens the info screen directly with its fittingsecId.
                            if (mSecondList.get(groupPosition).flag.equals(HASNEXT)) {// 有三级目录
                                request(RequestObjectFactory.getAccessoryListThree(
                                        mSecondList.get(groupPosition).speciesId,
                                        mSecondList.get(groupPosition).fittingsecId));
                                mGroupPosition = groupPosition;
                            } else {
                                Intent intent = new Intent(AccessoryClassifyActivity.this, AccessoryInfoActivity.class);
                                intent.putExtra("speciesId", mSecondList.get(groupPosition).speciesId);
                                intent.putExtra("lastFittingId", mSecondList.get(groupPosition).fittingsecId);
                                intent.putExtra("level", SECOND);
                                startActivity(intent);

                            }
                        }
                        // Returning false leaves the ExpandableListView's own expand and collapse
                        // handling in place.
                        return false;
                    }
                });
        el_menu_second.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Indexes the third-level list stored in the map for groupPosition.
                ArrayList<ThirdAccessoryInfo> thirdList = mSecondList == null ? null
                        : map.get(mSecondList.get(groupPosition).id);
                // Children whose list is not in the map yet are ignored.
                if (thirdList != null) {
                    Intent intent = new Intent(AccessoryClassifyActivity.this, AccessoryInfoActivity.class);
                    intent.putExtra("speciesId", thirdList.get(childPosition).speciesId);
                    intent.putExtra("lastFittingId", thirdList.get(childPosition).fittingthiId);
                    intent.putExtra("level", THIRD);
                    startActivity(intent);
                }
                // Returning false keeps the default child-click handling.
                return false;
            }
        });

    }

    // 请求二级目录 的数据
    private void requestSecondData(int position) {
        // position is either the clicked first-level row or 0 after the initial load.
        if (mFristList != null) {
            // 当一级目录变化的时候，二级目录 的ExpandableListView 相应变化
            if (mFristList != null && mFristList.size() != 0) {
                if (mFristList != null && mFristList.get(position) != null) {
                    String fittings = mFristList.get(position).flag;
                    // Items without a sub-menu send no request; the second-level list is emptied
                    // instead.
                    if (fittings.equals(HASNEXT)) {

                        // The response arrives as GETACCESSORYLISTTWO and replaces the expandable
                        // list's adapter.
                        request(RequestObjectFactory.getAccessoryListTwo(
                                mFristList.get(position).speciesId, mFristList.get(position).firDicId));
                    } else {
                        // An empty list and a fresh adapter clear the right pane, so no groups
                        // from the earlier selection remain.
                        mSecondList = new ArrayList<>();
                        mExpandableListAdapter = new AccessoryBaseExpandableListAdapter(this,
                                mSecondList);
                        el_menu_second.setAdapter(mExpandableListAdapter);
                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the search text whenever the screen is left, including when a search opens the
        // next screen.
        et_search.setText("");
    }

    @Override
    public void onClick(View v) {
        // Only the search button registers this listener, so every click here is a search.
        String et_search_value = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(et_search_value)) {
            Toast.makeText(this, getString(R.string.Searchcontentcannotbeempty_0102), Toast.LENGTH_SHORT).show();
            return;
        }
        //speciesId为车型的ID，ljmc为关键字
        Intent intent = new Intent(AccessoryClassifyActivity.this, AccessoryInfoActivity.class);
        // The search result screen gets the type id and keyword as "ljmc", with no "level" extra,
        // unlike a category tap.
        intent.putExtra("speciesId", speciesId);
        intent.putExtra("ljmc", et_search_value);
        startActivity(intent);

    }

}
