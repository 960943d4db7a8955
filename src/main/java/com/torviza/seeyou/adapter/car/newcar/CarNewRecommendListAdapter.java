/*
 * Feeds a ListView with one title row followed by one row per recommended car. getCount adds a
 * slot for the title, getItemViewType marks position 0 as the title type, and getItem shifts every
 * later position back by one to index the list. getView picks a layout and a matching ViewHolder
 * by view type. The list can be swapped with notifyDataSetChanged(list) or extended with
 * addAndNotify, which keeps only entries whose id is not already present; both trigger a redraw.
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
import com.torviza.seeyou.been.newCar.RecommendInfoList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CarNewRecommendListAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType; they must stay between 0 and getViewTypeCount() -
     * 1, which is 1 here.
     */
    private static final int NEWCARTYPE_NEWCAR =0;
    private static final int NEWCARTYPE_NORMAL =1;

    public Context mContext;

    private List<RecommendInfoList> mList;

    public CarNewRecommendListAdapter(Context context, List<RecommendInfoList> list) {
        super();
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // position 0 is the title row, the items follow it
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public RecommendInfoList getItem(int position) {
        // The title row has no backing item, so it yields null; every other position p maps to
        // list index p - 1, e.g. position 3 reads index 2.
        if (position == 0) return null;
        return mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Branching on view type means the list only hands back a recycled title view for the
        // title row and an item view for item rows, so the getTag casts below get the holder class
        // they expect.
        int type = getItemViewType(position);
        switch ((type)){
            case NEWCARTYPE_NEWCAR:
                ViewHolderTitle mViewHolderTitle;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_newcar_title, null);
                    mViewHolderTitle = new ViewHolderTitle();
                    mViewHolderTitle.tv_title_type = (TextView) convertView.findViewById(R.id.tv_title_type);
                    convertView.setTag(mViewHolderTitle);
                } else {
                    mViewHolderTitle = (ViewHolderTitle) convertView.getTag();
                }

                // The title text comes from a fixed string resource and does not depend on the
                // data.
                mViewHolderTitle.tv_title_type.setText(mContext.getResources().getString(R.string.prompt_003));

                break;
            case NEWCARTYPE_NORMAL:
                ViewHolder mViewHolder;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_car_new_market, null);
                    mViewHolder = new ViewHolder();
                    mViewHolder.iv_carIcon = (ImageView) convertView.findViewById(R.id.iv_carIcon);
                    mViewHolder.tv_carBrand = (TextView) convertView.findViewById(R.id.tv_carBrand);
                    mViewHolder.tv_carPrice = (TextView) convertView.findViewById(R.id.tv_carPrice);
                    mViewHolder.tv_marker_time =  (TextView) convertView.findViewById(R.id.tv_marker_time);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }
                RecommendInfoList item = getItem(position);
                // getItem returns null only for position 0, which takes the title branch, so this
                // check only skips a null element stored in the list itself.
                if (item != null) {
                    mViewHolder.tv_carBrand.setText(item.getBrandType()+" - "+item.getVehiclesName());
                    // The guide price is turned into text with String.valueOf and followed by the
                    // 万 unit.
                    mViewHolder.tv_carPrice.setText(String.valueOf(item.getGuideprice())+"万");
                    mViewHolder.tv_carPrice.setTextColor(mContext.getResources().getColor(R.color.text_oranges));
                    mViewHolder.tv_marker_time.setText(mContext.getString(R.string.ingTime_0105) + "：" + item.getTimeToMarket());
                    ImageUtils.displayImage(mContext,item.getCarimage(),mViewHolder.iv_carIcon,R.drawable.circlebk,R.drawable.circlebk);
                }

        }
        return convertView;
    }

    /**
     * 刷新更新数据
     *
     * @param list
     */
    public void notifyDataSetChanged(List<RecommendInfoList> list) {
        // The caller's list is kept by reference, so later changes the caller makes to it show up
        // here on the next redraw.
        mList = null;
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 增加新数据并刷新
     *
     * @param newList
     */
    public void addAndNotify(ArrayList<RecommendInfoList> newList) {
        // A null page is ignored; an empty page falls through and returns at the size check below.
        if (newList == null) {
            return;
        }
        ArrayList<RecommendInfoList> temp = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            RecommendInfoList recommend = newList.get(i);
            boolean exist = false;
            // Each incoming entry is compared by id with equals against every current entry, and
            // the toast fires once per duplicate found, so a page holding three known ids shows
            // three toasts.
            for (int j = 0; j < mList.size(); j++) {
                if ((recommend.getId()).equals(mList.get(j).getId())) {
                    exist = true;
                    Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            if (!exist) {
                temp.add(recommend);
            }
        }

        // The adapter is only redrawn when at least one new entry was appended.
        if (temp.size() == 0) {
            return;
        }
        mList.addAll(temp);
        notifyDataSetChanged();
    }

    class ViewHolderTitle {
        TextView tv_title_type;
    }
    class ViewHolder {
        ImageView iv_carIcon;
        TextView tv_carBrand;
        TextView tv_carPrice;
        TextView tv_marker_time;

    }


    /**
     * Two layouts are used: the title row and the car row.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return NEWCARTYPE_NEWCAR;
        return NEWCARTYPE_NORMAL;
    }
    
}
