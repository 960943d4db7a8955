/*
 * Turns a fixed array of titles into a horizontal row of items, one of which setSelectIndex can
 * highlight. The highlighted item has its icon container selected and white text; the rest are
 * unselected with black text. When the driver flag is set, no item is highlighted, whatever the
 * index.
 */
package com.torviza.seeyou.adapter.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;

public class MapDistanceHorizontalListViewAdapter extends BaseAdapter {

    private String[] mTitles;
    private Context mContext;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectIndex is called.
     */
    private int selectIndex = -1;
    private boolean isDriverType = false;

    public MapDistanceHorizontalListViewAdapter(Context context, String[] titles) {
        this.mTitles = titles;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The row count is the title array length; a null array throws here.
        return mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data objects; getView uses only the position and the title array.
        return null;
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
            convertView = View.inflate(mContext, R.layout.item_horizontal_distance_list,
                    null);
            holder.mImage = (ImageView) convertView
                    .findViewById(R.id.img_list_item);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.tv_list_item);
            holder.rl_icon = (RelativeLayout) convertView.findViewById(R.id.rl_icon);
            holder.ll_distance_view = (LinearLayout) convertView.findViewById(R.id.ll_distance_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the selection and the colour explicitly, because a recycled row keeps
        // the look of the position it last showed.
        if (isDriverType) {
            holder.rl_icon.setSelected(false);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        } else {
            if (position == selectIndex) {
                holder.rl_icon.setSelected(true);
                holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.rl_icon.setSelected(false);
                holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
            }
        }
        holder.mTitle.setText(mTitles[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView mImage;
        TextView mTitle;
        RelativeLayout rl_icon;
        LinearLayout ll_distance_view;
    }

    /**
     * Stores the index and the flag together, then refreshes so the highlight is redrawn at once.
     */
    public void setSelectIndex(int i, boolean isDriver) {
        selectIndex = i;
        isDriverType = isDriver;
        notifyDataSetChanged();
    }

}
