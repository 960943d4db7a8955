/*
 * Shows car brands as rows with the brand name at 14sp and a logo fetched from a fixed photo URL
 * prefix plus the row's getScwz value. getView and getDropDownView produce the same row, and rows
 * are recycled through a ViewHolder tag. Each row belongs to a group labelled by the uppercased
 * first letter of getPycx, or '#' for anything else. getSectionForPosition and
 * getPositionForSection convert between rows and groups by scanning the list from the start.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.util.TypedValue;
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

public class CarByBrandsAdapter extends BaseAdapter implements SectionIndexer {

    private List<CarJyBrandsList> list = null;
    private Context mContext;


    public CarByBrandsAdapter(Context mContext, List<CarJyBrandsList> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The list is swapped by reference and the view refreshes. addLists later appends to this same
     * list object.
     */
    public void updateListView(List<CarJyBrandsList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        // The list must be non-null here, whether it was set by the constructor or by
        // updateListView.
        return this.list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public static int Mcount;
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_by_brands_spinner
                    , null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The section is a char code such as 65 for 'A'. Comparing the position with the group's
        // first row tells whether this row opens its group.
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.GONE);

            String catalog;
            if (!StringUtils.isEmpty(list.get(position).getPycx())) {

                catalog = String.valueOf(list.get(position).getPycx().charAt(0)).toUpperCase();
            } else {
                catalog = "#";
            }

            viewHolder.tvLetter.setText(catalog);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        // The text size is set on every bind, so a recycled row always shows 14sp whatever the
        // layout sets.
        viewHolder.tvTitle.setText(this.list.get(position).getPpmc());
        viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The logo address is the fixed prefix plus getScwz, with the default user image passed
        // for both drawable arguments.
        ImageUtils.displayImage(mContext,
                "http://pj.autoparts.example/jydataweb/showPhoto.do?photoUrl=" + this.list.get(position).getScwz()
                , viewHolder.imageView1, R.drawable.user_default_image,
                R.drawable.user_default_image
        );
        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view shown in the closed spinner is built the same way as a drop-down row. A null
        // parent is passed, and inflation already uses no parent.
        return getDropDownView(position, convertView, null);
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Example: sort fields 'audi', 'acura', 'bmw' put rows 0 and 1 in group 65 ('A') and row 2 in
     * group 66 ('B'). Section 65 returns 0 and section 66 returns 2. Each call is a linear scan.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {


        // Returns the first row of the group, or -1 if no row belongs to it.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getAlpha(list.get(i).getPycx());
            char firstChar = sortStr.charAt(0);

            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A position outside the list throws from list.get.
        return getAlpha(list.get(position).getPycx()).charAt(0);
    }

    /**
     * Leading spaces are trimmed before the first character is taken. Empty input, digits, symbols
     * and non-ASCII letters all give '#'.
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
     * This appends in place with no notifyDataSetChanged call, so the caller must refresh the
     * view. New rows are not sorted into their groups.
     */
    public void addLists(List<CarJyBrandsList> lis) {

        this.list.addAll(lis);
    }


    /**
     * Caches the three child views of a row, and is stored as the row tag.
     */
    final static class ViewHolder {
        private TextView tvLetter;
        private TextView tvTitle;
        private ImageView imageView1;


    }
}
