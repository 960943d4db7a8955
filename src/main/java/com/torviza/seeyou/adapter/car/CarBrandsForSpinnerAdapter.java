/*
 * Supplies car-brand rows to a spinner, each with the brand name at 14sp and a logo. The logo
 * address is a fixed photo URL prefix followed by the row's getScwz value. The closed view and the
 * drop-down both come from getDropDownView, which reuses rows through a ViewHolder tag. Rows are
 * grouped by the uppercased first letter of getPycx, and anything that is not A to Z goes under
 * '#'. The SectionIndexer methods map between rows and these groups by scanning the list from the
 * top.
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

public class CarBrandsForSpinnerAdapter extends BaseAdapter implements SectionIndexer {

    private List<CarJyBrandsList> list = null;
    private Context mContext;


    public CarBrandsForSpinnerAdapter(Context mContext, List<CarJyBrandsList> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The list reference is replaced, not copied, so a later addLists appends to the list passed
     * here.
     */
    public void updateListView(List<CarJyBrandsList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public static int Mcount;

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_by_brands_spinner
                    , null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            // The position is written to the logo view on both the fresh path and the recycled
            // path, so the tag always names the row now bound.
            viewHolder.imageView1.setTag(position);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.imageView1.setTag(position);
        }

        // The section is the group label's char code, for example 66 for 'B' or 35 for '#'. A row
        // is its group's first row when the scan from the top reaches it before any other row of
        // that group.
        int section = getSectionForPosition(position);
        viewHolder.imageView1.setVisibility(View.VISIBLE);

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

        viewHolder.tvTitle.setText(this.list.get(position).getPpmc());
        viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // ImageUtils loads the logo, with the default user image passed for both drawable
        // arguments.
        ImageUtils.displayImage(mContext,
                "http://pj.autoparts.example/jydataweb/showPhoto.do?photoUrl=" + this.list.get(position).getScwz()
                , viewHolder.imageView1, R.drawable.user_default_image,
                R.drawable.user_default_image
        );
        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView delegates here, so the selected view in the closed spinner is built the same way
        // as a drop-down row.
        return getDropDownView(position, convertView, null);
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * This is a linear scan, and getDropDownView calls it for every row it binds. Example: sort
     * fields 'audi', 'BMW', '3m' give groups A, B and '#', so getPositionForSection('#') returns
     * 2.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {


        // The scan covers every row, so only a group that appears in no row yields -1.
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
        // The result is a char code, such as 65 for 'A'. A position outside the list throws from
        // list.get.
        return getAlpha(list.get(position).getPycx()).charAt(0);
    }


    /**
     * Empty input, a first character that is not a letter, and accented letters all map to '#'.
     * Lower case is folded, so 'bmw' gives 'B'.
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
     * This appends in place without calling notifyDataSetChanged, so the caller must refresh the
     * view. The appended rows are not sorted, so one group spans adjacent rows only if the new
     * rows continue the existing order.
     */
    public void addLists(List<CarJyBrandsList> lis) {

        this.list.addAll(lis);
    }


    /**
     * Caches the three child views found at inflation, and is stored as the row tag for reuse.
     */
    final static class ViewHolder {
        private TextView tvLetter;
        private TextView tvTitle;
        private ImageView imageView1;


    }
}
