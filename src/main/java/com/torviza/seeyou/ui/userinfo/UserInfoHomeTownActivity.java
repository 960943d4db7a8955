/*
 * Two-level hometown picker: provinces load into the left list, and tapping one records it and
 * loads its cities into the expandable list on the right. Tapping a city either returns province
 * and city to the caller directly or, when the upDateInfo extra is set, first saves them on the
 * server and returns them from the success callback for request code 103. Both paths reply with
 * result code 1, the same code that onCreate sets as the default.
 */
package com.torviza.seeyou.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.userinfo.UserInfoProvinceAdapter;
import com.torviza.seeyou.adapter.userinfo.UserInfoProvinceExpandableListAdapter;
import com.torviza.seeyou.been.hometown.Area;
import com.torviza.seeyou.been.hometown.City;
import com.torviza.seeyou.been.hometown.Province;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoHomeTownActivity extends BaseActivity {

    private ListView lv_menu_frist;
    private ExpandableListView el_menu_second;
    private UserInfoProvinceAdapter fristMenuAdapter;
    private UserInfoProvinceExpandableListAdapter mExpandableListAdapter;
    private TextView title;
    private EditText et_search;
    private Button btn_search;
    private ArrayList<Province> mFristList;
    private ArrayList<City> mSecondList;
    private int mGroupPosition = 0;
    private String mIsSearch;
    private LinearLayout mLl_search;
    private String mUpDateInfo;
    private String outcstring;// 选中的城市
    private String outpstring;// 选中的省份
    private HashMap<String, ArrayList<Area>> map ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.AddressSelection_0322));
        addContentView(R.layout.activity_car_classify);
        map = new HashMap<String, ArrayList<Area>>();
        Intent intent = getIntent();
        mIsSearch = intent.getStringExtra("isSearch");
        mUpDateInfo = intent.getStringExtra("upDateInfo");

        initView();
        initNetData();
        // Result 1 with null data is what the caller gets if the user backs out; the city branches
        // replace it with the selection.
        setResult(1, null);
    }

    //接口请求
    private void initNetData() {
        if(mLoadAnimationDialog!=null){
            mLoadAnimationDialog.show();
        }
        RequestObject request = RequestObjectFactory.provinceList();
        request(request);
    }

    //成功回掉方法0
    @Override
    protected void onSuccess(int what, Object result) {
        if(mLoadAnimationDialog!=null){
            mLoadAnimationDialog.dismiss();
        }
        //省份code
        if (what == PROVINCELIST) {
            mFristList = (ArrayList<Province>) result;
            if (mFristList!=null) {
                fristMenuAdapter = new UserInfoProvinceAdapter(this, mFristList);
                fristMenuAdapter.setSelectItem(0);
                lv_menu_frist.setAdapter(fristMenuAdapter);
                // Selecting index 0 here also sets outpstring through requestSecondData, so a city
                // can be picked before any province is tapped.
                requestSecondData(0);
            }
        }else if(what == CITYLIST){
            //城市code
            mSecondList = (ArrayList<City>) result;
            if (mSecondList!=null) {
                // A fresh adapter replaces the previous province's cities on each city-list
                // response.
                mExpandableListAdapter = new UserInfoProvinceExpandableListAdapter(this,mSecondList);
                el_menu_second.setAdapter(mExpandableListAdapter);
                mExpandableListAdapter.notifyDataSetChanged();
            }

        }

    }

    //成功回掉方法1
    @Override
    protected void onSuccess(int requestCode, boolean result) {
        // Request code 103 marks success of the hometown update. STR joins province and city with
        // no separator; for example, province A and city B give AB.
        if (requestCode == 103) {
            //返回家乡数据
            Intent data = new Intent();
            data.putExtra("STR", outpstring+outcstring);
            data.putExtra("provice", outpstring);
            data.putExtra("city", outcstring);
            setResult(1, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map = null;
    }

    // 初始化控件
    public void initView() {
        mLl_search = (LinearLayout) findViewById(R.id.ll_search);
        // An empty or missing isSearch extra shows the search bar; any other value hides it.
        if (TextUtils.isEmpty(mIsSearch)) {
            mLl_search.setVisibility(View.VISIBLE);
        } else {
            mLl_search.setVisibility(View.GONE);
        }
        et_search = (EditText) findViewById(R.id.et_search);
        title = (TextView) findViewById(R.id.middle_text);
        title.setText(getString(R.string.AddressSelection_0322));
        lv_menu_frist = (ListView) findViewById(R.id.lv_menu_frist);
        el_menu_second = (ExpandableListView) findViewById(R.id.el_menu_second);
        lv_menu_frist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                requestSecondData(position);
                // The highlight moves to the tapped row at once, while its cities load
                // asynchronously.
                fristMenuAdapter.setSelectItem(position);
                fristMenuAdapter.notifyDataSetChanged();
            }
        });
        lv_menu_frist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setListener();
    }

    private void setListener() {

        el_menu_second.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // outcstring comes from the group tapped in the current city list; returning false
                // still lets the list expand or collapse that group.
                if (mSecondList != null) {
                    outcstring = mSecondList.get(groupPosition).city;
                    if (!TextUtils.isEmpty(mUpDateInfo)) {
                        RequestObject requestObject = RequestObjectFactory.updatehome(outpstring,outcstring);
                        request(requestObject);
                    } else {
                        //返回家乡数据
                        Intent data = new Intent();
                        data.putExtra("STR", outpstring+outcstring);
                        data.putExtra("provice", outpstring);
                        data.putExtra("city", outcstring);
                        setResult(1, data);
                        finish();
                    }
                }
                return false;
            }
        });
    }

    //请求二级城市
    private void requestSecondData(int position) {
        if(mLoadAnimationDialog!=null){
            mLoadAnimationDialog.show();
        }
        //根据一级点击的item获取二级item
        outpstring = mFristList.get(position).province;
        RequestObject requestObject = RequestObjectFactory.cityList(mFristList.get(position).provinceCode);
        request(requestObject);
    }
}
