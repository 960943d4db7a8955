/*
 * Shows a list of strings chosen by the "type" extra and returns the tapped entry to the caller as
 * a "title" extra with result code 200. initData must fill mList before initview hands the list to
 * the adapter. An unknown or missing type leaves the list empty, so nothing can be picked.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.netcar.ChoiceInfoAdapter;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;

public class ChoiceInfoActivity extends BaseActivity {


    private ArrayList<String> mList = new ArrayList<>();
    private ListView mLv_listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView("选择");
        addContentView(R.layout.activity_choice_info);
        initData();
        initview();
    }

    /**
     * Four types are recognised: driver complaint reasons, passenger complaint reasons, passenger
     * counts taken from string resources, and car models.
     */
    private void initData() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        if ("Complaint_driver".equals(type)) {
            mList.add("绕路");
            mList.add("迟到");
            mList.add("态度恶劣");
            mList.add("骚扰乘客");
            mList.add("无故取消");
            mList.add("多收费");
            mList.add("人车不符");
            mList.add("其他");
        } else if ("Complaint_passenger".equals(type)) {
            mList.add("态度恶劣");
            mList.add("无故取消");
            mList.add("其他");
        } else if ("personNum".equals(type)) {
            mList.add(getString(R.string.OnePerson_0275));
            mList.add(getString(R.string.TwoPerson_0276));
            mList.add(getString(R.string.ThreePerson_0277));
            mList.add(getString(R.string.MoreThanFourPeople_0278));
        } else if ("carModel".equals(type)) {
            mList.add("宝佛麟X1");
            mList.add("宝佛麟X5");
            mList.add("宝佛麟X10");
            mList.add("宝佛麟XE");
            mList.add("宝佛麟XE5");
            mList.add("宝佛麟XE10");
        }
    }

    private void initview() {
        mLv_listview = (ListView) findViewById(R.id.lv_listview);
        ChoiceInfoAdapter adapter = new ChoiceInfoAdapter(ChoiceInfoActivity.this, mList);
        mLv_listview.setAdapter(adapter);
        mLv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList != null) {
                    // position indexes mList directly because the adapter was given this same
                    // list.
                    String title = mList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    // The result code is 200, not RESULT_OK (-1), so the caller has to check for
                    // 200.
                    setResult(200, intent);
                    finish();
                }
            }
        });
    }
}
