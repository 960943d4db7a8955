/*
 * Adapts an ArrayList of OrderInfoList entries into item_order_list rows showing passenger count,
 * estimated distance, pickup point and destination, part of the creation string and a fee line. A
 * click on a row's tv_receipt is passed as the row position to the OnPlayClickListener set by the
 * caller, so the caller looks the order up again through getItem.
 */
package com.torviza.seeyou.adapter.netcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.driver.OrderInfoList;

import java.util.ArrayList;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<OrderInfoList> mList;

    /**
     * Callback for the receipt button; it receives the adapter position of the tapped row.
     */
    public interface OnPlayClickListener {
        void onItemClick(int position);
    }

    OnPlayClickListener onItemPlayClick;

    public void setOnPlayClickListener(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    public OrderListAdapter(Context mContext, ArrayList<OrderInfoList> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Replaces the list reference only; call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(ArrayList<OrderInfoList> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public OrderInfoList getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_order_list, null);
            holder = new ViewHolder();
            holder.tv_passenger_num = convertView.findViewById(R.id.tv_passengerNum);
            holder.tv_totalMileage = convertView.findViewById(R.id.tv_totalMileage);
            holder.tv_location_end = convertView.findViewById(R.id.tv_location_end);
            holder.tv_location_start = convertView.findViewById(R.id.tv_location_start);
            holder.tv_create_time = convertView.findViewById(R.id.tv_create_time);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_receipt = convertView.findViewById(R.id.tv_receipt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderInfoList item = getItem(position);
        int passengerCount = item.getPassengerCount();
        item.getTotalMileage();
        String end_location = item.getDestination();
        String createDate = item.getCreateDate();
        item.getId();
        String start_location = item.getBoardingLocation();
        float price = item.getEstimatedFee();
        int totalEstimateMileage = item.getEstimatedMileage();
        holder.tv_passenger_num.setText("乘客" + passengerCount + "人");
        // Integer division drops the remainder: 2500 shows as 预计2千米 and 999 as 预计0千米.
        holder.tv_totalMileage.setText("预计" + totalEstimateMileage / 1000 + "千米");
        holder.tv_location_end.setText(end_location);
        // Shows the characters at index 10 up to 15 of the string. A null string shows blank, and
        // a non-null one needs at least 16 characters or substring throws.
        holder.tv_create_time.setText(createDate == null ? "" :  createDate.substring(10,16));
        holder.tv_location_start.setText(start_location);
        // The float fee keeps one decimal, so 30 prints as ￥30.0元 after the resource label and
        // colon.
        holder.tv_price.setText(mContext.getString(R.string.ReferenceFee_0502)+":" + "￥" + price + "元");
        // A new listener is set on every bind so that a recycled row reports its current position,
        // not the one it was first built for. The null check makes clicks do nothing until a
        // listener is set.
        holder.tv_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemPlayClick != null) {
                    onItemPlayClick.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_passenger_num;
        TextView tv_totalMileage;
        TextView tv_location_end;
        TextView tv_location_start;
        TextView tv_create_time;
        TextView tv_price;
        TextView tv_receipt;
    }
}
