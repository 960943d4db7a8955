/*
 * Shows hot entry words as grid cells, each showing the word's name. The list must not be null,
 * because the count is read straight from it.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.HotWordInfo;

import java.util.ArrayList;

/**
 * 热门词条
 */
public class HotEntryAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HotWordInfo> mList;

    public HotEntryAdapter(Context context, ArrayList<HotWordInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public HotWordInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are reused, and only the text changes for each position.
            convertView = View.inflate(mContext, R.layout.gv_item_hot_entry, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(mList.get(position).name);
        return convertView;
    }
}
