/*
 * Shows a list of AllQuestion items as rows with the date, the answer count and the title after a
 * "Q:" prefix. Data enters through two methods: addDataAndNotify appends only ids not already
 * present, and cleanaddDataAndNotify replaces the whole list. Each of them calls
 * notifyDataSetChanged afterwards so the list redraws. Rows are recycled through a holder stored
 * in each view's tag.
 */
package com.torviza.seeyou.adapter.askandanswers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.askandanswer.AllQuestion;

import java.util.ArrayList;
import java.util.List;

public class LoveCarConsultantAdapter extends BaseAdapter {
    private List<AllQuestion> data = new ArrayList<>();
    private Context context;

    public LoveCarConsultantAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends each incoming question whose id matches no item already held, comparing with equals.
     * Items added earlier in the same call are checked too, so data ids [1,2] and incoming [2,3,3]
     * give [1,2,3]. A null id on an incoming item throws NullPointerException.
     */
    public void addDataAndNotify(List<AllQuestion> datas) {

        for (int i = 0; i < datas.size(); i++) {
            boolean flags = true;
            for (int j = 0; j < data.size(); j++) {
                if (datas.get(i).getId().equals(data.get(j).getId())) {
                    flags = false;
                    break;
                }
            }
            if (flags) {
                data.add(datas.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the list and adds every incoming item without checking for duplicates; the items are
     * copied into the adapter's own list, so later changes to the caller's list do not show here.
     */
    public void cleanaddDataAndNotify(List<AllQuestion> datas) {
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public AllQuestion getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The new holder is stored in the tag so that recycled rows skip these lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lovecarguwen, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.question = (TextView) convertView.findViewById(R.id.question);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AllQuestion question = getItem(i);
        viewHolder.time.setText(question.getCreateDate());
        // The count line is the number followed by a fixed suffix, e.g. questionNo 2 gives "2个回答".
        viewHolder.count.setText(question.getQuestionNo() + "个回答");
        viewHolder.question.setText("Q:" + question.getTitle());
        return convertView;
    }
}
