/*
 * Shows system messages in a RecyclerView, one row per FindSysMsgBean.ListBean, with the title,
 * the date and a dot whose visibility follows the read flag. The adapter itself is the click and
 * long-click listener of every row. onBindViewHolder stores the position in the row's tag, and the
 * handlers pass that tag to the callbacks the caller set. notifyDataSetChanged(List) swaps in a
 * new list, while addAndNotify appends only the entries whose id is not already present.
 */
package com.torviza.seeyou.adapter.rongyunadapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.FindSysMsgBean;
import com.torviza.seeyou.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表适配器
 *
 */

public class SystemMsgRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public Activity mContext;
    /**
     * Replaced by notifyDataSetChanged(List) and appended to in place by addAndNotify, so it must
     * be a mutable list; addAndNotify reads its size without a null check.
     */
    List<FindSysMsgBean.ListBean> mList;


    private OnItemClickListener mOnItemClickListener;   //设置监听的变量
    private OnItemLongClickListener mOnItemLongClickListener;

    public SystemMsgRecycleAdapter(Activity context, List<FindSysMsgBean.ListBean> mList) {
        this.mOnItemClickListener = null;
        this.mOnItemLongClickListener = null;

        mContext = context;
        this.mList = mList;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(mContext, R.layout.item_system_msg_list, null);
        // One adapter instance listens to every row; rows are told apart only by the position held
        // in their tag.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new GridViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is set before the empty-list guard, so the click handlers always find a
        // position. It is the position at bind time and holds until the row is bound again.
        holder.itemView.setTag(position);

        if(mList==null||mList.size()==0){
            return;
        }

        FindSysMsgBean.ListBean listBean = mList.get(position);

        ((GridViewHolder) holder).setData(listBean);
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }

    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(view, (int) view.getTag());
        }
        // A handled long press is consumed, so releasing the touch does not also deliver onClick.
        return mOnItemLongClickListener != null;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTv_name;
        private final ImageView mIv_point;
        private final TextView mTv_date;

        public GridViewHolder(View itemView) {
            super(itemView);


            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mIv_point = (ImageView) itemView.findViewById(R.id.iv_point);
            mTv_date = (TextView) itemView.findViewById(R.id.tv_date);


        }

        public void setData(FindSysMsgBean.ListBean listBean) {
            String date = listBean.getCreateDate();
            String title = listBean.getTitle();
            int read = listBean.getRead();

            mTv_name.setText(title);
            DateUtil.setDate(mTv_date, date);
            // A read value of 1 shows the dot; any other value hides it with GONE.
            if (read == 1) {

                mIv_point.setVisibility(View.VISIBLE);
            } else {

                mIv_point.setVisibility(View.GONE);
            }


        }
    }

    //刷新列表
    public void notifyDataSetChanged(List<FindSysMsgBean.ListBean> list) {
        // Keeps the caller's list itself rather than a copy, so addAndNotify later appends to that
        // same list.
        mList = null;
        mList = list;
        notifyDataSetChanged();
    }
    //添加刷新 刷新列表
    public void addAndNotify(List<FindSysMsgBean.ListBean> list) {
        // Null or empty input leaves the list unchanged and triggers no refresh.
        if (list == null || list.size() <= 0) {
            return;
        }

        List<FindSysMsgBean.ListBean> newData = new ArrayList<>();

        // Each incoming entry is matched by getId().equals against every current entry, and
        // repeats within the incoming list are not checked. Example: current ids {1,2} and
        // incoming {2,3,3} give newData {3,3}, so the list becomes {1,2,3,3}.
        for (int i = 0; i < list.size(); i++) {

            FindSysMsgBean.ListBean listBean = list.get(i);

            boolean flag = false;
            for (int j = 0; j < mList.size(); j++) {
                FindSysMsgBean.ListBean listDataBean = mList.get(j);
                if (listBean.getId().equals(listDataBean.getId())) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                newData.add(listBean);
            }
        }

        // When every incoming id is already present, nothing is added and no refresh is sent.
        if (newData.size() == 0) {
            return;
        }

        mList.addAll(newData);
        notifyDataSetChanged();
    }
}
