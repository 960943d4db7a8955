/*
 * Picks an occupation from two levels. onCreate loads the first-level list, tapping a group loads
 * its second-level list once, and tapping a child saves that name with updateUserocc. A success
 * with code 103 returns the name under "STR" with result code SET_WORKS. mGroupPosition links each
 * group tap to the second-level reply that follows it.
 */
package com.torviza.seeyou.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.userinfo.UserInfoWorkExpandableListAdapter;
import com.torviza.seeyou.been.OccListFir;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 职业选择：一级职业展开后加载次级职业，点选次级职业即保存并把名称以 "STR" 返回。
 */
public class UserInfoWorkActivity extends BaseActivity {

    private ExpandableListView el_work;
    private UserInfoWorkExpandableListAdapter mAdapter;
    private ArrayList<OccListFir> mFirstList;
    /**
     * The group whose second-level list was last requested; the OCCLISTSEC reply is attached to
     * it.
     */
    private int mGroupPosition;
    /**
     * The chosen occupation name, kept until the save succeeds so it can be returned.
     */
    private String occ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.Profession));
        addContentView(R.layout.activity_user_info_work);
        el_work = (ExpandableListView) findViewById(R.id.el_work);
        el_work.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 次级职业在第一次展开时请求
                mGroupPosition = groupPosition;
                // Groups that already have children are not requested again, so each list is
                // fetched at most once per screen.
                if (mAdapter.getChildrenCount(groupPosition) == 0) {
                    request(RequestObjectFactory.occListSec(mFirstList.get(groupPosition).id));
                }
                // Returning false leaves the default expand or collapse in place.
                return false;
            }
        });
        el_work.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                occ = mAdapter.getChild(groupPosition, childPosition).name;
                request(RequestObjectFactory.updateUserocc(occ));
                return true;
            }
        });
        // Set up front so that leaving with back still returns SET_WORKS, but with no data.
        setResult(SET_WORKS, null);
        request(RequestObjectFactory.occListFir());
    }

    /**
     * A custom result code, so callers must compare against 5 rather than RESULT_OK.
     */
    private static final int SET_WORKS = 5;

    @Override
    protected void onSuccess(int what, Object result) {
        if (what == OCCLISTFIR) {
            mFirstList = (ArrayList<OccListFir>) result;
            mAdapter = new UserInfoWorkExpandableListAdapter(this, mFirstList);
            // An empty map gives the adapter no children for any group, so every group's first tap
            // triggers a request.
            mAdapter.notifyDataSetChanged(new HashMap<String, ArrayList<OccListFir>>());
            el_work.setAdapter(mAdapter);
        } else if (what == OCCLISTSEC) {
            mAdapter.notifyDataSetChanged((ArrayList<OccListFir>) result, mGroupPosition);
            // Expanded explicitly because the tap's own expansion happened while the group was
            // still empty.
            el_work.expandGroup(mGroupPosition);
        }
    }

    @Override
    protected void onSuccess(int what, boolean result) {
        if (what == 103) {
            Intent data = new Intent();
            data.putExtra("STR", occ);
            setResult(SET_WORKS, data);
            finish();
        }
    }
}
