/*
 * Lists car service centres, each row showing an icon and a name from a MycarServiceCenterInfo.
 * getView inflates each row once and reuses it through a ViewHolder tag. The data list can be
 * swapped whole with notifyDataSetChanged(List). It can also be extended with addAndNotify, which
 * appends only records whose id is not yet present and shows a toast when nothing new arrives.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.newCar.MycarServiceCenterInfo;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CarServiceCenterAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * This field is public, so outside code can read or change the list directly. Changes made
     * that way are not shown until a refresh.
     */
    public List<MycarServiceCenterInfo> mList;

    public CarServiceCenterAdapter(Context mContext, List<MycarServiceCenterInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list widget asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MycarServiceCenterInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_car_service_center, null);
            holder = new ViewHolder();
            holder.rl_violation_query = (RelativeLayout) convertView.findViewById(R.id.rl_violation_query);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MycarServiceCenterInfo item = getItem(position);
        // A null entry in the list leaves the recycled row showing whatever it showed last.
        if (item != null) {
            String icon = item.getIcon();
            String name = item.getName();
            holder.tv_name.setText("" + name);
            // Here the icon value is used as the whole image address, with the radio icon passed
            // for both drawable arguments.
            ImageUtils.displayImage(mContext, icon, holder.iv_icon, R.drawable.icon_my_radio, R.drawable.icon_my_radio);
        }
        return convertView;
    }

    class ViewHolder {
        public RelativeLayout rl_violation_query;
        public ImageView iv_icon;
        public TextView tv_name;
    }

    /**
     * Replaces the list by reference. A null list is accepted and shows as an empty list through
     * getCount.
     */
    public void notifyDataSetChanged(List<MycarServiceCenterInfo> list) {
        this.mList = null;
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * A null incoming list returns at once, with no toast and no refresh. Otherwise each id is
     * compared with equals against every stored id. Example: stored ids {a,b} with incoming {b,c}
     * appends c and refreshes. Incoming {a} appends nothing, shows the toast and returns without
     * notifying.
     */
    public void addAndNotify(ArrayList<MycarServiceCenterInfo> list) {
        if (list == null) return;
        ArrayList<MycarServiceCenterInfo> al = new ArrayList<MycarServiceCenterInfo>();

        for (int i = 0; i < list.size(); i++) {
            MycarServiceCenterInfo item = list.get(i);
            boolean in = false;
            for (int j = 0; j < mList.size(); j++) {
                if (item.getId().equals(mList.get(j).getId())) {
                    in = true;
                    break;
                }
            }

            if (!in) {
                al.add(item);
            }

        }

        if (al.size() == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            mList.addAll(al);
        }
        notifyDataSetChanged();
    }

}
