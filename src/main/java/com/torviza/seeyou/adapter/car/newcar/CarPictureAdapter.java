/*
 * Shows one small picture per grid cell, keeping a ViewHolder in the view tag so recycled cells
 * reuse their ImageView without another findViewById lookup.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarPictureList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

public class CarPictureAdapter extends BaseAdapter {
    private List<CarPictureList> pictureLists;
    private Context mContext;
    
    public CarPictureAdapter(Context mContext,List<CarPictureList> pictureLists){
        this.mContext = mContext;
        this.pictureLists = pictureLists;
        
    }

    @Override
    public int getCount() {
        return pictureLists == null ? 0 : pictureLists.size();
    }

    @Override
    public CarPictureList getItem(int position) {
        // Indexes the list directly; getCount returns 0 for a null list, so no positions are
        // requested then.
        return pictureLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_grid_car_image, null);
            holder.iv_plate = (ImageView) convertView.findViewById(R.id.iv_plate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarPictureList item = getItem(position);
        // The small image URL is loaded into the cell, with circlebk passed in both drawable
        // slots.
        ImageUtils.displayImage(mContext, item.getSmallImage(), holder.iv_plate, R.drawable.circlebk,
                R.drawable.circlebk);
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_plate;
    }

}
