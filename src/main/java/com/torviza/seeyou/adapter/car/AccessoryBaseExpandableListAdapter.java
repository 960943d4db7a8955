/*
 * A two-level expandable list. Groups are the SecondAccessoryInfo entries given to the
 * constructor, and each group's children come from a map keyed by that group's id. The whole map
 * is set by notifyDataSetChanged(HashMap), and one group's children can then be replaced with
 * notifyDataSetChanged(list, groupPosition); the map overload has to be called first because the
 * list overload writes into the map. Until a map is set, every group reports zero children. Group
 * rows show the name, plus an expand indicator only when the group's flag is "1".
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.accessory.SecondAccessoryInfo;
import com.torviza.seeyou.been.accessory.ThirdAccessoryInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class AccessoryBaseExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    /**
     * Must be non-null: getGroupCount and getGroup use it without a null check.
     */
    private ArrayList<SecondAccessoryInfo> mSecondList;

	/**
	 * Maps a SecondAccessoryInfo id to that group's children. It stays null until
	 * notifyDataSetChanged(HashMap) is called.
	 */
	private HashMap<String, ArrayList<ThirdAccessoryInfo>> map;

	public AccessoryBaseExpandableListAdapter(Context context, ArrayList<SecondAccessoryInfo> secondList) {
		this.mContext = context;
		this.mSecondList = secondList;
	}

	public AccessoryBaseExpandableListAdapter(Context context, ArrayList<SecondAccessoryInfo> secondList, ArrayList<ThirdAccessoryInfo> threeList) {
		this.mContext = context;
		this.mSecondList = secondList;
	}

    @Override
    public int getGroupCount() {
        return mSecondList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
		// Zero when no map is set or the map has no entry for this group's id, so such a group
		// expands with no children.
		return (map == null || map.get(mSecondList.get(groupPosition).id) == null) ? 0 : map.get(mSecondList.get(groupPosition).id).size();
    }

    @Override
    public SecondAccessoryInfo getGroup(int groupPosition) {
        return mSecondList.get(groupPosition);
    }

    @Override
    public ThirdAccessoryInfo getChild(int groupPosition, int childPosition) {
        // Null whenever no map is set; otherwise the child is looked up through the group's id.
        return (map == null) ? null : map.get(mSecondList.get(groupPosition).id).get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if(view == null) {
            view = View.inflate(mContext, R.layout.item_group_view, null);
            holder = new GroupViewHolder();
            holder.tv_content = (TextView)view.findViewById(R.id.tv_content);
            holder.iv_ind = (ImageView)view.findViewById(R.id.iv_ind);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        SecondAccessoryInfo secondAccessoryInfo = getGroup(groupPosition);
        // Only flag "1" shows the indicator, with the on or under image depending on isExpanded.
        // Other values use INVISIBLE rather than GONE, so the indicator keeps its space and titles
        // stay aligned across rows.
        if (secondAccessoryInfo.flag.equals("1")) {
            holder.iv_ind.setVisibility(View.VISIBLE);
            if(isExpanded) {
                holder.iv_ind.setImageResource(R.drawable.on);
            }else {
                holder.iv_ind.setImageResource(R.drawable.under);
            }
        } else {
            holder.iv_ind.setVisibility(View.INVISIBLE);
        }

        holder.tv_content.setText(secondAccessoryInfo.ljzmc);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
		// Child rows keep no holder, so the text view is looked up again on every bind.
		if(view == null) {
			view = View.inflate(mContext, R.layout.item_child_view, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		// Child positions come from getChildrenCount, so this lookup only runs for groups that
		// have an entry in the map.
		ThirdAccessoryInfo info = map.get(mSecondList.get(groupPosition).id).get(childPosition);
		if(info != null) {
			tv.setText(info.ljzmc);
		}
		return view;
    }

    /**
     * Replaces one group's children under its id and refreshes the list. For example,
     * groupPosition 2 with a three-item list makes getChildrenCount(2) return 3.
     */
    public void notifyDataSetChanged(ArrayList<ThirdAccessoryInfo> list, int groupPosition) {
		map.put(getGroup(groupPosition).id, list);
		notifyDataSetChanged();
	}

	/**
	 * Stores the caller's map by reference, so later edits to it show up after the next refresh.
	 */
	public void notifyDataSetChanged(HashMap<String, ArrayList<ThirdAccessoryInfo>> map) {
		this.map = map;
		notifyDataSetChanged();
	}

    public static class GroupViewHolder {
        TextView tv_content;
        ImageView iv_ind;
    }
}
