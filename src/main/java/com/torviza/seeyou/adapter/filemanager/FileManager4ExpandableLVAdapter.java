/*
 * Shows document files in groups inside an ExpandableListView. Each FileDocumentBean is a group
 * with a name and a list of ChildInfo children that point at file paths. A child row shows the
 * file's name and on-disk size, an icon chosen by the group's name, and a checkbox. Ticking
 * updates isCheckMap and selectedMap, both keyed by file path, then posts a FileManager4Event with
 * the total on-disk size of the selected files and their count. Children whose file is gone are
 * dropped from their group's list after the current layout pass, and setSelectedMap empties the
 * selection and redraws.
 */
package com.torviza.seeyou.adapter.filemanager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.file.ChildInfo;
import com.torviza.seeyou.been.file.FileDocumentBean;
import com.torviza.seeyou.event.FileManager4Event;
import com.torviza.seeyou.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件管理页面按分组展示文档文件的ExpandableListView适配器
 **/
public class FileManager4ExpandableLVAdapter extends BaseExpandableListAdapter {
    private ArrayList<FileDocumentBean> mFileList;
    private Context mContext;
    private String fileType;
    private boolean isMydata;
    //选择要删除 要同步的文件  是个map
    private Map<String, ChildInfo> selectedMap;
    private long fileSizeAll;//选择文件的总大小
    private Map<String, Boolean> isCheckMap;//用于判断checkbox的选择状态

