/*
 * Shows a list of strings, one per row, by writing each string into the tv_title text of an
 * item_choice_info layout. A null list yields zero rows.
 */
package com.torviza.seeyou.adapter.netcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;

import java.util.ArrayList;

/**
 * 选择列表适配器，每行一个选项
 */
public class ChoiceInfoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList;

    public ChoiceInfoAdapter(Context mContext, ArrayList<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled row is offered. A reused row just has its
        // title replaced, which is enough because the title is the only value bound.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_choice_info, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position));
        return convertView;
    }
}
