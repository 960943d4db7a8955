/*
 * Lists the user's own MyQuestion items, showing date, answer count, title and a resolved badge
 * whose visibility follows the solve flag. addDataAndNotify merges new items in by id and skips
 * ids already present, while cleanaddDataAndNotify replaces everything. Both call
 * notifyDataSetChanged so the list redraws. Each row keeps its views in a holder stored in the tag
 * so recycled rows are not looked up again.
 */
package com.torviza.seeyou.adapter.askandanswers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.askandanswer.MyQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咨询页的适配器
 */
public class MyAdviceAdapter extends BaseAdapter {
    private List<MyQuestion> data = new ArrayList<>();
    private Context context;

    public MyAdviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds each incoming question whose id field equals no id already held; earlier additions from
     * the same call are compared too, so incoming [5,5] adds one item. The ids are compared with
     * equals, so a null id on an incoming item throws NullPointerException.
     */
    public void addDataAndNotify(List<MyQuestion> datas) {

        for (int i = 0; i < datas.size(); i++) {
            boolean flags = true;
            for (int j = 0; j < data.size(); j++) {
                if (datas.get(i).id.equals(data.get(j).id)) {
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
     * Replaces the whole contents with the incoming items, keeping duplicates, and copies them
     * into the adapter's own list so the caller's list can change afterwards without affecting the
     * rows.
     */
    public void cleanaddDataAndNotify(List<MyQuestion> datas) {
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MyQuestion getItem(int i) {
        // Positions outside 0 to size minus 1 make the list access throw.
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewsHolder viewsHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myadvice, null);
            viewsHolder = new ViewsHolder();
            viewsHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewsHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewsHolder.question = (TextView) convertView.findViewById(R.id.question);
            viewsHolder.resolved = (ImageView) convertView.findViewById(R.id.resolved);
            convertView.setTag(viewsHolder);
        } else {
            viewsHolder = (ViewsHolder) convertView.getTag();
        }
        viewsHolder.time.setText(data.get(i).getCreateDate());
        // The count text is questionNo plus a fixed suffix, e.g. 0 gives "0个回答".
        viewsHolder.count.setText(data.get(i).getQuestionNo() + "个回答");
        viewsHolder.question.setText(data.get(i).getTitle());
        // solve 0 makes the resolved badge visible and any other value hides it, so both branches
        // reset the visibility a recycled row had.
        if (data.get(i).getSolve() == 0) {
            viewsHolder.resolved.setVisibility(View.VISIBLE);
            viewsHolder.resolved = (ImageView) convertView.findViewById(R.id.resolved);
        } else {
            viewsHolder.resolved.setVisibility(View.GONE);
        }
        return convertView;
    }
}
