/*
 * Keeps a list of nearby users and renders each as a row with an avatar, a signature, a zodiac
 * sign label, a distance, a coarse last-update bucket and a sex label with age. Data arrives
 * through addDataAndNotify, which appends only entries whose id is not yet held, or through
 * cleanaddDataAndNotify, which replaces the whole list; both then refresh the view. getView
 * recycles rows through a holder stored in the view's tag, so it has to overwrite whatever a
 * reused row showed before.
 */
package com.torviza.seeyou.adapter.nearbyfriends;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.nearby.NearbyItem;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近人的适配器
 * */
@SuppressWarnings("deprecation")
public class NearbyAdapter extends BaseAdapter {
    private List<NearbyItem> data = new ArrayList<NearbyItem>();
    private LayoutInflater mInflater;
    private Context context;

    public NearbyAdapter(Context con) {
        this.context = con;
    }

    /**
     * Each incoming item is compared by id with every held item, including those added earlier in
     * this same batch, so an id repeated within the batch is kept only once. The cost grows with
     * the batch size times the list size. An incoming item whose getId() is null makes the equals
     * call throw NullPointerException.
     */
    public void addDataAndNotify(List<NearbyItem> data) {

        for (int i = 0; i < data.size(); i++) {
            int ok = 1;
            for (int j = 0; j < this.data.size(); j++) {
                if (data.get(i).getId()
                        .equals(this.data.get(j).getId())) {
                    ok = 0;
                }
            }
            if (ok == 1) {
                this.data.add(data.get(i));
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents rather than the list object, so the adapter keeps its own list; a null
     * argument throws in addAll.
     */
    public void cleanaddDataAndNotify(List<NearbyItem> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (data == null ? 0 : data.size());
    }

    @Override
    public NearbyItem getItem(int position) {
        return (data == null ? null : data.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolders holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_nearby, null);
            holder = new ViewHolders();
            holder.avatar_iv = (ImageView) convertView
                    .findViewById(R.id.avatar_iv);
            holder.nickname_tv = (TextView) convertView
                    .findViewById(R.id.nickname_tv);
            holder.update_juli_tv = (TextView) convertView
                    .findViewById(R.id.update_juli_tv);
            holder.update_time_tv = (TextView) convertView
                    .findViewById(R.id.update_time_tv);
            holder.item_sex_tv_man = (TextView) convertView
                    .findViewById(R.id.item_sex_tv_man);
            holder.item_constellation = (TextView) convertView
                    .findViewById(R.id.item_constellation);
            holder.tv_signature = (TextView) convertView
                    .findViewById(R.id.tv_signature);
            holder.item_sex_tv_woman = (TextView) convertView
                    .findViewById(R.id.item_sex_tv_woman);
            holder.ll_item_nearby = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_nearby);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolders) convertView.getTag();
        }
        // The empty case sets "" explicitly so that a recycled row does not keep the previous
        // user's signature.
        if (TextUtils.isEmpty(data.get(position).getSignature())) {
            holder.tv_signature.setText("");
        } else {
            holder.tv_signature.setText(data.get(position).getSignature());
        }

        if (!StringUtils.isEmpty(data.get(position).constellation)) {
            // 显示星座
            holder.item_constellation.setVisibility(View.VISIBLE);
            String constellation = data.get(position).constellation;
            holder.item_constellation.setText(constellation);
            // A non-empty name outside the twelve matched here keeps whatever background the view
            // already had, which on a recycled row is the previous user's colour.
            if ("白羊座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.baiyang);
            } else if ("金牛座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.jinniu);
            } else if ("双子座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.shuangzi);
            } else if ("巨蟹座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.juxie);
            } else if ("狮子座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.shizi);
            } else if ("处女座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.chunv);
            } else if ("天秤座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.tiancheng);
            } else if ("天蝎座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.tianxie);
            } else if ("射手座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.sheshou);
            } else if ("摩羯座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.mojie);
            } else if ("水瓶座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.shuiping);
            } else if ("双鱼座".equals(constellation)) {
                holder.item_constellation.setBackgroundResource(R.color.shuangyu);
            }
        } else {
            // 不显示星座
            holder.item_constellation.setVisibility(View.GONE);
        }


        // 距离
        String distanceStr = String.format("%.2f",
                Double.parseDouble(data.get(position).getDistance()) / 1000)
                + "km";
        // getDistance() is parsed as a number, divided by 1000 and shown with two decimals plus
        // km, so "1234" gives 1.23km. String.format uses the default locale, so the decimal mark
        // can be a comma, and a null or non-numeric value throws from parseDouble.
        holder.update_juli_tv.setText(distanceStr);
        // 更新时间
        String update_time = data.get(position).getUpdateDate();
        // The current time is read once per row, and the elapsed minutes below are measured
        // against it.
        long current = System.currentTimeMillis();
        Log.e("tag", current + "");
        long satrt = 0;
        long minute = 0;
        String upDataTime = null;
        // The pattern parses in the device's default time zone. A null date or a ParseException
        // leaves upDataTime null, so the setText call below clears the label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (update_time != null) {
            try {
                satrt = sdf.parse(update_time).getTime();
                // Elapsed time is counted in whole minutes, truncated. For example, 90 minutes
                // falls in the bucket above 60 and up to 1440, 3000 falls in the bucket up to
                // 4320, and a future date gives a negative count that lands in the five-minute
                // bucket.
                minute = ((current - satrt) / (1000 * 60));
                if (minute <= 5) {

                    upDataTime = "5分钟内";
                } else if (minute <= 60 && minute > 5) {
                    upDataTime = "60分钟内";
                } else if (minute <= 24 * 60 && minute > 60) {
                    upDataTime = "1天内";
                } else if (minute <= 72 * 60 && minute > 24 * 60) {
                    upDataTime = "3天内";
                } else {
                    upDataTime = "更早";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        holder.update_time_tv.setText(upDataTime);
        //获取生日
        String birthDate = data.get(position).dateTime;
        String ageStr = null;
        // Age comes from CommonUtils only when a birth date is present. Otherwise ageStr stays
        // null and a fixed fallback age is shown below: 26 for sex 0 and 22 for sex 1.
        if (!StringUtils.isEmpty(birthDate)) {
            ageStr = CommonUtils.getAgeByDateTime(birthDate);
        }
        // Only sex values 0 and 1 are handled; any other value leaves both sex labels and the
        // avatar as the view already had them.
        if (data.get(position).getSex() == 0) {
            // 设定年纪
            holder.item_sex_tv_woman.setVisibility(View.GONE);
            holder.item_sex_tv_man.setVisibility(View.VISIBLE);
            if (ageStr != null) {
                holder.item_sex_tv_man.setText(context.getString(R.string.Male_0300) + "  " + ageStr);
            } else {
                holder.item_sex_tv_man.setText(context.getString(R.string.Male_0300) + "  " + 26);
            }

            // The default avatar matches the row's sex and is passed for both fallback arguments.
            ImageUtils.displayImage(context, data.get(position).getHeadImgUrl(),
                    holder.avatar_iv, R.drawable.user_default_image_man, R.drawable.user_default_image_man);
        } else if (data.get(position).getSex() == 1) {
            // 设定年纪
            holder.item_sex_tv_woman.setVisibility(View.VISIBLE);
            holder.item_sex_tv_man.setVisibility(View.GONE);
            if (ageStr != null) {
                holder.item_sex_tv_woman.setText(context.getString(R.string.Female_0301) + "  " + ageStr);
            } else {
                holder.item_sex_tv_woman.setText(context.getString(R.string.Female_0301) + "  " + 22);
            }

            ImageUtils.displayImage(context, data.get(position).getHeadImgUrl(),
                    holder.avatar_iv, R.drawable.user_default_image_woman, R.drawable.user_default_image_woman);
        }
        return convertView;
    }

    class ViewHolders {
        ImageView avatar_iv;
        TextView nickname_tv;
        TextView update_juli_tv;
        TextView update_time_tv;
        TextView item_sex_tv_man;
        TextView item_constellation;
        TextView tv_signature;
        TextView item_sex_tv_woman;
        LinearLayout ll_item_nearby;
    }

}
