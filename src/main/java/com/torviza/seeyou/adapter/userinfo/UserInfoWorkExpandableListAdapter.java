/*
 * Feeds an ExpandableListView of occupations: each group is an OccListFir from the list given at
 * construction, and its children are the OccListFir list stored in map under that group's id. With
 * no map every group reports zero children. notifyDataSetChanged(HashMap) installs the whole map,
 * and notifyDataSetChanged(list, groupPosition) then stores one group's children in it; both
 * refresh the view.
 */
package com.torviza.seeyou.adapter.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.OccListFir;

import java.util.ArrayList;
import java.util.HashMap;

public class UserInfoWorkExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Top-level occupations in display order; a group's position is its index here.
     */
    private ArrayList<OccListFir> mSecondList;
    /**
     * Group id to that group's child occupations; null until the HashMap overload is called.
     */
    private HashMap<String, ArrayList<OccListFir>> map;

    public UserInfoWorkExpandableListAdapter(Context context, ArrayList<OccListFir> list) {
        mContext = context;
        this.mSecondList = list;
    }

    public UserInfoWorkExpandableListAdapter(Context context, ArrayList<OccListFir> list, ArrayList<OccListFir> list2) {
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
        // Zero when there is no map or no entry for the group's id. Example: a group whose id maps
        // to four entries reports 4.
        return map == null || map.get(mSecondList.get(groupPosition).id) == null ? 0 : map.get(mSecondList.get(groupPosition).id).size();
    }

    @Override
    public OccListFir getGroup(int groupPosition) {
        return mSecondList.get(groupPosition);
    }

    @Override
    public OccListFir getChild(int groupPosition, int childPosition) {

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
        final OccListFir groupItem = getGroup(groupPosition);
        // The expand indicator is hidden on every group row.
        holder.iv_ind.setVisibility(View.INVISIBLE);
        // Both groups and children are labelled with their name field.
        holder.tv_content.setText(groupItem.name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_child_view, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_content);

        // Children are found by the group's id, as in getChildrenCount.
        OccListFir child = map.get(mSecondList.get(groupPosition).id).get(childPosition);
        // A null child leaves the recycled row's previous text.
        if (child != null) {
            tv.setText(child.name);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void notifyDataSetChanged(ArrayList<OccListFir> list, int groupPosition) {

        // Puts the list into the existing map, replacing any earlier children for that group id,
        // so the HashMap overload must have set the map first.
        map.put(getGroup(groupPosition).id, list);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(HashMap<String, ArrayList<OccListFir>> mHashMap) {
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
