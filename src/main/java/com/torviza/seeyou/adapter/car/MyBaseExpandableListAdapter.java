/*
 * Backs an expandable list. Its groups are SecondEntryInfo entries, and its children are
 * HotWordInfo lists looked up in a map by the group's id. Groups are there from construction, but
 * children appear only after a map is supplied. The map can be given whole through
 * notifyDataSetChanged(HashMap) or written one group at a time through notifyDataSetChanged(list,
 * groupPosition), which puts into the existing map. For that reason the HashMap overload must run
 * first. Group rows switch their indicator image with the expanded state.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.HotWordInfo;
import com.torviza.seeyou.been.request.car.SecondEntryInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Null until a map is supplied. Until then getChildrenCount reports zero for every group.
     */
    private HashMap<String, ArrayList<HotWordInfo>> map; //存放子view
    private ArrayList<SecondEntryInfo> mSecondList;

    public MyBaseExpandableListAdapter(Context mContext, ArrayList<SecondEntryInfo> mSecondList) {

        this.mContext = mContext;
        this.mSecondList = mSecondList;

    }

    public MyBaseExpandableListAdapter(Context mContext, ArrayList<SecondEntryInfo> mSecondList, ArrayList<HotWordInfo> mTwoList) {

        this.mContext = mContext;
        this.mSecondList = mSecondList;
    }

    @Override
    public int getGroupCount() {
        return mSecondList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose id has no entry counts as having no children, so it expands to nothing
        // instead of failing.
        if (map == null || map.get(mSecondList.get(groupPosition).id) == null)
            return 0;
        return map.get(mSecondList.get(groupPosition).id).size();
    }

    @Override
    public SecondEntryInfo getGroup(int groupPosition) {
        return mSecondList.get(groupPosition);
    }

    @Override
    public HotWordInfo getChild(int groupPosition, int childPosition) {
        if (map == null)
            return null;
        return map.get(mSecondList.get(groupPosition).id).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_group_view, null);
            holder = new GroupViewHolder();
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_ind = (ImageView) convertView.findViewById(R.id.iv_ind);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // 判断isExpanded就可以控制是按下还是关闭，同时更换图片
        if (isExpanded) {
            holder.iv_ind.setImageResource((R.drawable.on));
        }else {
            holder.iv_ind.setImageResource((R.drawable.under));
        }

        SecondEntryInfo item = getGroup(groupPosition);
        holder.tv_content.setText(item.name);
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows are reused without a holder, so the TextView is looked up again on each bind.
        TextView tv_content;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_child_view, null);
        }
        tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        // The widget asks only for child positions below getChildrenCount, which is zero when the
        // map or this group's entry is absent, so this lookup finds a list.
        HotWordInfo item = map.get(mSecondList.get(groupPosition).id).get(childPosition);
        if (item != null) {
            tv_content.setText(item.name);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Caches the title and the indicator image of a group row, and is stored as its tag.
     */
    public static class GroupViewHolder {
        TextView tv_content;

        ImageView iv_ind;
    }

    /**
     * The map must already be set. The list is stored under the group's id, so groups that share
     * an id also share their children.
     */
    public void notifyDataSetChanged(ArrayList<HotWordInfo> mList, int groupPosition) {
        map.put(getGroup(groupPosition).id, mList);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(HashMap<String, ArrayList<HotWordInfo>> map) {
        // The map is kept by reference, so later per-group updates write into the caller's map.
        this.map = map;
        notifyDataSetChanged();
    }
}
