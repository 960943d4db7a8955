/*
 * Shows media file rows (title, formatted size, icon, checkbox) from a list of FileVideoBean and
 * tracks which rows the user has ticked. A tick or untick updates two maps keyed by file id:
 * isCheckMap restores each box when a row is redrawn, and selectedMap hands the chosen beans to
 * callers. It then posts a FileManager2Event on the default EventBus with the summed size and the
 * number of selected files. The icon is a fixed music drawable when setFileType was given
 * "type_music"; otherwise Glide loads it from the bean's file path.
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
import com.torviza.seeyou.event.FileManager2Event;
import com.torviza.seeyou.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件管理里图片，视频，音频的的BaseAdapter
 **/

public class FileManager2Adapter extends BaseAdapter {
    /**
     * Rows are read only from this list, which is set in the constructor and in setData.
     */
    private List<FileVideoBean> mFileList;
    private ArrayList<FileVideoBean> mList;
    private Context mContext;
    private String fileType;
    private boolean isMydata;
    //选择要删除 要同步的文件  是个map
    private Map<String, FileVideoBean> selectedMap;
    private long fileSizeAll;//选择文件的总大小
    private Map<String, Boolean> isCheckMap;//用于判断checkbox的选择状态

    /**
     * The adapter keeps the caller's list object itself rather than a copy, so later changes to
     * that list show after the next notifyDataSetChanged.
     */
    public FileManager2Adapter(Context context, ArrayList<FileVideoBean> list) {
        mFileList = list;
        isCheckMap = new HashMap<>();
        selectedMap = new HashMap<>();
        mContext = context;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Returns the live map, so a caller holding it sees later ticks, unticks and the clear done by
     * setSelectedMap.
     */
    public Map<String, FileVideoBean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Empties selectedMap and isCheckMap, so every row binds as unchecked.
     */
    public void setSelectedMap() {
        selectedMap.clear();
        isCheckMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the rows change; both selection maps are kept, so a file id ticked earlier shows as
     * ticked again if it appears in the new list.
     */
    public void setData(ArrayList<FileVideoBean> list, boolean isMydata) {
        this.isMydata = isMydata;
        this.mList = list;
        this.mFileList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return mFileList == null ? 0 : mFileList.size();
    }

    @Override
    public FileVideoBean getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated and their child views looked up only on first use; a recycled row
        // reuses the ViewHolder stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_file_manager, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.iv_file_headler = (ImageView) convertView.findViewById(R.id.iv_file_headler);
            holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.checkBox1 = (CheckBox) convertView.findViewById(R.id.chechbox);
            holder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final FileVideoBean bean = getItem(position);
        if (bean != null) {

            // The tag is set before setChecked so that a listener left from this row's earlier
            // binding, if it fires during setChecked, reads the bean now shown and not the
            // previous one.
            holder.checkBox1.setTag(bean);
            // Unticking removes the entry, so isCheckMap only ever holds true values; a present
            // key means ticked and a missing key means unticked.
            if (isCheckMap != null && isCheckMap.containsKey(bean.getFileId())) {
                //从isCheckMap中取值并复制给checkBox
                holder.checkBox1.setChecked(isCheckMap.get(bean.getFileId()));
            } else {
                holder.checkBox1.setChecked(false);
            }

            holder.tvTitle.setText(bean.getFileName());
            // The size is held as text and parsed here, for example "2048" becomes 2048 before
            // formatting; text that is not a whole number makes Long.valueOf throw
            // NumberFormatException.
            Long fileSize = Long.valueOf(bean.getFileSize());
            holder.tv_file_size.setText( FileUtil.formatFileSize(fileSize));

            //设置图片头像
            Log.e("文件的头像是","头像路径6："+bean.getFilePath());
            if("type_music".equals(fileType)){
                    //音频
                holder.iv_file_headler.setImageResource(R.drawable.icon_file_music);
            }else{
                //视频  图片用  Glide加载
                Glide.with(mContext).load(bean.getFilePath()).into(holder.iv_file_headler);
            }
        }
        // A new listener replaces the old one on every bind, and it reads the bean from the
        // checkbox tag rather than from position.
        holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FileVideoBean fileVideoBean = (FileVideoBean) buttonView.getTag();
                if (fileVideoBean == null) {
                    return;
                }
                if (isChecked) {
                    //如果是true就往map存 不是就删除
                    isCheckMap.put(fileVideoBean.getFileId(), isChecked);
                    selectedMap.put(fileVideoBean.getFileId(), fileVideoBean);
                } else {
                    isCheckMap.remove(fileVideoBean.getFileId());
                    selectedMap.remove(fileVideoBean.getFileId());
                }
                //然后发一个广播选择总大小是多少
                Long checkMapSize = getCheckMapSize(selectedMap);
                // The total is recomputed from the whole selectedMap on each change rather than
                // adjusted by one file, so it always matches the current selection.
                EventBus.getDefault().post(new FileManager2Event(checkMapSize, selectedMap.size()));
            }
        });
        return convertView;
    }

    /**
     * Resets the shared fileSizeAll to 0 and adds each selected bean's parsed size: sizes "1024"
     * and "2048" give 3072, and an empty map gives 0.
     */
    private Long getCheckMapSize(Map<String, FileVideoBean> checkMap) {//所选文件大小
        fileSizeAll = 0;
        for (Map.Entry<String, FileVideoBean> entry : checkMap.entrySet()) {//循环遍历所选的文件
            long size = Long.parseLong(entry.getValue().getFileSize());
            fileSizeAll+=size;
        }
        return fileSizeAll;
    }

    final static class ViewHolder {
        private TextView tvTitle;
        private ImageView iv_file_headler;
        private TextView tv_file_size;
        private CheckBox checkBox1;
        private LinearLayout ll_layout;
    }
}
