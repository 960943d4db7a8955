/*
 * Binds a list of CarChoiceMatchType.ListBean rows into an AdapterView, one inflated
 * item_car_choice_match_type row each, and reuses rows through a ViewHolder stored in the view's
 * tag. Each row shows the bean's image through Glide, its name, a status label and a price string.
 * The label and price depend on the bean's type and choice flag. The list can be swapped with
 * setListData and the selection map is exposed to callers, but nothing in this class writes to
 * either map.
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
import com.torviza.seeyou.been.newCar.buycar.CarChoiceMatchType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarChoiceMatchTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarChoiceMatchType.ListBean> mList;
    private Map<String, Boolean> isCheckMap = new HashMap<>();
    /**
     * Handed out by getSelectedMap; this class only creates it, so any entries come from callers.
     */
    private Map<String, CarChoiceMatchType.ListBean> selectedMap = new HashMap<>();

    public CarChoiceMatchTypeAdapter(Context mContext, List<CarChoiceMatchType.ListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the adapter's own map instance, so a change made by one caller is seen by every
     * later caller.
     */
    public Map<String, CarChoiceMatchType.ListBean> getSelectedMap() {
        return selectedMap;
    }

    @Override
    public CarChoiceMatchType.ListBean getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged is called.
     */
    public void setListData(List<CarChoiceMatchType.ListBean> mList) {
        this.mList = mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are cached in a ViewHolder on the tag; later binds reuse them
        // without findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_choice_match_type, null);
            holder = new ViewHolder();
            holder.iv_car_photo = convertView.findViewById(R.id.iv_car_photo);
            holder.tv_car_type = convertView.findViewById(R.id.tv_car_type);
            holder.tv_attr_type = convertView.findViewById(R.id.tv_attr_type);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns null only when the list is null, and getCount is then 0, so no row is
        // requested in that case.
        CarChoiceMatchType.ListBean listBean = getItem(position);
        String imgUrl = listBean.getImgUrl();
        String name = listBean.getName();
        float price = listBean.getPrice();
        String type = listBean.getType();
        boolean isCheck = listBean.isChoice();
        // Rows of type "match" show 已选 with the real price when chosen and 未选 with ￥0元 otherwise;
        // every other type is labelled 基础配置 with its price. A price of 12.5 prints as ￥12.5元, and
        // 12 prints as ￥12.0元 because float concatenation keeps one decimal.
        if ("match".equals(type)) {
            if (isCheck) {
                holder.tv_attr_type.setText("已选");
                holder.tv_price.setText("￥" + price + "元");
            } else {
                holder.tv_attr_type.setText("未选");
                holder.tv_price.setText("￥0元");
            }
        } else {
            holder.tv_attr_type.setText("基础配置");
            holder.tv_price.setText("￥" + price + "元");
        }
        // Both branches set visibility because the row may be recycled from another position; row
        // 0 hides tv_click and every other row shows it.
        if (position == 0) {
            holder.tv_click.setVisibility(View.GONE);
        } else {
            holder.tv_click.setVisibility(View.VISIBLE);
        }

        Glide.with(mContext).load(imgUrl).into(holder.iv_car_photo);
        holder.tv_car_type.setText(name);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_car_photo;
        TextView tv_car_type;
        TextView tv_attr_type;
        TextView tv_price;
        TextView tv_click;
    }

}