    /**
     * The caller's group list is kept as is, so removal of missing children also changes the child
     * lists the caller holds.
     */
    public FileManager4ExpandableLVAdapter(Context context, ArrayList<FileDocumentBean> list) {
        mFileList = list;
        isCheckMap = new HashMap<>();
        selectedMap = new HashMap<>();
        mContext = context;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Returns the live map keyed by file path; it keeps changing with later ticks and is emptied
     * by setSelectedMap.
     */
    public Map<String, ChildInfo> getSelectedMap() {
        return selectedMap;
    }


    /**
     * Empties selectedMap and isCheckMap, so every child binds as unchecked.
     */
    public void setSelectedMap() {
        selectedMap.clear();
        isCheckMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Selection maps are left untouched, so a path ticked before stays ticked if it appears in the
     * new groups.
     */
    public void setData(ArrayList<FileDocumentBean> list, boolean isMydata) {
        this.isMydata = isMydata;
        this.mFileList = list;
        notifyDataSetChanged();
    }


    /**
     * 获取所选文件的总大小
     * @param checkMap
     * @return
     */
    private Long getCheckMapSize(Map<String, ChildInfo> checkMap) {
        // Sizes are read from disk with File.length at the moment of each change, not from a
        // stored value, so a file deleted since it was ticked adds 0; files of 500 and 1500 bytes
        // give 2000, and a null or empty map gives 0.
        fileSizeAll = 0;//文件总大小
        if (checkMap == null)
            return fileSizeAll;

        for (Map.Entry<String, ChildInfo> entry : checkMap.entrySet()) {
            long size = new File(entry.getValue().getFilePath()).length();
            fileSizeAll+=size;
        }
        return fileSizeAll;
    }

    @Override
    public int getGroupCount() {
        // A null list gives no groups.
        return mFileList == null ? 0 : mFileList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A group whose child list is null reports zero children.
        List<ChildInfo> list = mFileList.get(groupPosition).getChildList();
        return list == null ? 0 : list.size();
    }

    @Override
    public FileDocumentBean getGroup(int groupPosition) {
        return mFileList.get(groupPosition);
    }

    @Override
    public ChildInfo getChild(int groupPosition, int childPosition) {
        //返回第多少个分组  再细分第多少个孩子  返回
        return mFileList.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Groups and children all report id 0, and hasStableIds returning false tells the list
        // that ids cannot track rows across changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FileDocumentBean fileDocumentBean = getGroup(groupPosition);
        // A new group row is inflated on every call; convertView is never reused.
        View ll = LayoutInflater.from(mContext).inflate(R.layout.item_file_group_manager,null);
        ImageView iv_open_state = (ImageView) ll.findViewById(R.id.iv_open_state);
        TextView tv_document = (TextView) ll.findViewById(R.id.tv_document);
        tv_document.setText(fileDocumentBean.getGroupName());
        if (isExpanded) {
            //如果展开时，显示图片1
            iv_open_state.setImageResource(R.drawable.icon_on);
        } else {
            //如果没有展开时  显示图片2
            iv_open_state.setImageResource(R.drawable.icon_under);
        }
        return ll;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child rows are inflated and their views cached in a ViewHolder only when new; recycled
        // rows reuse the holder from their tag.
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

        //设置图片
        String title = getGroup(groupPosition).getGroupName();
        // The icon depends only on the group name matching these exact strings; any other name,
        // including null, gets the generic document icon.
        if ("excel文档".equals(title)) {//表格文档
            holder.iv_file_headler.setImageResource(R.drawable.icon_excel);
        } else if ("word文档".equals(title)) {
            holder.iv_file_headler.setImageResource(R.drawable.icon_word);
        } else {
            holder.iv_file_headler.setImageResource(R.drawable.icon_file_manager_one);
        }

        ChildInfo childInfo = getChild(groupPosition, childPosition);
        if (childInfo != null) {

            //这里取的应该是全路径
            String filePath = childInfo.getFilePath();//文档路径
            // new File throws NullPointerException if the child's path is null.
            File file = new File(filePath);

            if(!file.exists()){
                //文件不存在  等本次布局结束后再按对象移除，布局中途不改动列表，后面的位置不会错位
                final List<ChildInfo> childList = getGroup(groupPosition).getChildList();
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        childList.remove(childInfo);
                        //通知数据改变
                        notifyDataSetChanged();
                    }
                });
            }
            // For a missing file, File.length() returns 0, so the row shows a zero size until the
            // posted removal redraws.
            holder.tvTitle.setText(file.getName());
            holder.tv_file_size.setText(""+FileUtil.formatFileSize(file.length()));

            // The tag is set before setChecked so that a listener from this row's earlier binding,
            // if setChecked triggers it, acts on the child shown now.
            holder.checkBox1.setTag(childInfo);
            // State is keyed by file path, so two children with the same path share one tick and
            // one selection entry; unticking removes the key, so only true values are stored.
            if (isCheckMap != null && isCheckMap.containsKey(childInfo.getFilePath())) {
                //从isCheckMap中取值并复制给checkBox
                holder.checkBox1.setChecked(isCheckMap.get(childInfo.getFilePath()));
            } else {
                holder.checkBox1.setChecked(false);
            }

            // The listener is attached only for a non-null child and takes the child from the
            // checkbox tag, not from the positions.
            holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ChildInfo child = (ChildInfo) buttonView.getTag();
                    if (child == null) {
                        return;
                    }
                    if (isChecked) {
                        //如果是true就往map存 不是就删除
                        isCheckMap.put(child.getFilePath(), isChecked);
                        selectedMap.put(child.getFilePath(), child);
                    } else {
                        isCheckMap.remove(child.getFilePath());
                        selectedMap.remove(child.getFilePath());
                    }
                    //然后发一个广播选择总大小是多少
                    Long checkMapSize = getCheckMapSize(selectedMap);
                    Log.e("选取文件的大小","大小："+checkMapSize);
                    EventBus.getDefault().post(new FileManager4Event(checkMapSize, selectedMap.size()));
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat child rows as clickable and selectable.
        return true;
    }

    final static class ViewHolder {
        private TextView tvTitle;
        private ImageView iv_file_headler;
        private TextView tv_file_size;
        private CheckBox checkBox1;
        private LinearLayout ll_layout;
    }
}
