/*
 * Binds a list of nearby drivers to sidebar rows that show the driver's name, a formatted distance
 * and the car-brand logo, and tapping a row opens the driver detail screen for that driver's user
 * id. Rows are not recycled through convertView: each position inflates its view once, keeps it in
 * a position-keyed map, and rebinds that same view on every later call.
 */
package com.torviza.seeyou.adapter.map;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.NearbyDriverInfo;
import com.torviza.seeyou.ui.netcar.driverinfo.DriverNearDetailActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 附近司机侧边栏列表的适配器
 */
public class MapNearSidebarDriverAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NearbyDriverInfo> mDriverList;
    /**
     * Cache of one inflated row per list position. It is never cleared, so it grows to the number
     * of distinct positions shown, and a position keeps its view even after the list contents
     * change.
     */
    HashMap<Integer, View> lmap = new HashMap<>();

    public MapNearSidebarDriverAdapter(Context context, ArrayList<NearbyDriverInfo> drivers) {
        this.mContext = context;
        this.mDriverList = drivers;
    }

    @Override
    public int getCount() {
        return mDriverList == null ? 0 : mDriverList.size();
    }

    @Override
    public NearbyDriverInfo getItem(int position) {
        // There is no bounds or null check, so position must be below getCount().
        return mDriverList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // convertView is ignored, and the row comes only from lmap by position.
        if (lmap.get(position) == null) {
            view = View.inflate(mContext, R.layout.item_near_menu_fragment, null);
            holder = new ViewHolder();
            holder.iv_near_header = (XCRoundImageViewByXfermode) view.findViewById(R.id.iv_near_header);
            holder.tv_near_name = (TextView) view.findViewById(R.id.tv_near_name);
            holder.tv_near_distance = (TextView) view.findViewById(R.id.tv_near_distance);
            holder.iv_near_sex = (ImageView) view.findViewById(R.id.iv_near_sex);
            view.setTag(holder);
            lmap.put(position, view);
        } else {
            view = lmap.get(position);
            holder = (ViewHolder) view.getTag();
        }
        final NearbyDriverInfo item = getItem(position);
        if (item != null) {
            holder.iv_near_sex.setVisibility(View.GONE);
            holder.tv_near_name.setText(item.getName());
            String distance = item.getDistance();
            final String driverId = item.getUserId();// 获取司机的userId
            // The distance is parsed as metres, and a non-numeric string throws
            // NumberFormatException. For example, "1530" becomes 1.53 and shows as "1.5km", while
            // "850" shows as "850.0m".
            Float disK = Float.valueOf(distance);
            DecimalFormat df = new DecimalFormat("#0.0");
            if (disK >= 1000f) {
                String disKStr = df.format(disK / 1000);
                holder.tv_near_distance.setText(disKStr + "km");
            } else {
                String disStr = df.format(disK);
                holder.tv_near_distance.setText(disStr + "m");
            }
            ImageUtils.displayImage(mContext, item.getCarBrandLogo(), holder.iv_near_header, R.drawable.gender_male, R.drawable.gender_male);
            // 添加点击事件， 需要获取到司机的userId进行跳转
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DriverNearDetailActivity.class);
                    intent.putExtra("driverId", driverId);
                    mContext.startActivity(intent);

                }
            });
        }
        return view;
    }

    class ViewHolder {
        public XCRoundImageViewByXfermode iv_near_header;
        public TextView tv_near_name;
        public TextView tv_near_distance;
        public ImageView iv_near_sex;
    }
}
