/*
 * Turns a list of map points of interest into rows showing name, address, distance from a fixed
 * centre point and a category icon. The constructor sets the centre and the icon code once, and
 * they apply to every row. DistanceUtil computes each distance, shown in metres up to 1000 and in
 * kilometres with one decimal above that. The adapter keeps the caller's list object, so clearList
 * empties that same list.
 */
package com.torviza.seeyou.adapter.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.torviza.seeyou.R;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class AMapNearServiceAdapter extends BaseAdapter {

    public ArrayList<PoiInfo> mList;
    public Context mContext;
    public LatLng myLocation;
    public int typeImg;

    /**
     * 配置adapter需要用到的数据、上下文
     * 中心点
     */
    public AMapNearServiceAdapter(Context context, ArrayList<PoiInfo> list, LatLng centerPoiLatlng, int typeImgUrl) {
        mContext = context;
        this.mList = list;
        this.myLocation = centerPoiLatlng;
        // One icon code covers the whole list: in getView, 0 to 4 each pick their own drawable and
        // any other value gets the fallback icon.
        this.typeImg = typeImgUrl;
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the caller must refresh the view
     * afterwards.
     */
    public void clearList() {
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up the row views only when nothing is recycled; otherwise the
        // ViewHolder from the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_map_search_service,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.iv_imageType = (ImageView) convertView.findViewById(R.id.iv_imageType);
            viewHolder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
            viewHolder.tv_type_location = (TextView) convertView.findViewById(R.id.tv_type_location);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PoiInfo item = getItem(position);
        if (item != null) {
            viewHolder.tv_type_name.setText(item.getName());
            viewHolder.tv_type_location.setText(item.getAddress());
            LatLng serLatLng = item.getLocation();
            double distance = DistanceUtil.getDistance(myLocation, serLatLng);
            if (distance > 1000) {
                // Above 1000 m the value is converted to kilometres and rounded half up, so 1234 m
                // gives 1.234 and shows 1.2, while 1960 m shows 2.0.
                double distanceKM = distance / 1000;
                BigDecimal b = new BigDecimal(distanceKM);
                //保留一位小数
                double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                viewHolder.tv_distance.setText(f1 + "");
                viewHolder.tv_unit.setText("公里之处");
            } else {
                // Exactly 1000 metres or less stays in metres, and the int cast truncates, so
                // 999.7 shows 999.
                viewHolder.tv_distance.setText((int) distance + "");
                viewHolder.tv_unit.setText("米之处");
            }
            switch (typeImg) {
                case 0:
                    viewHolder.iv_imageType.setImageResource(R.drawable.iv_gas_station);
                    break;
                case 1:
                    viewHolder.iv_imageType.setImageResource(R.drawable.iv_parking_lot);
                    break;
                case 2:
                    viewHolder.iv_imageType.setImageResource(R.drawable.iv_repair);
                    break;
                case 3:
                    viewHolder.iv_imageType.setImageResource(R.drawable.icon_4s);
                    break;
                case 4:
                    viewHolder.iv_imageType.setImageResource(R.drawable.icon_charging);
                    break;
                default:
                    viewHolder.iv_imageType.setImageResource(R.drawable.iv_service_other);
                    break;

            }
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_imageType;
        public TextView tv_type_name;
        public TextView tv_type_location;
        public TextView tv_distance;
        public TextView tv_unit;
    }
}
