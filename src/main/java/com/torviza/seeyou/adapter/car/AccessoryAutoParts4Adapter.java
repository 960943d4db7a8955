/*
 * Shows each CarSeriesDetailInfo entry as a title-only row of the shared item_accessory_auto_parts
 * layout, with its round image hidden. A null list is treated as empty, and recycled views reuse
 * the ViewHolders object in their tag instead of looking up views again. The list is kept by
 * reference, so the caller must call notifyDataSetChanged after changing it.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.CarSeriesDetailInfo;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.List;

public class AccessoryAutoParts4Adapter extends BaseAdapter {

    private List<CarSeriesDetailInfo> mCarSeriesDetailList;

    private Context mContext;

    public AccessoryAutoParts4Adapter(Context context, List<CarSeriesDetailInfo> carSeriesDetailList) {
        this.mContext = context;
        this.mCarSeriesDetailList = carSeriesDetailList;
    }

    @Override
    public int getCount() {
        return mCarSeriesDetailList == null ? 0 : mCarSeriesDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        // Null when no list was given; otherwise the entry at that position.
        return mCarSeriesDetailList == null ? null : mCarSeriesDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolders holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_accessory_auto_parts, null);
            holder = new ViewHolders();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.headler = (CircularImage) view.findViewById(R.id.headler);
            view.setTag(holder);
        } else {
            holder = (ViewHolders) view.getTag();
        }

        // Hidden on every bind, since the same layout shows a logo in the brand adapter.
        holder.headler.setVisibility(View.GONE);
        CarSeriesDetailInfo carSeriesDetailInfo = mCarSeriesDetailList.get(position);
        // The title comes from the public clzlmc field.
        holder.title.setText(carSeriesDetailInfo.clzlmc);
        return view;
    }

    class ViewHolders {
        TextView title;
        CircularImage headler;
    }
}
