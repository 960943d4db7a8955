/*
 * Presents string labels as toggle chips and keeps track of the selected ones. The mImage_bs
 * vector holds one flag per position; changeState flips flags in multi- or single-choice mode, and
 * getView paints each row from its flag while keeping mCheckStringHashMap in step with selected
 * positions and labels. changeNullState clears the recorded selections.
 */
package com.torviza.seeyou.adapter.nearbyfriends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 附近朋友模块--用来提供"筛选地图标记"界面中背景图片资源的ScreenAdapter
 */
public class ScreenUserTypeAdapter extends BaseAdapter {

    public Context mContext;
    public List<String> srceenList;
    /**
     * Public flags, filled by the constructor with size()+1 false values, four for three labels.
     */
    public Vector<Boolean> mImage_bs = new Vector<Boolean>();
    /**
     * Single-choice memory of the last toggled position; -1 before the first tap.
     */
    private int lastPosition = -1;
    private boolean multiChoose = false;
    /**
     * Selected position to label, filled and pruned only as getView binds rows.
     */
    private final HashMap<Integer, String> mCheckStringHashMap;

    public ScreenUserTypeAdapter(Context mContext, List<String> srceenList, boolean multiChoose) {
        this.mContext = mContext;
        this.srceenList = srceenList;
        this.multiChoose = multiChoose;
        mCheckStringHashMap = new HashMap<Integer, String>();
        if (srceenList != null) {
            for (int i = 0; i <= srceenList.size(); i++) {
                mImage_bs.add(false);
            }
        }
    }

    public HashMap<Integer, String> getCheckStringHashMap() {
        return mCheckStringHashMap;
    }

    @Override
    public int getCount() {
        return srceenList == null ? 0 : srceenList.size();
    }

    @Override
    public long getItemId(int arg0) {
        // Returns id 0 for every row.
        return 0;
    }

    @Override
    public String getItem(int position) {
        return srceenList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // Inflates a row only when no recycled one arrives; otherwise its holder comes back from
        // the tag.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.item_near_map_screen, null);

            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ll_screen = (LinearLayout) convertView.findViewById(R.id.ll_screen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String str = getItem(position);
        if (str != null) {
            holder.tv_name.setText(str);
        }
        // Unselected rows always get the plain background here, as this adapter has no gray
        // variant.
        if (mImage_bs.elementAt(position)) {

            mCheckStringHashMap.put(position, str);

            holder.ll_screen.setBackgroundResource(R.drawable.btn_screen_gender_rectangle_press);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {

            mCheckStringHashMap.remove(position);
            holder.ll_screen.setBackgroundResource(R.drawable.btn_screen_gender_rectangle);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        LinearLayout ll_screen;
    }

    /**
     * Multi-choice flips just the tapped flag. In single choice the previous pick is cleared
     * unless it is the tapped row: choosing 0 then 2 leaves only 2 selected, and choosing 2 again
     * deselects it.
     */
    public void changeState(int position) {
        if (multiChoose) {
            mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
        } else {
            if (lastPosition != -1) {
                if (lastPosition == position) {
                    mImage_bs.setElementAt(mImage_bs.elementAt(position), lastPosition);
                } else {
                    mImage_bs.setElementAt(false, lastPosition);
                }
            }

            mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
            lastPosition = position;
        }
        this.notifyDataSetChanged();
    }


    /**
     * Only positions recorded in the map are reset, so a selected flag on a never-bound row stays
     * true; lastPosition keeps its value.
     */
    public void changeNullState() {
        if (mCheckStringHashMap != null) {
            for (Map.Entry<Integer, String> resultEntry : mCheckStringHashMap.entrySet()) {
                Integer pPosition = resultEntry.getKey();
                mImage_bs.setElementAt(false, pPosition);
            }
            mCheckStringHashMap.clear();
            this.notifyDataSetChanged();
        }
    }
}
