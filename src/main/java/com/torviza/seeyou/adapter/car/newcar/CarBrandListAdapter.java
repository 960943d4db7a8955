/*
 * Lists car brands by name with a logo loaded from a URL, and indexes them by the first letter of
 * each brand's navigation string. Sections are identified by the character code of that letter (A
 * to Z, or '#' for anything else). getSectionForPosition returns such a code, and
 * getPositionForSection scans for the first brand whose letter has that code. Rows reuse their
 * child views through a ViewHolder stored in the view's tag.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarInfoQuery;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import java.util.ArrayList;

public class CarBrandListAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private ArrayList<CarInfoQuery> mBrandList;

    public CarBrandListAdapter(Context context, ArrayList<CarInfoQuery> mBrandList) {
        mContext = context;
        this.mBrandList = mBrandList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (mBrandList == null) ? 0 : mBrandList.size();
    }

    @Override
    public CarInfoQuery getItem(int i) {
        return mBrandList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // First use of this row view: inflate it and cache its children; later calls reuse them
        // through the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_car_brand_list, null);
            holder = new ViewHolder();
            holder.iv_car_logo = (XCRoundImageViewByXfermode) view.findViewById(R.id.iv_car_logo);
            holder.tv_carName = (TextView) view.findViewById(R.id.tv_carName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CarInfoQuery carInfoQuery = getItem(i);

        holder.tv_carName.setText(carInfoQuery.getName());
        //显示图片
        ImageUtils.displayImage(mContext, carInfoQuery.getLogo(), holder.iv_car_logo, R.drawable.circlebk, R.drawable.circlebk);
        //获取首字母
        getSectionForPosition(i);
        return view;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; sections exist only as the character codes described
        // above.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan: with nav letters B, B, D and section 'D' (68) it returns 2; a letter with
        // no brand gives -1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getAlpha(mBrandList.get(i).getListNav());
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;

    }

    @Override
    public int getSectionForPosition(int position) {
        String alpha = getAlpha(mBrandList.get(position).getListNav());
        char c = alpha.charAt(0);
        // The char widens to its code, so 'A' gives 65 and '#' gives 35.
        return c;
    }
    /**
     * Returns the upper-case first letter, or "#" if it is not a letter A-Z
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        if (StringUtils.isEmpty(str)) {
            return "#";
        }

        // Leading spaces are dropped before the first character is taken, so " audi" gives "A".
        String header = str.trim().substring(0, 1);
        header = header.toUpperCase();
        // Digits, symbols and non-Latin letters all fall back to "#".
        if (header.matches("[A-Z]")) {
            return header;
        }

        return "#";
    }




    class ViewHolder {

        XCRoundImageViewByXfermode iv_car_logo;
        TextView tv_carName;
    }


}
