/*
 * Shows ChoiceAttrInfo rows with a check image and keeps their checked state in mImage_bs, a
 * vector of flags indexed by position. Clicks go through changeState, which flips flags either
 * independently or one at a time and then redraws. getView reads the flags, records the photo URL
 * of each checked row in mCheckStringHashMap and posts a CarChoiceMatchType.ListBean on the
 * default EventBus for every checked row it binds. While no flag is set, row 0 is drawn checked
 * and posted as the default choice.
 */
package com.torviza.seeyou.adapter.netcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.buycar.CarChoiceMatchType;
import com.torviza.seeyou.been.newCar.buycar.ChoiceAttrInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class ChoiceAttrTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChoiceAttrInfo> mList;
    /**
     * Maps position to photo URL for checked rows; entries are added and removed in getView, so it
     * reflects only rows bound since the last state change.
     */
    private final HashMap<Integer, String> mCheckStringHashMap;
    public Vector<Boolean> mImage_bs = new Vector<Boolean>();
    private boolean multiChoose;
    /**
     * Last row toggled in single-choice mode; -1 until the first changeState call.
     */
    private int lastPosition = -1;

    public ChoiceAttrTypeAdapter(Context mContext, List<ChoiceAttrInfo> mList, boolean multiChoose) {
        this.mContext = mContext;
        this.mList = mList;
        this.multiChoose = multiChoose;
        mCheckStringHashMap = new HashMap<>();
        // Flags start false, so nothing is checked and row 0 acts as the default on first display.
        if (mList != null) {
            for (int i = 0; i <= mList.size(); i++) {
                mImage_bs.add(false);
            }
        }
    }

    public HashMap<Integer, String> getCheckStringHashMap() {
        return mCheckStringHashMap;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_choice_attr, null);
            holder = new ViewHolder();
            holder.iv_photo = convertView.findViewById(R.id.iv_photo);
            holder.tv_attr_name = convertView.findViewById(R.id.tv_attr_name);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.chechbox = (CheckBox) convertView.findViewById(R.id.chechbox);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChoiceAttrInfo item = getItem(position);
        String attrName = item.getAttrName();
        String photoUrl = item.getPhotoUrl();
        float price = item.getPrice();
        String id = item.getId();

        // Row 0 is drawn checked and posts its item on EventBus every time it is bound while no
        // row is checked.
        if (position == 0 && !mImage_bs.contains(true)) {
            holder.iv_check.setImageResource(R.drawable.checkbox_bleck_press);
            final CarChoiceMatchType.ListBean listBean = new CarChoiceMatchType.ListBean();
            listBean.setName(attrName);
            listBean.setImgUrl(photoUrl);
            listBean.setPrice(price);
            listBean.setId(id);
            EventBus.getDefault().post(listBean);
        }

        // elementAt throws for a position past the end of the vector, so mImage_bs needs an entry
        // for each row; it is sized only in the constructor.
        if (mImage_bs.elementAt(position)) {
            mCheckStringHashMap.put(position, photoUrl);
            holder.iv_check.setImageResource(R.drawable.checkbox_bleck_press);
            final CarChoiceMatchType.ListBean listBean = new CarChoiceMatchType.ListBean();
            listBean.setName(attrName);
            listBean.setImgUrl(photoUrl);
            listBean.setPrice(price);
            listBean.setId(id);
            EventBus.getDefault().post(listBean);
        } else {
            if (mCheckStringHashMap != null && mCheckStringHashMap.size() != 0) {
                mCheckStringHashMap.remove(position);
            }
            // Skipping the gray image for row 0 while nothing is checked keeps the checked image
            // set above; without this test the default row would be redrawn as unchecked.
            if (position != 0 || mImage_bs.contains(true)) {
                holder.iv_check.setImageResource(R.drawable.checkbox_gray_normal);
            }
        }

        Glide.with(mContext).load(photoUrl).into(holder.iv_photo);
        holder.tv_attr_name.setText(attrName);
        holder.tv_price.setText("￥" + price + "元");
        return convertView;
    }

    /**
     * In multi-choice mode each call flips one flag. In single-choice mode the previous row is
     * cleared first: with lastPosition 2, a click on 5 clears row 2 and checks row 5. A second
     * click on 5 clears it and then flips it back to true, so a row stays checked when tapped
     * again.
     */
    public void changeState(final int position) {
        if (multiChoose) {
            mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
        } else {
            if (lastPosition != -1) {
                mImage_bs.setElementAt(false, lastPosition);
            }
            mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
            lastPosition = position;
        }
        // The redraw calls getView for the visible rows, which updates the map and posts the
        // events.
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_photo;
        TextView tv_attr_name;
        TextView tv_price;
        CheckBox chechbox;
        ImageView iv_check;
    }


}
