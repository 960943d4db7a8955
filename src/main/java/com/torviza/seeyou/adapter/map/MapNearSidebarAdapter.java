/*
 * Turns a list of nearby users into rows with avatar, nickname, distance text and a sex icon. Rows
 * are not recycled through convertView; the first view built for a position is kept in lmap. That
 * view is returned again for the position and rebound with the current data each time. Tapping the
 * avatar opens ContactsPersonActivity for the user id. Tapping elsewhere on the row opens
 * MapNearUsersNavigationActivity with the user's coordinates, name, avatar URL and id.
 */
package com.torviza.seeyou.adapter.map;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.nearby.NearMapViewInfo;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.nearbymap.MapNearUsersNavigationActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class MapNearSidebarAdapter extends BaseAdapter {
    private List<NearMapViewInfo> mNearUserInfoList;
    private Context mContext;
    /**
     * Views cached by position for the adapter's lifetime; clearList empties the data list but
     * leaves this map as it is.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    public MapNearSidebarAdapter(Context mContext, List<NearMapViewInfo> mNearUserInfoList) {
        this.mContext = mContext;
        this.mNearUserInfoList = mNearUserInfoList;
    }

    /**
     * Clears the caller's list object in place and always refreshes, even when the list was
     * already empty.
     */
    public void clearList() {
        if (mNearUserInfoList != null && mNearUserInfoList.size() != 0) {
            mNearUserInfoList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNearUserInfoList == null ? 0 : mNearUserInfoList.size();
    }

    @Override
    public NearMapViewInfo getItem(int position) {
        return mNearUserInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // convertView is ignored: a view is inflated only the first time a position is shown, and
        // lmap supplies it after that.
        if (lmap.get(position) == null) {
            view = View.inflate(mContext, R.layout.item_near_menu_fragment, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_near_header = (XCRoundImageViewByXfermode) view.findViewById
                    (R.id.iv_near_header);
            viewHolder.tv_near_name = (TextView) view
                    .findViewById(R.id.tv_near_name);
            viewHolder.tv_near_distance = (TextView) view
                    .findViewById(R.id.tv_near_distance);
            viewHolder.iv_near_sex = (ImageView) view.findViewById(R.id.iv_near_sex);
            view.setTag(viewHolder);
            lmap.put(position, view);
        } else {
            view = lmap.get(position);
            viewHolder = (ViewHolder) view.getTag();
        }
        // Declared final so both click listeners below can capture the bean bound on this pass.
        final NearMapViewInfo mapViewInfo = getItem(position);
        if (mapViewInfo != null) {
            viewHolder.tv_near_name.setText(mapViewInfo.getNickName());
            String distanceStr = mapViewInfo.getDistanceStr();
            viewHolder.tv_near_distance.setText(distanceStr);
            long sex = mapViewInfo.getSex();
            Log.e("sex", "性别是：" + sex);
            // Compares the sex as text with "0", which is the same as sex == 0. Zero gets the boy
            // icon and male placeholders; any other value gets the girl icon and female
            // placeholders.
            if ("0".equals("" + sex)) {
                viewHolder.iv_near_sex.setImageResource(R.drawable.boy_icon);
                String boyHeaderUrl = mapViewInfo.getHeadImgUrl();
                ImageUtils.displayImage(mContext, boyHeaderUrl, viewHolder.iv_near_header,
                        R.drawable.gender_male, R.drawable.gender_male);
            } else {
                viewHolder.iv_near_sex.setImageResource(R.drawable.girl_icon);
                String girlHeaderUrl = mapViewInfo.getHeadImgUrl();
                ImageUtils.displayImage(mContext, girlHeaderUrl, viewHolder.iv_near_header,
                        R.drawable.gender_female, R.drawable.gender_female);
            }
            // 点击头像查看人资信息
            viewHolder.iv_near_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the user id is passed to the contact screen.
                    Intent intent = new Intent(new Intent(mContext, ContactsPersonActivity.class));
                    intent.putExtra("userId", mapViewInfo.getId());
                    mContext.startActivity(intent);
                }
            });
            // Listeners are set again on every bind, so a cached view always opens the user now at
            // this position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = mapViewInfo.getId();
                    String lat = mapViewInfo.getLat();
                    String lon = mapViewInfo.getLon();
                    String nickName = mapViewInfo.getNickName();
                    String headImgUrl = mapViewInfo.getHeadImgUrl();
                    Intent intent = new Intent(mContext, MapNearUsersNavigationActivity
                            .class);
                    // Latitude and longitude are passed as the strings read from the bean, under
                    // the keys ser_latitude and ser_longitude.
                    intent.putExtra("ser_latitude", lat);
                    intent.putExtra("ser_longitude", lon);
                    intent.putExtra("headImgUrl", headImgUrl);
                    intent.putExtra("nickName", nickName);
                    intent.putExtra("userId", userId);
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
