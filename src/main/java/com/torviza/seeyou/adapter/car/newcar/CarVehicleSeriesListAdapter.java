/*
 * Lists vehicle series in up to two sections, normal then imported, each introduced by a title
 * row. getCount, getItemViewType and getItem each derive the same flat layout from which lists are
 * null or empty, so they must be changed together. getView renders title rows with a fixed section
 * name and item rows with the series image, name and guide price. setCarVehicleSign hides the
 * price on item rows once given a non-empty string.
 */
package com.torviza.seeyou.adapter.car.newcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.VehicleslistInfo;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

public class CarVehicleSeriesListAdapter extends BaseAdapter {
    private Context mContext;

    private List<VehicleslistInfo> normalVehiclesList;
    private List<VehicleslistInfo> importedcarvehicles;

    /**
     * The imported list comes first in the arguments and the normal list second.
     */
    public CarVehicleSeriesListAdapter(Context context, List<VehicleslistInfo> importedcarvehicles,
            List<VehicleslistInfo> list) {
        super();
        mContext = context;
        this.importedcarvehicles = importedcarvehicles;
        this.normalVehiclesList = list;
        // The inflater is fetched once and used by getView for both layouts.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Any non-empty sign makes getView hide the price; null or empty leaves it as it is.
     */
    public void setCarVehicleSign(String sign) {
        mSign_carLove = sign;
    }

    @Override
    public int getCount() {
        // Every section adds one title row: with 5 normal and 3 imported that is 5 + 3 + 2 = 10
        // rows; with no normal list and 3 imported it is 4; with 5 normal and no imported entries
        // it is 6; a null normal list with an empty imported list still yields 1, the title alone.
        if (normalVehiclesList == null) {
            if (importedcarvehicles == null) {
                return 0;
            } else {
                return importedcarvehicles.size() + 1;
            }
        } else {
            if (importedcarvehicles == null || importedcarvehicles.size() == 0) {
                return normalVehiclesList.size() + 1;
            } else {
                return normalVehiclesList.size() + importedcarvehicles.size() + 2;
            }
        }
    }

    @Override
    public VehicleslistInfo getItem(int position) {
        // Without a normal list, position 0 is the only title and position p maps to imported
        // index p - 1. With 5 normal vehicles, position 6 is the second title and position 7 maps
        // to imported index 7 - 5 - 2 = 0.
        if (normalVehiclesList == null) {
            return position == 0 ? null : importedcarvehicles.get(position - 1);
        }
        // With n normal items, positions 1 to n are normal, n + 1 is the second title and n + 2
        // onward are imported.
        if (position == 0 || position == normalVehiclesList.size() + 1) {
            return null;
        } else if (position < normalVehiclesList.size() + 1) {
            return normalVehiclesList.get(position - 1);
        } else {
            return importedcarvehicles.get(position - normalVehiclesList.size() - 2);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View type ids; they must stay below getViewTypeCount(), which is 2.
     */
    public static final int CAR_VEHICLES_TITLE = 0;
    public static final int CAR_VEHICLES_NORMAL = 1;
    private LayoutInflater mInflater;
    /**
     * Set through setCarVehicleSign and null until then.
     */
    private String mSign_carLove;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With a non-null imported list the second title is flagged at n + 1 even when that list
        // is empty, but getCount then ends at n + 1 rows, so that position is never drawn.
        boolean sign;
        if (normalVehiclesList != null) {
            if (importedcarvehicles != null) {
                sign = position == 0 || position == normalVehiclesList.size() + 1;
            } else {
                sign = position == 0;
            }
        } else {
            if (importedcarvehicles != null) {
                sign = position == 0;
            } else {
                sign = false;
            }
        }
        if (sign) {
            return CAR_VEHICLES_TITLE;
        } else {
            return CAR_VEHICLES_NORMAL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
        case CAR_VEHICLES_TITLE:
            ViewHolderTitle mViewHolderTitle;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_newcar_title, parent, false);
                mViewHolderTitle = new ViewHolderTitle();
                mViewHolderTitle.tv_title_type = (TextView) convertView.findViewById(R.id.tv_title_type);
                convertView.setTag(mViewHolderTitle);
            } else {
                mViewHolderTitle = (ViewHolderTitle) convertView.getTag();
            }

            // Position 0 gets the first section name and the other title the second; a title in
            // any other layout, including the imported-only one, gets the first name.
            if (normalVehiclesList != null) {
                if (importedcarvehicles != null) {
                    if (position == 0) {
                        mViewHolderTitle.tv_title_type.setText("普通车系");
                    } else {
                        mViewHolderTitle.tv_title_type.setText("特色车系");
                    }
                } else {
                    mViewHolderTitle.tv_title_type.setText("普通车系");
                }
            } else {
                mViewHolderTitle.tv_title_type.setText("普通车系");
            }
            break;
        case CAR_VEHICLES_NORMAL:
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_car_new_recommend_list, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.iv_carIcon = (ImageView) convertView.findViewById(R.id.iv_carIcon);
                mViewHolder.tv_carBrand = (TextView) convertView.findViewById(R.id.tv_carBrand);
                mViewHolder.tv_carPrice = (TextView) convertView.findViewById(R.id.tv_carPrice);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            VehicleslistInfo item = getItem(position);
            // The price view is only ever set to GONE and never made visible again, so a recycled
            // row keeps it hidden.
            if (mSign_carLove != null && !"".equals(mSign_carLove)) {
                mViewHolder.tv_carPrice.setVisibility(View.GONE);
            }
            // getItem returns null only at title positions, which take the other branch, so this
            // only skips null elements inside the lists.
            if (item != null) {
                mViewHolder.tv_carBrand.setText(item.getVehicles());
                mViewHolder.tv_carPrice.setText(item.getGuidePrice());
                ImageUtils.displayImage(mContext, item.getCarImage(), mViewHolder.iv_carIcon, R.drawable.circlebk,
                        R.drawable.circlebk);
            }
            break;
        default:
            break;
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_carIcon;
        TextView tv_carBrand;
        TextView tv_carPrice;
    }

    static class ViewHolderTitle {
        TextView tv_title_type;
    }
}
