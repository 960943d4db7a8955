/*
 * Shows each CarTypeList entry as a row of the shared item_accessory_auto_parts layout, with only
 * the title filled and the round image hidden. A null list gives an empty list view, and rows are
 * recycled through a ViewHolders object stored as the view's tag.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.CarTypeList;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.List;

public class AccessoryAutoParts2Adapter extends BaseAdapter {

    /**
     * Kept by reference; after the caller changes it, notifyDataSetChanged must be called for the
     * list view to show the change.
     */
    private List<CarTypeList> carSeriesList;

    private Context mContext;

    public AccessoryAutoParts2Adapter(Context context, List<CarTypeList> carSeriesList) {
        this.mContext = context;
        this.carSeriesList = carSeriesList;
    }

    @Override
    public int getCount() {
        return carSeriesList == null ? 0 : carSeriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return carSeriesList == null ? null : carSeriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with an item if the list is reordered.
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

        // The image is hidden on every bind because the brand adapter uses the same layout and
        // shows a logo in this slot.
        holder.headler.setVisibility(View.GONE);
        CarTypeList carType = carSeriesList.get(position);
        // The row title is the entry's getCxmc value.
        holder.title.setText(carType.getCxmc());
        return view;
    }

    class ViewHolders {
        TextView title;
        CircularImage headler;
    }
}
