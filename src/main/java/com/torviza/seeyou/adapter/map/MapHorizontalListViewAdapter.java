/*
 * Turns parallel arrays of titles and drawable ids into a horizontal list and marks one position
 * as selected. On every bind, each row's icon is rebuilt from its drawable id as a fixed-size
 * bitmap thumbnail. setSelectIndex only stores the index; the highlight changes once the caller
 * refreshes the list.
 */
package com.torviza.seeyou.adapter.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.BitmapUtil;

public class MapHorizontalListViewAdapter extends BaseAdapter {

    private int[] mIconIDs;
    private String[] mTitles;
    private Context mContext;
    private int selectIndex = -1;

    public MapHorizontalListViewAdapter(Context context, String[] titles,
                                        int[] iconResIds) {
        this.mIconIDs = iconResIds;
        this.mTitles = titles;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The row count comes from the icon array, so the title array must be at least as long, or
        // mTitles[position] throws.
        return mIconIDs.length;
    }

    @Override
    public Object getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.item_horizontal_list,
                    null);
            holder.mImage = (ImageView) convertView
                    .findViewById(R.id.img_list_item);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.tv_list_item);
            holder.rl_icon = (RelativeLayout) convertView.findViewById(R.id.rl_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Selection is set in both branches because a recycled row keeps the state of the row it
        // last showed.
        if (position == selectIndex) {
            holder.rl_icon.setSelected(true);
        } else {
            holder.rl_icon.setSelected(false);
        }
        holder.mTitle.setText(mTitles[position]);
        // A new thumbnail bitmap is made on every call, recycled rows included.
        Bitmap bm = getPropThumnail(mIconIDs[position]);
        holder.mImage.setImageBitmap(bm);
        return convertView;
    }

    static class ViewHolder {
        ImageView mImage;
        TextView mTitle;
        RelativeLayout rl_icon;
    }

    /**
     * 根据Id获取缩略图
     */
    private Bitmap getPropThumnail(int id) {
        // Converts the drawable to a bitmap, then ThumbnailUtils.extractThumbnail scales and
        // centre-crops it to the default thumbnail dimensions; a null bitmap is returned as is.
        Drawable d = mContext.getResources().getDrawable(id);
        Bitmap b = BitmapUtil.drawableToBitmap(d);
        // Width uses getDimensionPixelOffset, which truncates, while height uses
        // getDimensionPixelSize, which rounds and keeps any non-zero size at least 1 pixel.
        int w = mContext.getResources().getDimensionPixelOffset(
                R.dimen.thumnail_default_width);
        int h = mContext.getResources().getDimensionPixelSize(
                R.dimen.thumnail_default_height);
        if (b != null) {
            b = ThumbnailUtils.extractThumbnail(b, w, h);
        }
        return b;
    }

    public void setSelectIndex(int i) {
        selectIndex = i;
    }

}
