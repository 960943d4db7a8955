/*
 * Feeds an ExpandableListView: each group is a City from the list given at construction, and its
 * children are the Area list stored in map under that city's id. Until a map is supplied every
 * group reports zero children. notifyDataSetChanged(HashMap) installs the whole map, and
 * notifyDataSetChanged(list, groupPosition) stores one group's areas in it; both refresh the view.
 */
package com.torviza.seeyou.adapter.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.hometown.Area;
import com.torviza.seeyou.been.hometown.City;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoProvinceExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Group rows in display order; a group's position is its index here.
     */
    private ArrayList<City> mSecondList;
    /**
     * City id to that city's areas; null until the HashMap overload is called.
     */
    private HashMap<String, ArrayList<Area>> map;

    public UserInfoProvinceExpandableListAdapter(Context context, ArrayList<City> list) {
        mContext = context;
        this.mSecondList = list;
    }

    public UserInfoProvinceExpandableListAdapter(Context context, ArrayList<City> list, ArrayList<Area> list2) {
        mContext = context;
        this.mSecondList = list;
    }

    @Override
    public int getGroupCount() {
        // The list given at construction must not be null.
        return mSecondList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero when there is no map or no entry for the city's id. Example: a city whose id maps
        // to three areas reports 3.
        return map == null || map.get(mSecondList.get(groupPosition).id) == null ? 0 : map.get(mSecondList.get(groupPosition).id).size();
    }

    @Override
    public City getGroup(int groupPosition) {
        return mSecondList.get(groupPosition);
    }

    @Override
    public Area getChild(int groupPosition, int childPosition) {

        // With no map this returns null.
        return   map ==null?null:map.get(mSecondList.get(groupPosition).id).get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions within the current lists.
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
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_group_view, null);
            holder = new GroupViewHolder();
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_ind = (ImageView) convertView.findViewById(R.id.iv_ind);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final City groupItem = getGroup(groupPosition);
        // The expand indicator is hidden on every group row.
        holder.iv_ind.setVisibility(View.INVISIBLE);
        // Groups are labelled with the City's city field.
        holder.tv_content.setText(groupItem.city);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_child_view, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_content);

        // Children are found by the group's city id, as in getChildrenCount.
        final Area child = map.get(mSecondList.get(groupPosition).id).get(childPosition);
        // A null Area leaves the recycled row's previous text.
        if (child != null) {
            tv.setText(child.area);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 改变区域信息适配器
     */
    public void notifyDataSetChanged(ArrayList<Area> list, int groupPosition) {

        // Puts the list into the existing map, replacing any earlier list for that city id, so the
        // HashMap overload must have set the map first.
        map.put(getGroup(groupPosition).id, list);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(HashMap<String, ArrayList<Area>> mHashMap) {
        // Keeps the caller's map itself, so later changes to it appear on the next refresh.
        this.map = mHashMap;
        notifyDataSetChanged();
    }

    /**
     * Caches the text and indicator views of a group row between recycles.
     */
    public static class GroupViewHolder {
        ImageView iv_ind;
        TextView tv_content;
    }
}
