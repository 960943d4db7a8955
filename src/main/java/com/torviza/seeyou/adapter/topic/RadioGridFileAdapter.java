/*
 * Shows file beans as checkable rows with a name, a formatted size and a thumbnail, which is a
 * fixed music icon when fileType is "type_music" and otherwise the file path loaded through Glide.
 * Check state and the chosen beans live in two maps keyed by file id. The checkbox listener
 * updates both maps on each toggle, sums the selected sizes, and posts a FileManager2Event with
 * that total and the selection count on the default EventBus. setSelectedMap clears both maps, and
 * getSelectedMap hands out the live map field itself.
 */
package com.torviza.seeyou.adapter.topic;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.file.FileVideoBean;
import com.torviza.seeyou.event.FileManager2Event;
import com.torviza.seeyou.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid of files whose check state is keyed by file id, so it survives row view recycling. The row
 * count comes from the constructor list, or from the list given to setData once it is called.
 */
public class RadioGridFileAdapter extends BaseAdapter {
    private List<FileVideoBean> mFileList;
    private ArrayList<FileVideoBean> mList;
    private Map<String, Boolean> isCheckMap;
    private Map<String, FileVideoBean> selectedMap;
    private Context mContext;
    private long fileSizeAll;
    private boolean isMydata;
    private String fileType;

    /**
     * The list is kept by reference as the row source, and both selection maps start empty.
     */
    public RadioGridFileAdapter(Context mContext, ArrayList<FileVideoBean> mFileList) {
        this.mFileList = mFileList;
        isCheckMap = new HashMap<>();
        selectedMap = new HashMap<>();
        this.mContext = mContext;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Map<String, FileVideoBean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Empties selectedMap and isCheckMap, so rows already marked checked show unchecked on the
     * next bind.
     */
    public void setSelectedMap() {
        selectedMap.clear();
        isCheckMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps the row source but leaves both selection maps alone, so an id that was checked stays
     * checked if it shows up in the new list.
     */
    public void setData(ArrayList<FileVideoBean> list, boolean isMydata) {
        this.isMydata = isMydata;
        this.mList = list;
        this.mFileList = list;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return mFileList == null ? 0 : mFileList.size();
    }

    @Override
    public FileVideoBean getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout
                    .item_file_manager, null);
            vh = new ViewHolder();
            vh.tvTitle = (TextView) convertView.findViewById(R.id.title);
            vh.iv_file_headler = (ImageView) convertView.findViewById(R.id.iv_file_headler);
            vh.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            vh.checkBox1 = (CheckBox) convertView.findViewById(R.id.chechbox);
            vh.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();

        final FileVideoBean fileVideoBean = getItem(position);
        if (fileVideoBean != null) {
            // The tag is reset on every bind, so a recycled checkbox's listener always reads the
            // bean now shown in that row.
            vh.checkBox1.setTag(fileVideoBean);
            // On a recycled row the previous listener is still attached here, so setChecked may
            // fire it. Because the tag already points to this row's bean, that only re-applies the
            // stored state for this id and posts a fresh total.
            if (isCheckMap != null && isCheckMap.containsKey(fileVideoBean.getFileId()))
                vh.checkBox1.setChecked(isCheckMap.get(fileVideoBean.getFileId()));
            else
                vh.checkBox1.setChecked(false);
            vh.tvTitle.setText(fileVideoBean.getFileName());
            // getFileSize is a string, so a non-numeric value throws NumberFormatException here.
            Long fileSize = Long.valueOf(fileVideoBean.getFileSize());
            vh.tv_file_size.setText(FileUtil.formatFileSize(fileSize));
            Log.e("文件的头像是", "头像路径6：" + fileVideoBean.getFilePath());
            if ("type_music".equals(fileType)) {
                vh.iv_file_headler.setImageResource(R.drawable.icon_file_music);
            }
            else {
                Glide.with(mContext).load(fileVideoBean.getFilePath()).into(vh.iv_file_headler);
            }
        }

        // Each bind replaces the listener. It keeps both maps in step, so an id has an entry in
        // isCheckMap only while the same id is in selectedMap.
        vh.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FileVideoBean tag = (FileVideoBean) buttonView.getTag();
                if (tag == null)
                    return;
                if (isChecked) {
                    isCheckMap.put(tag.getFileId(), isChecked);
                    selectedMap.put(tag.getFileId(), tag);
                } else {
                    isCheckMap.remove(tag.getFileId());
                    selectedMap.remove(tag.getFileId());
                }
                Long checkMapSize = getCheckMapSize(selectedMap);
                EventBus.getDefault().post(new FileManager2Event(checkMapSize, selectedMap.size()));
            }
        });
        return convertView;
    }

    /**
     * Resets fileSizeAll and sums every selected bean's size from scratch. For example, beans
     * sized "100" and "250" give 350, and an empty map gives 0.
     */
    private Long getCheckMapSize(Map<String, FileVideoBean> selectedMap) {
        fileSizeAll = 0;
        for (Map.Entry<String, FileVideoBean> entry : selectedMap.entrySet()) {
            long size = Long.parseLong(entry.getValue().getFileSize());
            fileSizeAll = fileSizeAll + size;
        }
        return fileSizeAll;
    }

    /**
     * Caches the row's child views; it is stored as the row view's tag and read back when a
     * recycled view is passed in.
     */
    static final class ViewHolder {
        private TextView tvTitle;
        private CheckBox checkBox1;
        private ImageView iv_file_headler;
        private TextView tv_file_size;
        private LinearLayout ll_layout;
    }
}
