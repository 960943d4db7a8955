/*
 * Shows AllQuestion items as rows with a "Q:" title, the creation date and the answer count, and
 * keeps a reference to each row's button in the HolderView. Items arrive through addDataAndNotify,
 * which appends only ids not already held, or through cleanaddDataAndNotify, which replaces the
 * whole list. Both call notifyDataSetChanged so the list redraws. Views are inflated with the
 * constructor's context and recycled through the tag.
 */
package com.torviza.seeyou.adapter.askandanswers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.askandanswer.AllQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交成功页Adapter
 *
 */
public class ReleaseSuccessAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<AllQuestion> data = new ArrayList<>();

    /**
     * getView inflates every new row from this context.
     */
    private Context context;

    public ReleaseSuccessAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends incoming questions whose id equals no held id, checking items added earlier in this
     * call too; data ids [7] with incoming [7,8] gives [7,8]. A null id on an incoming item throws
     * NullPointerException.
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
     * Empties the list first and then adds every incoming item without checking for duplicate ids.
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
    public AllQuestion getItem(int position) {
        // An index past the end throws from the list access.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            // Only a missing convertView leads to inflating and looking up the views; a recycled
            // view supplies its HolderView through the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_release_success, null);
            holderView = new HolderView();
            holderView.question = (TextView) convertView.findViewById(R.id.question);
            holderView.time = (TextView) convertView.findViewById(R.id.time);
            holderView.count = (TextView) convertView.findViewById(R.id.count);
            holderView.btn_item_like = (Button) convertView.findViewById(R.id.btn_item_like);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();

        }
        // The title is prefixed with "Q:" and the count gets a fixed suffix, e.g. questionNo 3
        // gives "3个回答".
        holderView.question.setText("Q:" + data.get(position).getTitle());
        holderView.time.setText(data.get(position).getCreateDate());
        holderView.count.setText(data.get(position).getQuestionNo() + "个回答");
        holderView.btn_item_like = (Button) convertView.findViewById(R.id.btn_item_like);
        return convertView;
    }

}
