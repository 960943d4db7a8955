/*
 * Backs a list of accessory fitting records, where each row shows three text fields of an
 * AccessoryFittingInfoDetail. getView inflates a row once and keeps its three TextViews in a
 * ViewHolder tag, so recycled rows skip the lookups. addAndNotify merges a newly loaded page into
 * the same list: it keeps only records whose id is not already stored, and when nothing new
 * arrives it shows a short toast instead of refreshing.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.accessory.AccessoryFittingInfoDetail;

import java.util.ArrayList;
import java.util.List;

public class AccessoryInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list held by reference, so addAndNotify grows that same list object.
     */
    private List<AccessoryFittingInfoDetail> mList;

    public AccessoryInfoAdapter(Context mContext, List<AccessoryFittingInfoDetail> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AccessoryFittingInfoDetail getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (mList.size() == 0) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.serchnull);
            return imageView;
        }
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_accessory_info, null);
            holder.ljmc = (TextView) convertView.findViewById(R.id.tv_ljmc);
            holder.ycljmc = (TextView) convertView.findViewById(R.id.tv_ycljmc);
            holder.ycbh = (TextView) convertView.findViewById(R.id.tv_ycbh);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AccessoryFittingInfoDetail item = getItem(position);

        holder.ljmc.setText(item.ljmc);
        holder.ycljmc.setText(item.ycljmc);
        holder.ycbh.setText(item.ycbh);

        return convertView;
    }


    /**
     * Each incoming record is compared by id equals against every stored record. Example: stored
     * ids {1,2} with incoming {2,3} appends only 3 and refreshes. Incoming {1,2} appends nothing,
     * shows the toast and returns without notifying. Only mList is checked, so two copies of the
     * same new id in one incoming list are both appended.
     */
    public void addAndNotify(ArrayList<AccessoryFittingInfoDetail> list) {

        ArrayList<AccessoryFittingInfoDetail> al = new ArrayList<AccessoryFittingInfoDetail>();

        for (int i = 0; i < list.size(); i++) {
            AccessoryFittingInfoDetail item = list.get(i);
            boolean in = false;
            for (int j = 0; j < mList.size(); j++) {
                if (item.id.equals(mList.get(j).id)) {
                    in = true;
                    break;
                }
            }

            if (!in) {
                al.add(item);
            }

        }

        if (al.size() == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            mList.addAll(al);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the three views found when a row is first inflated, and is attached to the row as its
     * tag.
     */
    static class ViewHolder {
        TextView ljmc;
        TextView ycljmc;
        TextView ycbh;

    }
}
