/*
 * Lists province names for the hometown picker and tracks one selected position. getView paints
 * that row white and every other row with the page background colour.
 */
package com.torviza.seeyou.adapter.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.hometown.Province;

import java.util.ArrayList;

/**
 * Province column of the hometown picker; the selected province is highlighted.
 */
public class UserInfoProvinceAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Province> mList;
    /**
     * Starts at 0, so the first province shows as selected until setSelectItem is called.
     */
    private int selectItem;

    public UserInfoProvinceAdapter(Context context, ArrayList<Province> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged afterwards for the
     * highlight to move. An index outside 0 to count-1 leaves no row highlighted.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must be non-null.
        return mList.size();
    }

    @Override
    public Province getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_child_view, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_content);
        tv.setText(getItem(position).province);
        // Example: after setSelectItem(2) and a refresh, row 2 gets white and rows 0, 1 and 3 get
        // page_bg. The background is set on every bind, so a recycled row drops an old highlight.
        convertView.setBackgroundResource(position == selectItem ? R.color.white : R.color.page_bg);
        return convertView;
    }
}
