/*
 * Shows hot-word search results in a list, one name per row, or a single "no results" row when the
 * list is empty. Results are replaced wholesale with notifyDataSetChanged(list) or extended with
 * addAndNotify, which skips entries whose id is already present and shows a toast when nothing new
 * arrives.
 */
package com.torviza.seeyou.adapter.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.request.car.HotWordInfo;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HotWordInfo> mList;
    /**
     * Row count used for the empty placeholder row.
     */
    private int ShowNoData = 1;

    public SearchResultAdapter(Context context, ArrayList<HotWordInfo> mList) {
        super();
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return (mList.size() == 0) ? ShowNoData : mList.size();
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
        // A new view is inflated on every call; convertView is not reused.
        convertView = View.inflate(mContext, R.layout.item_search_result, null);

        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        if (mList.size() == 0) {
            tv_content.setText("没有相关的搜索结果");
        } else {
            tv_content.setText(mList.get(position).name);
        }

        return convertView;
    }


    public void addAndNotify(ArrayList<HotWordInfo> list) {
        ArrayList<HotWordInfo> tempList = new ArrayList<>();

        // The nested scan compares ids: with held ids [1,2] and incoming [2,3], only 3 is
        // appended.
        for (int i = 0; i < list.size(); i++) {
            HotWordInfo hotWordInfo = list.get(i);
            boolean contain = false;
            for (int j = 0; j < mList.size(); j++) {
                if (hotWordInfo.id.equals(mList.get(j).id)) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                tempList.add(hotWordInfo);
            }
        }


        // A batch with nothing new ends here, leaving the list and the display unchanged.
        if (tempList.size() == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
            return;
        }
        mList.addAll(tempList);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(ArrayList<HotWordInfo> list) {
        // The adapter keeps the caller's list itself, so getCount needs it non-null.
        this.mList = null;
        this.mList = list;
        notifyDataSetChanged();
    }

}
