/*
 * Lists Baidu map POI results by address and marks one row with a selected icon. getView builds
 * each row and compares its position with mSelect. clearSelection sets which position carries the
 * mark, and mSelect starts at 0, so the first row is marked until it is changed.
 */
package com.torviza.seeyou.adapter.rongyunadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.IBaseAdapter;

import java.util.List;

public class PlaceListAdapter extends IBaseAdapter {

    private int mSelect = 0;

    public PlaceListAdapter(Context mContext,
                            LayoutInflater mInflater, List<PoiInfo> mData) {
        super(mContext, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflateView(R.layout.item_poinfo);
        TextView tv_item_poinfo = ((TextView) convertView.findViewById(R.id.tv_item_poinfo));
        tv_item_poinfo.setText(((PoiInfo) getItem(position)).getAddress());
        if (position == mSelect) {
            // The selected icon sits at the right end of the address text; other rows set no
            // compound drawables at all.
            tv_item_poinfo.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.payment_selected), null);
        } else {
            tv_item_poinfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return convertView;
    }

    /**
     * Only records the new position; the list must be redrawn for the mark to move.
     */
    public void clearSelection(int position) {
        mSelect = position;
    }

}
