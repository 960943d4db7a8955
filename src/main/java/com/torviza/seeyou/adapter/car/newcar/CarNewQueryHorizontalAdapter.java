/*
 * Fills a list with car themes, each row showing an image loaded from the theme's URL and its
 * vehicles text. Row child views are cached in a ViewHolder kept in the view's tag, so recycled
 * rows skip the lookups.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.CarThemeList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

public class CarNewQueryHorizontalAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarThemeList> carThemeLists;

    public CarNewQueryHorizontalAdapter(Context context, List<CarThemeList> carThemeLists) {
        mContext = context;
        this.carThemeLists = carThemeLists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (carThemeLists == null) ? 0 : carThemeLists.size();
    }

    @Override
    public CarThemeList getItem(int i) {
        return carThemeLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_query_horizontal_title, null);
            viewHolder.mImage = (ImageView) view.findViewById(R.id.iv_carImage);
            viewHolder.mTitle = (TextView) view.findViewById(R.id.tv_carName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CarThemeList themeList = getItem(i);
        // A null entry leaves a recycled row with its previous image and title.
        if (themeList != null) {
            String imageUrl = themeList.getCarImage();
            String vehicles = themeList.getVehicles();
            ImageUtils.displayImage(mContext, imageUrl, viewHolder.mImage, R.drawable.circlebk, R.drawable.circlebk);
            viewHolder.mTitle.setText(vehicles);
        }

        return view;
    }

    public class ViewHolder {
        public ImageView mImage;
        public TextView mTitle;
    }


}
