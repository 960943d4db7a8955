/*
 * Lists MyHistroyOrderListInfo trips, one item_history_trip row each, with pickup point,
 * destination, creation time and a status line. getView maps the order status string onto a label,
 * mostly taken from string resources, and reuses rows through a ViewHolder kept in the view tag.
 */
package com.torviza.seeyou.adapter.netcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.MyHistroyOrderListInfo;

import java.util.List;

public class HistoryTripAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyHistroyOrderListInfo> mList;

    public HistoryTripAdapter(Context mContext, List<MyHistroyOrderListInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MyHistroyOrderListInfo getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use of a row the layout is inflated and its four text views are cached;
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_history_trip, null);
            holder = new ViewHolder();
            holder.tv_end_location = convertView.findViewById(R.id.tv_end_location);
            holder.tv_start_location = convertView.findViewById(R.id.tv_start_location);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_complete_state = convertView.findViewById(R.id.tv_complete_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem cannot return null here because getCount is 0 when the list is null.
        MyHistroyOrderListInfo item = getItem(position);
        String createDate = item.getCreateDate();
        String state = item.getOrderStatus();
        String boardingLocation = item.getBoardingLocation();
        String destination = item.getDestination();

        // Comparing from the constant side lets a null status fall through to the last branch
        // instead of throwing. Every branch sets the text, so a recycled row never keeps the
        // previous row's label. The Accepted label joins two resources, and Arrived uses a literal
        // instead of a resource.
        if ("Finished".equals(state)) {
            holder.tv_complete_state.setText(mContext.getString(R.string.Completed_0454));
            //完成
        } else if ("Cancelled".equals(state)) {
            //已取消
            holder.tv_complete_state.setText(mContext.getString(R.string.Cancelled_0455));
        } else if ("Pending".equals(state)) {
            //未受理
            holder.tv_complete_state.setText(mContext.getString(R.string.PendingReceipt_0451));
        } else if ("Arrived".equals(state)) {
            //司机已到达接驾地点
            holder.tv_complete_state.setText("司机已到达接驾地点");
        } else if ("Accepted".equals(state)) {
            //已受理
            holder.tv_complete_state.setText(mContext.getString(R.string.Driver_0438)+mContext.getString(R.string.AcceptedOrders_0452));
        } else if ("Charging".equals(state)) {
            //行程中
            holder.tv_complete_state.setText(mContext.getString(R.string.InSeeingOffPassengers_0453));
        } else {
            holder.tv_complete_state.setText("");
        }
        // When the status matches none of the branches above, the status text is cleared.
        holder.tv_end_location.setText(destination);
        // Location and time strings are shown as given, with no formatting.
        holder.tv_start_location.setText(boardingLocation);
        holder.tv_time.setText(createDate);
        return convertView;
    }

    class ViewHolder {
        TextView tv_end_location;
        TextView tv_start_location;
        TextView tv_time;
        TextView tv_complete_state;
    }
}
