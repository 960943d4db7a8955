/*
 * Fills a list of region rows from a RegionResp list, showing each entry's area name, code and
 * flag image. getView reuses recycled rows through a HolderView stored as the row's tag, so the
 * child lookups happen only once, when a row is inflated. The list passed to the constructor is
 * kept by reference, not copied.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.response.login.RegionResp;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.ArrayList;

public class RegionAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<RegionResp> mInfoList;
    
    public RegionAdapter(Context ctx, ArrayList<RegionResp> data) {
        this.mContext = ctx;
        mInfoList = data;
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return mInfoList == null ? 0 : mInfoList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mInfoList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row layout's own layout
            // params but leaves attaching the view to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_region_list, parent, false);
            holder = new HolderView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // All three views are rewritten on each bind, so a recycled row never keeps the previous
        // entry's text or flag.
        holder.name.setText(mInfoList.get(position).getArea());
        holder.code.setText(mInfoList.get(position).getCode());
        ImageUtils.displayImage(mContext, mInfoList.get(position).getFlag(), holder.flag, 0, 0);
        return convertView;
    }
    
    /**
     * Holds the three child views of one row so rebinding skips findViewById.
     */
    private class HolderView {
        TextView name;
        TextView code;
        ImageView flag;
        
        HolderView(View v) {
            name = (TextView) v.findViewById(R.id.tv_region_name);
            code = (TextView) v.findViewById(R.id.tv_region_code);
            flag = (ImageView) v.findViewById(R.id.iv_region_national);
        }
        
    }
    
    
}
