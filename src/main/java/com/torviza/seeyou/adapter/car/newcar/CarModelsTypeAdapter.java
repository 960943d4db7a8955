/*
 * Lists car models with a name, the raw guide price and a formatted price. Data is swapped with
 * notifyDataSetChanged(list) or extended with addAndNotify, which skips models whose id is already
 * shown and toasts when a batch adds nothing. Rows reuse their child views through a ViewHolder
 * kept in the view's tag.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarModelsList;

import java.util.ArrayList;
import java.util.List;

public class CarModelsTypeAdapter extends BaseAdapter {

    public Context mContext;
    public List<CarModelsList> mList;

    public CarModelsTypeAdapter(Context context, List<CarModelsList> mList) {
        super();
        mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public CarModelsList getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_models_type, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_carName = (TextView) convertView.findViewById(R.id.tv_carName);
            viewHolder.tv_guidePrice = (TextView) convertView.findViewById(R.id.tv_guidePrice);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarModelsList carModelsList = getItem(i);
        // A null entry leaves a recycled row showing whatever it held before.
        if (carModelsList != null) {
            viewHolder.tv_carName.setText(carModelsList.getName());
            viewHolder.tv_guidePrice.setText(String.valueOf(carModelsList.getGuidePrice()));
            // Same guide price as the line above, with the currency sign and the 万 suffix: 12.5
            // becomes ￥12.5万.
            viewHolder.tv_price.setText("￥" + String.valueOf(carModelsList.getGuidePrice()) + "万");
            viewHolder.tv_price.setTextColor(mContext.getResources().getColor(R.color.text_oranges));
        }
        return convertView;
    }

    public void notifyDataSetChanged(List<CarModelsList> list) {
        this.mList = null;
        this.mList = list;
        notifyDataSetChanged();
    }

    public void addAndNotify(ArrayList<CarModelsList> list) {
        // A null batch returns quietly, without the toast.
        if (list == null) {
            return;
        }
        ArrayList<CarModelsList> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CarModelsList carModelsList = list.get(i);
            boolean contain = false;
            // Example: with shown ids [1,2] and incoming [2,3], only id 3 is kept.
            for (int j = 0; j < mList.size(); j++) {
                // The cast requires the held list to be an ArrayList, and getId() must not return
                // null.
                if (carModelsList.getId().equals(((ArrayList<CarModelsList>) mList).get(j).getId())) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                tempList.add(carModelsList);
            }
        }

        if (tempList.size() == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
            return;
        }
        // mList must accept additions; a fixed-size list passed in earlier would throw here.
        mList.addAll(tempList);
        notifyDataSetChanged();
    }


    class ViewHolder {
        public TextView tv_carName;
        public TextView tv_guidePrice;
        public TextView tv_price;
    }
}
