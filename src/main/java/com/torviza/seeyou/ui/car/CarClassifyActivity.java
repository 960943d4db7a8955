/*
 * Shows a three-level car category browser: a left list of first-level entries, and an expandable
 * list of second-level groups whose children are third-level entries loaded on demand. When the
 * first-level list loads, entry 0 is selected and its second-level groups are requested; tapping
 * another first-level item requests that item's groups instead. Clicking a group requests its
 * third-level entries and records the group's position, which onSuccess uses to file the returned
 * list in map under that group's id. Clicking a child opens CarSubsidiaryActivity with the child's
 * id and name.
 */
package com.torviza.seeyou.ui.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.car.FristMenuAdapter;
import com.torviza.seeyou.adapter.car.MyBaseExpandableListAdapter;
import com.torviza.seeyou.been.request.car.FristEntryInfo;
import com.torviza.seeyou.been.request.car.HotWordInfo;
import com.torviza.seeyou.been.request.car.SecondEntryInfo;
import com.torviza.seeyou.been.request.car.ThirdEntryInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CarClassifyActivity extends BaseActivity
{
    private ArrayList<String> searchHistoryList = new ArrayList<String>();

    /**
     * 所有的一级数据列表
     */
    private ArrayList<FristEntryInfo> mFristList;

    /**
     * 当前的二级数据列表
     */

    private ArrayList<SecondEntryInfo> mSecondList;
    /**
     * 最近请求到的三级数据列表
     */
    private ArrayList<HotWordInfo> mThirdList;

    private FristMenuAdapter fristMenuAdapter;

    private MyBaseExpandableListAdapter mExpandableListAdapter;

    private ExpandableListView el_menu_second;

    private HashMap<String, ArrayList<HotWordInfo>> map;

    /**
     * Position of the group clicked most recently; onSuccess uses it to decide which second-level
     * id a returned third-level list belongs to, so each reply is stored under whichever group was
     * clicked last.
     */
    private int mGroupPosition = 0;

    private ListView lv_menu_frist;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addBackTitleView("汽车百科");
        addContentView(R.layout.activity_car_classify);
        // 二级条目id到三级列表的映射
        map = new HashMap<String, ArrayList<HotWordInfo>>();
        initView();
        initNetData();
    }

    private void initNetData()
    {
        request(RequestObjectFactory.findFirstList());
    }

    @Override
    protected void onSuccess(int requestId, Object content)
    {
        // 一级列表请求成功
        if (requestId == FINDFIRSTLIST)
        {
            // The first-level reply is shown with item 0 highlighted, and the second-level data
            // for entry 0 is requested at once, so the expandable list fills without a tap.
            mFristList = (ArrayList<FristEntryInfo>) content;
            if (mFristList != null)
            {
                fristMenuAdapter = new FristMenuAdapter(this, mFristList);
                fristMenuAdapter.setSelectItem(0);
                lv_menu_frist.setAdapter(fristMenuAdapter);
                requestSecondData(0);
            }
        }
        // 二级列表请求成功
        if (requestId == FINDSECONDLIST)
        {
            // Each second-level reply gets a fresh adapter, which replaces the groups of the
            // previously selected first-level entry.
            mSecondList = (ArrayList<SecondEntryInfo>) content;
            if (mSecondList != null)
            {
                mExpandableListAdapter = new MyBaseExpandableListAdapter(this, mSecondList);
                el_menu_second.setAdapter(mExpandableListAdapter);
                mExpandableListAdapter.notifyDataSetChanged();
            }
        }
        // 三级列表请求成功
        if (requestId == LISTBYSECOND)
        {
            // The third-level reply is filed under the id of the group at mGroupPosition: after a
            // click on group 2 the list is stored as map[mSecondList.get(2).id], and the adapter
            // is refreshed with the whole map.
            ThirdEntryInfo third = (ThirdEntryInfo) content;
            mThirdList = third.list;
            if (mThirdList != null)
            {
                map.put(mSecondList.get(mGroupPosition).id, mThirdList);
                mExpandableListAdapter.notifyDataSetChanged(map);

            }
        }

    }

    /**
     * 初始化控件
     */
    public void initView()
    {
        lv_menu_frist = (ListView) findViewById(R.id.lv_menu_frist);
        el_menu_second = (ExpandableListView) findViewById(R.id.el_menu_second);

        lv_menu_frist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Requests the second-level groups for the tapped entry, then moves the highlight
                // to it and redraws the list.
                requestSecondData(position);
                fristMenuAdapter.setSelectItem(position);
                fristMenuAdapter.notifyDataSetChanged();
            }
        });
        lv_menu_frist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        setListener();
    }

    /**
     * 各项设置监听器
     */
    private void setListener()
    {


        el_menu_second.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {

                if (mSecondList != null)
                {
                    // Every group click requests that group's third-level list again, even if map
                    // already holds one for its id.
                    request(RequestObjectFactory.listBySecond(mSecondList.get(groupPosition).id));
                    mGroupPosition = groupPosition;
                }

                // 可折叠
                return false;
            }
        });

        el_menu_second.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // 取被点击分组自己的三级列表
                ArrayList<HotWordInfo> children = map.get(mSecondList.get(groupPosition).id);
                // If nothing is stored yet for the clicked group's id, the child is read from the
                // third-level list received most recently.
                if (children == null)
                {
                    children = mThirdList;
                }
                Intent intent = new Intent(CarClassifyActivity.this, CarSubsidiaryActivity.class);
                intent.putExtra("entryId", children.get(childPosition).id);
                intent.putExtra("name", children.get(childPosition).name);
                startActivity(intent);
                return false;
            }
        });
    }

    // 请求二级数据
    private void requestSecondData(int position)
    {
        // Uses the id of the first-level entry at position, so mFristList must already be loaded
        // when this is called.
        request(RequestObjectFactory.findSecondList(mFristList.get(position).id));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops the cached third-level lists once the screen is destroyed.
        map = null;
    }

}
