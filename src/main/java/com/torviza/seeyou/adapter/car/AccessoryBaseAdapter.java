/*
 * Shows first-level accessory categories as rows of text. The row at selectItem gets a white
 * background and the rest use the page color, so the chosen category stands out. The list must not
 * be null.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.accessory.FristAccessoryInfo;

import java.util.ArrayList;

/**
 * 配件一级目录，选中项用白底标出
 */
public class AccessoryBaseAdapter<T extends FristAccessoryInfo> extends BaseAdapter {

    private Context mContext;
    private ArrayList<T> mList;
    /**
     * This defaults to 0, so the first row is highlighted until setSelectItem is called.
     */
    private int selectItem;

    public AccessoryBaseAdapter(Context context, ArrayList<T> list) {
        mContext = context;
        mList = list;
    }

    public void setSelectItem(int selectItem) {
        // This does not redraw; the caller must refresh the adapter.
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_menu_frist, null);
        }
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        tv_content.setText(mList.get(position).ljzmc);
        // Both branches set the background, so a recycled row never keeps an old highlight.
        convertView.setBackgroundResource(position == selectItem ? R.color.white : R.color.page_bg);
        return convertView;
    }
}
