/*
 * Lists wallet trade-log entries in rows of R.layout.item_transaction_record and groups them under
 * month headings. For each row, getView asks getTimeTitle for a heading; getTimeTitle compares the
 * year-month of this entry's createDate with that of the entry above it. MyHolder.initData then
 * shows or hides the heading and fills in the subject, date and signed amount. The headings only
 * group entries correctly when entries of the same month sit next to each other in the list.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.wallet.TradeLogBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionRecordAdapter extends BaseAdapter {


    /**
     * Holds the list exactly as passed in; a null list yields zero rows through getCount.
     */
    private List<TradeLogBean.ListBean> mListBean;
    private Context context;


    public TransactionRecordAdapter(Context context, List<TradeLogBean.ListBean> listBean) {
        this.context =context;
        this.mListBean = listBean;
    }

    @Override
    public int getCount() {
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public Object getItem(int i) {
        return mListBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MyHolder holder;

        if (convertView == null) {
            // The row is inflated against the list but attachToRoot is false, so it gets the
            // parent's layout params and the list view itself attaches it.
            convertView =  LayoutInflater.from(context).inflate(R.layout.item_transaction_record,viewGroup,false);
            holder = new MyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The heading is recomputed on every bind because it depends on the neighbouring entry, so
        // a recycled row never keeps a stale heading.
        holder.initData(mListBean.get(position),getTimeTitle(position));

       return convertView;
    }


    /**
     * The same "yyyy-MM" pattern parses and formats: parse reads only the leading year and month
     * of createDate and ignores the rest, and format gives back the year-month text used both as
     * the heading and as the comparison key.
     */
    private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM");

    // Month header text; empty when the previous row falls in the same month
    private String getTimeTitle(int position){
        String currentTime;
        try {
            // The first row has nothing above it, so it always gets a heading when its date
            // parses.
            if (position == 0) {
                Date date = format.parse(mListBean.get(position).getCreateDate());
                currentTime = format.format(date);
                return currentTime;
            } else {
                Date date = format.parse(mListBean.get(position).getCreateDate());
                Date date1 = format.parse(mListBean.get(position - 1).getCreateDate());
                String format1 = format.format(date1);
                String format2 = format.format(date);
                // Comparing the formatted year-month strings makes any two timestamps from the
                // same month equal, whatever their day and time.
                if (format1.equals(format2)) {
                    return "";
                } else {
                  return format2;
                }
            }
        } catch (ParseException e) {
            // If this createDate, or the one above it, does not start with a year-month, parse
            // throws and control falls through to "", so the row shows no heading.
            e.printStackTrace();
        }
        return "";
    }


    private class MyHolder {
        TextView mTvTitle;
        TextView mTvRecord;
        TextView mTvTime;
        TextView mTvMoney;
        MyHolder(View itemView) {
            mTvTitle =  (TextView) itemView.findViewById(R.id.tv_time_title);
            mTvRecord =  (TextView) itemView.findViewById(R.id.tv_record_msg);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_record_money);
        }


        public void initData(TradeLogBean.ListBean currentBean, String time){
            // An empty heading becomes GONE so it takes no space; otherwise it is made VISIBLE
            // again, because a recycled row may have been hidden.
            if (TextUtils.isEmpty(time)) {
                mTvTitle.setVisibility(View.GONE);
            }else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(time);
            }
            mTvRecord.setText(currentBean.getSubject());
            mTvTime.setText(currentBean.getCreateDate());
            String money = String.valueOf(currentBean.getTotalAmount());
            // Only a businessType of exactly "payment" gets a minus sign; an amount printed as
            // 12.5 then shows as -12.5. Calling equals on the constant avoids an exception when
            // businessType is null.
            if ("payment".equals(currentBean.getBusinessType())) {
               money ="-" + money;
            }
            mTvMoney.setText(money);

        }

    }


}
