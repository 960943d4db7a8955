/*
 * Shows each CarSeriesInfo entry as a title-only row of the shared item_accessory_auto_parts
 * layout, with its round image hidden. A null list gives zero rows, and recycled views reuse the
 * ViewHolders object kept in their tag, so findViewById runs only when a view is first inflated.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.CarSeriesInfo;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.List;

public class AccessoryAutoParts3Adapter extends BaseAdapter {

    /**
     * Kept by reference and never copied; a null value is reported as an empty list.
     */
    private List<CarSeriesInfo> mCarcarModelList;

    private Context mContext;

    public AccessoryAutoParts3Adapter(Context context, List<CarSeriesInfo> carModelList) {
        this.mContext = context;
        this.mCarcarModelList = carModelList;
    }

    @Override
    public int getCount() {
        return mCarcarModelList == null ? 0 : mCarcarModelList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position when no list was given.
        return mCarcarModelList == null ? null : mCarcarModelList.get(i);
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

        // Hidden on every bind, because the layout is shared with the brand adapter, which shows a
        // logo here.
        holder.headler.setVisibility(View.GONE);
        CarSeriesInfo carSeriesInfo = mCarcarModelList.get(position);
        // The title comes straight from the public zbmc field.
        holder.title.setText(carSeriesInfo.zbmc);
        return view;
    }

    class ViewHolders {
        TextView title;
        CircularImage headler;
    }
}
