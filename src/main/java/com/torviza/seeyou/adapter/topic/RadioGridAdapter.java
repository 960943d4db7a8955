/*
 * Grid of video files to pick from; each cell shows a Glide thumbnail loaded from the file path
 * and a selection mark. The selected flag lives on each FileVideoBean, so getView redraws the mark
 * from the bean. radioMap collects the paths of files selected by tapping, each keyed by itself. A
 * tap posts a CircleSendRadioEvent with the path on the default EventBus, flips the bean's flag,
 * updates the cell in place and adds or removes the path in radioMap.
 */
package com.torviza.seeyou.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.file.FileVideoBean;
import com.torviza.seeyou.event.CircleSendRadioEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册列表适配器
 *
 */

public class RadioGridAdapter extends BaseAdapter {

    final String TAG = getClass().getSimpleName();
    private Context mContext;

    public List<FileVideoBean> dataList;

    /**
     * Maps each path to itself and changes only on taps, so beans already flagged as selected in
     * the list passed in are not in it until they are tapped.
     */
    public Map<String, String> radioMap = null;

    public RadioGridAdapter(Context mContext, List<FileVideoBean> list) {
        this.mContext = mContext;
        this.dataList = list;
        radioMap = new HashMap<>();
    }

    public Map<String, String> getRadioMap() {
        return radioMap;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class Holder {

        private ImageView iv_radio_image;
        private ImageView selected;
        private TextView text;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        Holder holder;
        // A recycled row brings its holder through the tag; otherwise a new row is inflated and
        // tagged.
        if (rowView == null) {
            holder = new Holder();
            rowView = View.inflate(mContext, R.layout.item_radio_grid, null);
            holder.iv_radio_image = (ImageView) rowView.findViewById(R.id.iv_radio_image);
            holder.selected = (ImageView) rowView.findViewById(R.id.isselected);
            holder.text = (TextView) rowView.findViewById(R.id.item_image_grid_text);

            rowView.setTag(holder);
        } else {

            holder = (Holder) rowView.getTag();
        }
        final FileVideoBean fileBean = dataList.get(position);

        Glide.with(mContext).load(fileBean.getFilePath()).into(holder.iv_radio_image);

        // Both branches set the mark and the text background, so a recycled cell never keeps the
        // previous file's look.
        if (fileBean.isSelected) {
            holder.selected.setImageResource(R.drawable.icon_data_select);
            holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            holder.selected.setImageResource(0);
            holder.text.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        // The listener is replaced on each bind and captures this holder and fileBean, so a tap
        // acts on the file the cell shows now.
        final Holder finalHolder = holder;
        holder.iv_radio_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String path = dataList.get(position).getFilePath();

                // Posted on every tap, before the flag flips, whether the tap selects the file or
                // deselects it.
                EventBus.getDefault().post(new CircleSendRadioEvent(path));


                fileBean.isSelected = !fileBean.isSelected;
                if (fileBean.isSelected) {
                    finalHolder.selected.setImageResource(R.drawable.icon_data_select);
                    finalHolder.text.setBackgroundResource(R.drawable.bgd_relatly_line);

                    radioMap.put(path, path);

                } else if (!fileBean.isSelected) {
                    finalHolder.selected.setImageResource(0);
                    finalHolder.text.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    radioMap.remove(path);
                }
            }
        });

        return rowView;
    }
}
