/*
 * Fills a fixed grid of nine cells for the user's added cars. Cell 0 is always the add button, and
 * cells 1 to 8 show the car number and photo of mList entries 0 to 7. Cells past the end of the
 * list are left blank. The divider drawable of each cell is chosen from its position modulo 3.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.IllegalCarInfo;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

public class MyAddedCarInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<IllegalCarInfo> mList;
    /**
     * getCount returns this value and not the list size, so the grid always has nine cells and at
     * most eight cars appear.
     */
    private int cellCount = 9;

    public MyAddedCarInfoAdapter(Context mContext, List<IllegalCarInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return cellCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new cell and ignores convertView, so each cell starts from the
        // layout's default state before visibility is set.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_add_car, null);

        ImageView addIcon = (ImageView) convertView.findViewById(R.id.iv_add);
        ImageView rightIcon = (ImageView) convertView.findViewById(R.id.iv_car_icon);
        TextView rightInfo = (TextView) convertView.findViewById(R.id.tv_car_info);
        RelativeLayout my_layout = (RelativeLayout) convertView.findViewById(R.id.my_layout);
        View line = convertView.findViewById(R.id.line);

        // Divider image depends on the column of the cell
        int number = position % 3;
        // Example: positions 0, 3 and 6 get line3, positions 1, 4 and 7 get line2, and positions
        // 2, 5 and 8 get line_one.
        if (number == 0) {
            line.setBackgroundResource(R.drawable.illage_car_line3);
        } else if (number == 1) {
            line.setBackgroundResource(R.drawable.illage_car_line2);
        } else {
            line.setBackgroundResource(R.drawable.illage_car_line_one);
        }

        if (position == 0) {
            addIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
            rightInfo.setVisibility(View.GONE);
        } else {
            // Cell p shows mList entry p-1, so size >= p means that entry exists. Example: with
            // two cars, cells 1 and 2 are filled. Cell 3 has size 2 < 3 and every icon in it is
            // hidden.
            if (mList.size() >= position) {
                addIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.VISIBLE);
                rightInfo.setVisibility(View.VISIBLE);
                rightInfo.setText(mList.get(position - 1).carNo);
                // 显示图片
                ImageUtils.displayImage(mContext, "http://pj.autoparts.example/jydataweb/showPhoto.do?photoUrl=" + mList.get(position - 1).pictureUrl, rightIcon,
                        R.drawable.user_default_image, R.drawable.user_default_image);
            } else {//表示没有车辆列表
                addIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                rightInfo.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
