/*
 * Binds car-brand rows to an indexed list, with a letter header above the first row of each group.
 * getAlpha gives each row's group from the first letter of getPycx, uppercased, or '#' for
 * anything else. getView asks getPositionForSection whether the current row is the first in its
 * group, and only that row shows the header. Rows are recycled through a ViewHolder tag, and logos
 * come from a fixed photo URL prefix plus getScwz.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.CarJyBrandsList;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;

import java.util.List;

public class CarJyBrandsAdapter extends BaseAdapter implements SectionIndexer {

    private List<CarJyBrandsList> list = null;
    private Context mContext;


    public CarJyBrandsAdapter(Context mContext, List<CarJyBrandsList> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The list is replaced by reference and the view refreshes. addLists later appends to this
     * same object.
     */
    public void updateListView(List<CarJyBrandsList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    /**
     * Unlike getCount, this reads the list directly, so a position outside it throws.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    public static int Mcount;

    public long getItemId(int position) {
        return position;
    }

    /**
     * Header visibility is set on both branches, so a recycled row that once opened a group does
     * not keep a stale header.
     */
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_car_jy_brands
                    , null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Example: sort fields 'audi', 'acura', 'bmw'. Row 0 is the first in group 'A' and shows
        // header A. Row 1 is also in 'A' but is not first, so its header is hidden. Row 2 is the
        // first in 'B' and shows header B.
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);

            String catalog;
            if (!StringUtils.isEmpty(list.get(position).getPycx())) {

                // The header text uses the group label, so "3M" shows '#', matching its group.
                catalog = getAlpha(list.get(position).getPycx());
            } else {
                catalog = "#";
            }

            viewHolder.tvLetter.setText(catalog);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getPpmc());
        // The logo address is the prefix plus getScwz, with the default user image passed for both
        // drawable arguments.
        ImageUtils.displayImage(mContext,
                "http://pj.autoparts.example/jydataweb/showPhoto.do?photoUrl=" + this.list.get(position).getScwz()
                , viewHolder.imageView1, R.drawable.user_default_image,
                R.drawable.user_default_image
        );
        return view;
    }

    /**
     * Returns the group label as a char code, such as 66 for 'B' or 35 for '#'.
     */
    public int getSectionForPosition(int position) {
        return getAlpha(list.get(position).getPycx()).charAt(0);
    }


    /**
     * The scan costs linear time on every call, and getView calls it once per bound row.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getAlpha(list.get(i).getPycx());
            char firstChar = sortStr.charAt(0);

            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Holds the header, title and logo views of a row, and is stored as the row tag.
     */
    final static class ViewHolder {
        private TextView tvLetter;
        private TextView tvTitle;
        private ImageView imageView1;


    }


    /**
     * Trims before taking the first character, and folds lower case, so ' bmw' gives 'B'.
     * Non-ASCII letters, digits and empty input all give '#'.
     */
    private String getAlpha(String str) {
        if (StringUtils.isEmpty(str)) {
            return "#";
        } else {
            // 把首字母转为大写
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            // 判断首字母是否为字母
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

    }


    /**
     * This appends in place without notifying, so the caller must refresh. The new rows are not
     * sorted into existing groups.
     */
    public void addLists(List<CarJyBrandsList> lis) {

        this.list.addAll(lis);
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
