/*
 * Lists each chosen configuration on a booking list: an image loaded by Glide, a name and a price.
 * The row layout is shared with a choice list, and its click label is hidden here. A null list
 * shows as empty.
 */
package com.torviza.seeyou.adapter.netcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarPayConfigureInfo;

import java.util.List;

/**
 * 预定清单：所选的每项配置
 */
public class CarPayConfigurnAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarPayConfigureInfo.ListBean> mList;

    public CarPayConfigurnAdapter(Context mContext, List<CarPayConfigureInfo.ListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CarPayConfigureInfo.ListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_choice_match_type, null);
            // The label is hidden only at inflation, because a recycled row has already had it
            // hidden.
            convertView.findViewById(R.id.tv_click).setVisibility(View.GONE);
        }
        CarPayConfigureInfo.ListBean item = getItem(position);
        // Glide loads into the row's image view, so a recycled row shows the new item's picture,
        // not the old one.
        Glide.with(mContext).load(item.getImgUrl()).into((ImageView) convertView.findViewById(R.id.iv_car_photo));
        ((TextView) convertView.findViewById(R.id.tv_car_type)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + item.getPrice() + "元");
        return convertView;
    }
}
