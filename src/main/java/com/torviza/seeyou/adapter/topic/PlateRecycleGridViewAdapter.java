/*
 * Grid adapter for topic boards with an optional single header row. addHeadView stores a
 * caller-made view and sets headViewSize to 1. After that, getItemViewType reports position 0 as
 * the header, getItemCount adds one, and content rows read mList at position minus headViewSize.
 * Content cells show a topic's round image, its name in two text views and its post count, and
 * they report clicks through the OnItemClickListener using the position kept in the tag.
 * setChangeGridLayoutManager immediately hands its listener the last adapter position and the head
 * and foot flags.
 */
package com.torviza.seeyou.adapter.topic;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.TopicInfo;
import com.torviza.seeyou.been.circle.BannerInfoList;
import com.torviza.seeyou.utils.ImageUtils;

import java.util.List;

/**
 * 话题板块网格列表适配器
 *
 */

public class PlateRecycleGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * getItemViewType returns only these two values; onCreateViewHolder returns null for any other
     * type.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public Activity mContext;
    private List<TopicInfo> mList;
    private View headView;
    private TextView mTvTitle;
    private LinearLayout mLlContainer;
    private List<Integer> mHeights;

    private OnItemClickListener mOnItemClickListener; //设置监听的变量
    private ViewPager mView_pager;
    private RelativeLayout mRl_carousel;
    public PlateRecycleGridViewAdapter(Activity context, List<TopicInfo> list) {
        mOnItemClickListener = null;

        mContext = context;
        mList = list;
    }

    private ChangeGridLayoutManagerSpance changeGridLayoutManager;

    private List<BannerInfoList> bannerList;
    public void  setBannerData(List<BannerInfoList> bannerList){
        this.bannerList = bannerList;
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private int mHeaderCount = 1;
    private boolean isAddFoot = false;
    private boolean isAddHead = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT) {
            View view = View.inflate(mContext, R.layout.item_grid_image, null);
            // Only content cells get the click listener; the header row never reports clicks
            // through this adapter.
            view.setOnClickListener(this);
            return new GridViewHolder(view);
        }


        if (viewType == ITEM_TYPE_HEADER) {

            // Wraps the one view passed to addHeadView; the header type occurs only at position 0,
            // so that view backs a single holder.
            return new HeadViewHolder(headView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is the adapter position, header included, so with a header the first topic is
        // reported to onItemClick as position 1.
        holder.itemView.setTag(position);


        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            ((HeadViewHolder) holder).setHeaderData();
            return;
        }

        if (getItemViewType(position) == ITEM_TYPE_CONTENT) {
            if (mList == null || mList.size() == 0) {
                return;
            }
            // Example: with a header, position 3 reads mList.get(2); without one it reads
            // mList.get(3).
            TopicInfo listBean = mList.get(position - headViewSize);
            ((GridViewHolder) holder).setData(listBean);
        }





    }

    @Override
    public int getItemViewType(int position) {
        if(headViewSize==1){
            if (position == 0) {
                return ITEM_TYPE_HEADER;
            }
            return ITEM_TYPE_CONTENT;
        }

        return ITEM_TYPE_CONTENT;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows even after addHeadView, while an empty list with a header
        // gives one row, the header alone.
        return mList == null ? 0 : mList.size()+headViewSize;
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setChangeGridLayoutManager(ChangeGridLayoutManagerSpance listener) {
        this.changeGridLayoutManager = listener;
        // Runs at once, so the listener must be non-null and the list and header must already be
        // set. Example: a header plus 8 topics gives getItemCount 9, so change receives 8. It is
        // not called again when the data changes.
        changeGridLayoutManager.change(getItemCount() - 1, isAddHead, isAddFoot);
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {


        private final ImageView iv_plate;
        private final TextView mTv_plate_name;
        private final TextView mTv_topic_name;
        private final TextView mTv_topic_num;

        public GridViewHolder(View itemView) {
            super(itemView);

            iv_plate = (ImageView) itemView.findViewById(R.id.iv_plate);
            mTv_plate_name = (TextView) itemView.findViewById(R.id.tv_plate_name);
            mTv_topic_name = (TextView) itemView.findViewById(R.id.tv_topic_name);
            mTv_topic_num = (TextView) itemView.findViewById(R.id.tv_topic_num);


        }

        public void setData(TopicInfo  topic) {
            if(topic!=null){
                String roundImgUrl = topic.getRoundImgUrl();
                ImageUtils.displayImage(mContext,roundImgUrl, iv_plate,
                        R.drawable.circlebk, R.drawable.circlebk);
                String name = topic.getName();
                int publicNum = topic.getPublicNum();
                mTv_topic_name.setText(name);
                mTv_plate_name.setText(name);
                // Appending "" makes a String; passing the int straight to setText would treat it
                // as a resource id.
                mTv_topic_num.setText(publicNum+"");

            }
        }
    }


    private int headViewSize = 0;//若有值，头部加条为1，无加条为0.
    public void addHeadView(View headView) {
        this.headView = headView;
        // The count and view types change here without any notify call, so call this before the
        // adapter is attached or refresh it afterwards.
        headViewSize = 1;
        isAddHead = true;
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {


        public HeadViewHolder(View itemView) {
            super(itemView);

        }

        public void setHeaderData() {

        }
    }


    public interface ChangeGridLayoutManagerSpance {
        void change(int position, boolean isAddHead, boolean isAddFoot);
    }

}
