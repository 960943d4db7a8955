/*
 * Shows Baidu map search suggestions, one search_result_item row per SuggestionInfo, with its key
 * as the name and its address below. The list is replaced through setDataList. getView wraps all
 * binding in a catch of Throwable, so a failure returns the row as it stands.
 */
package com.torviza.seeyou.adapter.netcar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.torviza.seeyou.R;

import java.util.List;

public class SearchNetCarResultAdapter extends BaseAdapter {
    private List<SuggestionResult.SuggestionInfo> mListTips;
    private LayoutInflater layoutInflater;
    private Context mContext;

    public SearchNetCarResultAdapter(Context mContext, List<SuggestionResult.SuggestionInfo> mListTips) {
        this.mContext = mContext;
        this.mListTips = mListTips;
        // The inflater is fetched once here and reused for every new row.
        layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        if (this.mListTips != null) {
            return this.mListTips.size();
        }
        return 0;
    }

    /**
     * Only swaps the reference; the view updates after notifyDataSetChanged.
     */
    public void setDataList(List<SuggestionResult.SuggestionInfo> mListTips) {
        this.mListTips = mListTips;
    }

    @Override
    public Object getItem(int position) {
        if (this.mListTips != null) {
            return this.mListTips.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        try {
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                holder = new Holder();
                convertView = layoutInflater.inflate(R.layout.search_result_item, null);
                holder.mName = (TextView) convertView.findViewById(R.id.name);
                holder.mAddress = (TextView) convertView.findViewById(R.id.adress);
                convertView.setTag(holder);
            }

            // With a null list the row is returned without its text being filled.
            if (this.mListTips == null) {
                return convertView;
            }

            holder.mName.setText(mListTips.get(position).getKey());
            String address = mListTips.get(position).getAddress();
            // TextUtils.isEmpty treats null and "" alike and hides the address line for both. The
            // VISIBLE branch is needed because a recycled row may still have the line hidden from
            // an earlier suggestion.
            if (TextUtils.isEmpty(address)) {
                holder.mAddress.setVisibility(View.GONE);
            } else {
                holder.mAddress.setVisibility(View.VISIBLE);
                holder.mAddress.setText(address);
            }
        } catch (Throwable e) {
            // errors are ignored; the view built so far is returned
        }

        return convertView;
    }

    class Holder {
        TextView mName;
        TextView mAddress;
    }
}
