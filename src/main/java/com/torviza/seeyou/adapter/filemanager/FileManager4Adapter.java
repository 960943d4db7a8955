/*
 * Shows document rows from a list of FileVideoBean, taking each title and size from the file on
 * disk at the bean's path rather than from the bean's own name and size. When that file no longer
 * exists, the bean is removed from the list after the current layout pass and the adapter redraws.
 * No icon, checkbox state or listener is bound in getView and no event is posted; selectedMap is
 * only handed out and cleared.
 */
package com.torviza.seeyou.adapter.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.file.FileVideoBean;
import com.torviza.seeyou.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件管理页面展示文档文件的适配器
 **/
public class FileManager4Adapter extends BaseAdapter {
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
     * The caller's list object is kept, not copied, so removing missing files also removes them
     * from the list the caller holds.
     */
    public FileManager4Adapter(Context context, ArrayList<FileVideoBean> list) {
        mFileList = list;
        isCheckMap = new HashMap<>();
        selectedMap = new HashMap<>();
        mContext = context;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Map<String, FileVideoBean> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Clears only selectedMap and does not redraw the rows.
     */
    public void setSelectedMap() {
        selectedMap.clear();
    }

    /**
     * The new list is also the one that missing files are later removed from.
     */
    public void setData(ArrayList<FileVideoBean> list, boolean isMydata) {
        this.isMydata = isMydata;
        this.mList = list;
        this.mFileList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        // Inflation and view lookup happen only for a new row; recycled rows reuse the ViewHolder
        // kept as their tag.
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
            //这里取的应该是全路径
            String filePath = bean.getFilePath();//文档路径
            // new File throws NullPointerException if the bean's path is null.
            File file = new File(filePath);

            if(!file.exists()){
                //文件不存在  等本次布局结束后再按对象移除，布局中途不改动列表，后面的位置不会错位
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        // List.remove(Object) drops the first element equal to bean, so it finds
                        // the right row even if positions moved before the runnable ran; a second
                        // post for a bean already removed changes nothing unless an equal element
                        // remains.
                        mFileList.remove(bean);
                        //通知数据改变
                        notifyDataSetChanged();
                    }
                });
            }

            // For a missing file, File.length() returns 0, so the row shows a zero size until the
            // posted removal redraws the list.
            holder.tvTitle.setText(file.getName());
            holder.tv_file_size.setText(""+ FileUtil.formatFileSize(file.length()));
        }
        return convertView;
    }

    /**
     * Sums the parsed size text of every selected bean into fileSizeAll: "100" and "300" give 400,
     * and an empty map gives 0.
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
