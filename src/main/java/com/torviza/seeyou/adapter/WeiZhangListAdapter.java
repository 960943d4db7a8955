/*
 * Shows Weizhang records in rows of R.layout.activity_weizhanglistadpter, one record per row: the
 * occurrence date, the area, the info text and a line combining points and money. getView reuses
 * inflated rows through a ViewHolder kept in the row tag, and reads every value straight from the
 * list on each bind.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Weizhang;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：  违章列表的   适配器
 */

public class WeiZhangListAdapter extends BaseAdapter {

    Context context;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null; getCount
     * treats a null list as no rows.
     */
    private List<Weizhang> list = new ArrayList<Weizhang>();
    private LayoutInflater mInflater;

    public WeiZhangListAdapter(Context context, List<Weizhang> list) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns a boxed Integer 0 rather than a Weizhang, but getCount is
        // 0 in that case.
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the inflater does not apply the root's layout_
            // attributes from the XML.
            convertView = mInflater.inflate(R.layout.activity_weizhanglistadpter, null);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.xingwei = (TextView) convertView.findViewById(R.id.xingwei);
            holder.fakuan = (TextView) convertView.findViewById(R.id.fakuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.time.setText(list.get(position).getOccur_date());
        holder.address.setText(list.get(position).getOccur_area());
        holder.xingwei.setText(list.get(position).getInfo());
        // For example, fen 3 and money 200 give "3分    200元".
        holder.fakuan.setText(list.get(position).getFen() + "分    " + list.get(position).getMoney() + "元");

        return convertView;
    }

    class ViewHolder {
        private TextView time;
        private TextView address;
        private TextView xingwei;
        private TextView fakuan;

    }
}
