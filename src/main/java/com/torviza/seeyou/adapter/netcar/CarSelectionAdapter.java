/*
 * Shows a configuration's images as a vertical list, one ImageView per item with Glide loading
 * each URL. A null list shows as empty.
 */
package com.torviza.seeyou.adapter.netcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.been.newCar.buycar.CarChoiceMatchType;

import java.util.List;

/**
 * 配置的图片列表
 */
public class CarSelectionAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarChoiceMatchType.MatchBean.ImgListBean> mList;

    public CarSelectionAdapter(Context mContext, List<CarChoiceMatchType.MatchBean.ImgListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CarChoiceMatchType.MatchBean.ImgListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this adapter, so they are always ImageViews and the cast holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // Adjusting view bounds lets each image keep its aspect ratio instead of being
            // stretched to the row.
            imageView.setAdjustViewBounds(true);
        }
        // Loading into the reused view swaps its picture for the current position's image.
        Glide.with(mContext).load(getItem(position).getImgUrl()).into(imageView);
        return imageView;
    }
}
