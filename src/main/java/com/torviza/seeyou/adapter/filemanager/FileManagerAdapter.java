/*
 * Backs a list of files, each row showing name, formatted size, a thumbnail and a checkbox.
 * Checking or unchecking a row updates two maps keyed by file id: isCheckMap for the checkbox
 * state and selectedMap for the beans. It then sums the selected sizes and posts a
 * FileManagerEvent with that total and the selection count on the default EventBus. getView
 * restores each recycled checkbox from isCheckMap, so the selection survives scrolling.
 * setSelectedMap clears both maps and setData swaps the list, each followed by a refresh.
 */
package com.torviza.seeyou.adapter.filemanager;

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
import com.torviza.seeyou.event.FileManagerEvent;
import com.torviza.seeyou.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FileManagerAdapter extends BaseAdapter {
    /**
     * getCount, getItem and getView read this list. It starts as the caller's list object and
     * setData replaces it.
     */
    private List<FileVideoBean> mFileList;
    private ArrayList<FileVideoBean> mList;
    private Context mContext;
    private String fileType;
    /**
     * Holds only checked ids mapped to true; unchecking removes the id rather than storing false.
     */
    private Map<String, Boolean> isCheckMap;
    /**
     * Selected beans by file id, read by getSelectedMap and summed by getCheckMapSize; a repeated
     * id overwrites the earlier entry, so it is counted once.
     */
    private Map<String, FileVideoBean> selectedMap;
    private boolean isMydata;
    private long fileSizeAll;

    public FileManagerAdapter(Context context, ArrayList<FileVideoBean> fileList) {
        mFileList = fileList;
        isCheckMap = new HashMap<>();
        selectedMap = new HashMap<>();
        mContext = context;
    }

    public void setFileType(String type_type) {
        fileType = type_type;
    }

    public Map<String, FileVideoBean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Empties selectedMap and isCheckMap and refreshes, so the checkboxes on screen are shown
     * unchecked.
     */
    public void setSelectedMap() {
        selectedMap.clear();
        isCheckMap.clear();
        notifyDataSetChanged();
    }

    /**
     * getCount and getItem read mFileList; this stores the list in mList and mFileList and
     * refreshes.
     */
    public void setData(ArrayList<FileVideoBean> data, boolean isLocalDownload) {
        isMydata = isLocalDownload;
        mList = data;
        mFileList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFileList == null ? 0 : mFileList.size();
    }

    @Override
    public FileVideoBean getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter gives no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its views; a recycled row reuses the ViewHolder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_file_manager, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.iv_file_headler = (ImageView) convertView.findViewById(R.id.iv_file_headler);
            viewHolder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            viewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.chechbox);
            viewHolder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FileVideoBean item = getItem(position);
        if (item != null) {
            // The checkbox listener reads the bean from this tag rather than from a captured
            // position, so a recycled checkbox acts on the item it currently shows.
            viewHolder.checkBox1.setTag(item);

            // A recycled checkbox keeps its last state, so it is set explicitly: checked when the
            // id is in isCheckMap, otherwise false.
            if (isCheckMap != null && isCheckMap.containsKey(item.getFileId())) {
                viewHolder.checkBox1.setChecked(isCheckMap.get(item.getFileId()));
            } else {
                viewHolder.checkBox1.setChecked(false);
            }
            viewHolder.tvTitle.setText(item.getFileName());
            // The size is stored as a string; a non-numeric value throws NumberFormatException
            // here.
            Long filesize = Long.valueOf(item.getFileSize());
            String length = FileUtil.formatFileSize(filesize);
            viewHolder.tv_file_size.setText(length);
            Log.e("文件的头像是", "头像路径6：" + item.getFilePath());
            // Music files get a fixed icon; every other type has its file path loaded by Glide as
            // the thumbnail.
            if ("type_music".equals(fileType)) {
                viewHolder.iv_file_headler.setImageResource(R.drawable.icon_file_music);
            } else {
                Glide.with(mContext).load(item.getFilePath()).into(viewHolder.iv_file_headler);
            }
        }
        viewHolder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FileVideoBean ltem = (FileVideoBean) buttonView.getTag();
                if (ltem == null) {
                    return;
                }
                if (isChecked) {
                    isCheckMap.put(ltem.getFileId(), isChecked);
                    selectedMap.put(ltem.getFileId(), ltem);
                } else {
                    isCheckMap.remove(ltem.getFileId());
                    selectedMap.remove(ltem.getFileId());
                }
                // The total is recomputed from the whole map each time; for example, selecting
                // files of sizes 1024 and 2048 posts a total of 3072 and a count of 2.
                Long thesize = getCheckMapSize(selectedMap);
                EventBus.getDefault().post(new FileManagerEvent(thesize, selectedMap.size()));
            }
        });
        return convertView;
    }

    /**
     * Resets fileSizeAll to 0, then adds Long.parseLong of each selected bean's size string; an
     * empty map gives 0.
     */
    private Long getCheckMapSize(Map<String, FileVideoBean> selectedMap) {
        Set<Map.Entry<String, FileVideoBean>> entrySet = selectedMap.entrySet();
        fileSizeAll = 0;
        for (Map.Entry<String, FileVideoBean> stringFileVideoBeanEntry : entrySet) {
            String fileSize = stringFileVideoBeanEntry.getValue().getFileSize();
            long fileSize_Long = Long.parseLong(fileSize);
            fileSizeAll = fileSizeAll + fileSize_Long;
        }
        return fileSizeAll;
    }

    /**
     * 用于存放ConvertView中的布局组件
     */
    static final class ViewHolder {
        private ImageView iv_file_headler;
        private TextView tvTitle;
        private CheckBox checkBox1;
        private TextView tv_file_size;
        private LinearLayout ll_layout;
    }
}
