/*
 * Renders ChoiceAttrInfo rows as single-selection items, each a fresh ChoiceListItemView filled
 * with the item's photo URL, name and price. Which row is checked is held only as the index
 * defItem: setDefSelect stores a new index and redraws the list, and getView checks the row whose
 * position matches.
 */
package com.torviza.seeyou.adapter.netcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.been.newCar.buycar.ChoiceAttrInfo;
import com.torviza.seeyou.view.recycleview.ChoiceListItemView;

import java.util.List;
import java.util.Vector;

public class ChoiceAttrType2Adapter extends BaseAdapter {
    private Context mContext;
    private List<ChoiceAttrInfo> mList;
    public Vector<Boolean> mImage_bs = new Vector<Boolean>();
    private boolean multiChoose;
    private int lastPosition = -1;
    /**
     * Index of the checked row; it starts at 0, so the first row shows as checked until
     * setDefSelect picks another.
     */
    private int defItem;

    public ChoiceAttrType2Adapter(Context mContext, List<ChoiceAttrInfo> mList, boolean multiChoose) {
        this.mContext = mContext;
        this.mList = mList;
        this.multiChoose = multiChoose;
    }

    public void setDefSelect(int defItem){
        this.defItem = defItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ChoiceAttrInfo getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so row 3 always has id 3.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceAttrInfo item = getItem(position);
        String attrName = item.getAttrName();
        String photoUrl = item.getPhotoUrl();
        float price = item.getPrice();

        // convertView is not reused: a new item view is built for every bind, so each row's state
        // comes wholly from the lines below.
        ChoiceListItemView view = new ChoiceListItemView(mContext,null);
        view.setPhoto(photoUrl);
        view.setAttrName(attrName);
        view.setPrice(price);
        if(position == defItem){
            view.setChecked(true);
        }else{
            view.setChecked(false);
        }

        return view;
    }

    class ViewHolder {
        ImageView iv_photo;
        TextView tv_attr_name;
        TextView tv_price;
        CheckBox chechbox;
        ImageView iv_check;
    }


}
