/*
 * Shows vehicle series rows with an image, a series name and a guide price, using a ViewHolder
 * kept in the view tag for recycled rows. The list can be replaced by reference or extended by
 * addAndNotify, which appends only vehicles whose id is not already present and shows a toast when
 * none are new.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarVehicleList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CarVehicle2SeriesListAdapter extends BaseAdapter {
    private Context mContext;

    private List<CarVehicleList> vehicleList;

    public CarVehicle2SeriesListAdapter(Context context, List<CarVehicleList> list) {
        super();
        mContext = context;
        vehicleList = list;
    }

    @Override
    public int getCount() {
        return vehicleList == null ? 0 : vehicleList.size();
    }

    @Override
    public CarVehicleList getItem(int position) {
        // Returns null for a null list; getCount returns 0 in that case, so getView normally does
        // not reach it.
        if (vehicleList == null) {
            return null;
        }
        return vehicleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_new_recommend_list, null);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_carIcon = (ImageView) convertView.findViewById(R.id.iv_carIcon);
            mViewHolder.tv_carBrand = (TextView) convertView.findViewById(R.id.tv_carBrand);
            mViewHolder.tv_carPrice = (TextView) convertView.findViewById(R.id.tv_carPrice);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        CarVehicleList item = getItem(position);
        if (item != null) {
            mViewHolder.tv_carBrand.setText(item.getVehicles());
            // The guide price is shown as the text the item supplies, with no unit added.
            mViewHolder.tv_carPrice.setText(item.getGuidePrice());
            ImageUtils.displayImage(mContext, item.getCarImage(), mViewHolder.iv_carIcon, R.drawable.circlebk,
                    R.drawable.circlebk);
        }
        return convertView;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up on the next redraw.
     */
    public void notifyDataSetChanged(ArrayList<CarVehicleList> list) {
        vehicleList = null;
        vehicleList = list;
        notifyDataSetChanged();
    }

    /**
     * 增加新数据并刷新
     * 
     * @param newList
     */
    public void addAndNotify(ArrayList<CarVehicleList> newList) {
        // Only null returns silently; an empty page leaves temp empty and reaches the toast below.
        if (newList == null) {
            return;
        }
        ArrayList<CarVehicleList> temp = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            CarVehicleList vehicle = newList.get(i);
            boolean exist = false;
            // Each incoming vehicle is compared by id with equals against every current entry.
            for (int j = 0; j < vehicleList.size(); j++) {
                if ((vehicle.getId()).equals(vehicleList.get(j).getId())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                temp.add(vehicle);
            }
        }

        // Shown once when the page adds nothing, including an empty page; nothing is appended
        // then.
        if (temp.size() == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
            return;
        }
        vehicleList.addAll(temp);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView iv_carIcon;
        TextView tv_carBrand;
        TextView tv_carPrice;
    }
}
