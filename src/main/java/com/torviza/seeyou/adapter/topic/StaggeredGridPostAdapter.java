/*
 * Binds a list of TopicList posts into a RecyclerView, one card per post showing its cover image,
 * title, author name, avatar, like count and a video marker. onBindViewHolder takes the post at
 * the adapter position and hands it to GridViewHolder.setData, which fills the views and wires the
 * click listeners. Taps open the post detail screen or the author's contact screen, or mark the
 * post liked and post a RecommendZanEvent on the default EventBus. The caller's list is held by
 * reference; it is replaced by notifyDataSetChanged(ArrayList) or extended by addAndNotify, which
 * skips posts whose id is already listed. getRandomHeight creates the mHeights list, and the other
 * two methods append to it.
 */
package com.torviza.seeyou.adapter.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.event.RecommendZanEvent;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every row is a GridViewHolder, whatever type the RecyclerView asks for.
 */
public class StaggeredGridPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_HEADER = 0;

    public static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Holds the caller's list itself, so adding to or clearing it outside the adapter changes what
     * is bound on the next refresh.
     */
    public Context mContext;
    public ArrayList<TopicList> mList;
    /**
     * One value per entry, each from 300 to 699, built by getRandomHeight and appended to by the
     * refresh methods.
     */
    private List<Integer> mHeights;//每个Item的高度
    /**
     * These flags are private and only ever hold their initial false, so change always receives
     * false for both.
     */
    private boolean isAddHead = false;
    private boolean isAddFoot = false;
    private int headViewSize = 0;
    private View headView;

    public StaggeredGridPostAdapter(Context mContext, ArrayList<TopicList> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Replaces mHeights with a new list holding one height per entry: 300 plus Math.random() times
     * 400, cast to int, gives 300 to 699. A null list leaves mHeights empty rather than null.
     */
    public void getRandomHeight(ArrayList<TopicList> list) {

        mHeights = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                mHeights.add((int) (300 + Math.random() * 400));
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here, so the header and content constants have no effect on which
        // layout is inflated.
        View v = View.inflate(mContext, R.layout.item_recommend_staggered, null);
        return new GridViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stores the adapter position on the row view, so a recycled view carries the position of
        // its latest bind.
        holder.itemView.setTag(position);
        // With an empty or null list getItemCount is 0, so this guard only matters if the list is
        // emptied between the count and the bind.
        if (mList != null && mList.size() != 0) {
            TopicList listBean = mList.get(position);
            ((GridViewHolder) holder).setData(listBean);
        }
    }

    /**
     * Receives the position to pass to the layout manager for its span change; it is set once and
     * called only from the setter.
     */
    private ChangeGridLayoutManagerSpance changeGridLayoutManager;

    /**
     * Calls change at once with the last index and both flags false: ten posts give change(9,
     * false, false), and an empty list gives change(-1, false, false).
     */
    public void setChangeGridLayoutManager(ChangeGridLayoutManagerSpance changeGridLayoutManager) {
        this.changeGridLayoutManager = changeGridLayoutManager;
        changeGridLayoutManager.change(getItemCount() - 1, isAddHead, isAddFoot);
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Swaps in the new list by reference and adds one random height per entry to the existing
     * mHeights. A null list leaves mList null without a refresh, so getItemCount returns 0 only on
     * the next layout pass.
     */
    public void notifyDataSetChanged(ArrayList<TopicList> mList) {

        this.mList = null;
        this.mList = mList;
        if (this.mList != null) {
            for (int i = 0; i < this.mList.size(); i++) {
                mHeights.add((int) (300 + Math.random() * 400));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 帖子
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private final ImageView mItem_list_iv_icon;
        private final TextView mItem_list_tv_name;
        private final XCRoundImageViewByXfermode mHead_image;
        private final TextView mTv_name;
        private final ImageView mIv_zan;
        private final TextView mTv_zan_num;
        private final ImageView mIv_video_icon;

        public GridViewHolder(View v) {
            super(v);
            mItem_list_iv_icon = (ImageView) v.findViewById(R.id.item_list_iv_icon);
            mItem_list_tv_name = (TextView) v.findViewById(R.id.item_list_tv_name);
            mHead_image = (XCRoundImageViewByXfermode) v.findViewById(R.id.head_image);
            mTv_name = (TextView) v.findViewById(R.id.tv_name);
            mIv_zan = (ImageView) v.findViewById(R.id.iv_zan);
            mTv_zan_num = (TextView) v.findViewById(R.id.tv_zan_num);
            mIv_video_icon = (ImageView) v.findViewById(R.id.iv_video_icon);
        }

        /**
         * Fills every view from listBean and replaces all four click listeners, so each listener
         * always acts on the post bound most recently.
         */
        public void setData(final TopicList listBean) {
            List<String> postImageList = listBean.getPostImageList();
            // Only the first post image is shown; with no images the view keeps whatever a
            // recycled row last showed.
            if (postImageList != null && postImageList.size() != 0) {
                Log.e("图片地址", "地址：" + postImageList.get(0));
                ImageUtils.displayImage(mContext, postImageList.get(0), mItem_list_iv_icon, R.drawable.circlebk, R.drawable.circlebk);
            }
            //是否是视频
            String contentType = listBean.getContentType();
            // Only the exact lowercase "video" shows the marker; every other value, null included,
            // hides it.
            if (contentType!=null && "video".equals(contentType)){
                mIv_video_icon.setVisibility(View.VISIBLE);
            }else {
                mIv_video_icon.setVisibility(View.GONE);
            }
            //标题
            mItem_list_tv_name.setText(listBean.getTitle());
            //用户名
            mTv_name.setText(listBean.getNickName());
            //赞
            mTv_zan_num.setText(listBean.getZanNum() + "");
            //头像
            ImageUtils.displayImage(mContext, listBean.getHeadImgUrl(), mHead_image, R.drawable.circlebk, R.drawable.circlebk);
            //赞图标
            String ownerZan = listBean.getOwnerZan();
            // The filled like icon shows only when ownerZan is exactly "Y".
            if ((ownerZan != null) && (ownerZan.equals("Y"))) {
                mIv_zan.setImageResource(R.drawable.icon_zan_press);
            } else {
                mIv_zan.setImageResource(R.drawable.icon_zan_normal);
            }

            //item点击图片事件
            mItem_list_iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image and the title open the same detail screen with the post id and
                    // remarkName extras.
                    Intent i = new Intent(mContext, CircleSocietyDetailActivity.class);
                    i.putExtra("id", listBean.getId());
                    i.putExtra("remarkName", listBean.getRemarkName());
                    mContext.startActivity(i);
                }
            });
            //item点击标题事件
            mItem_list_tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, CircleSocietyDetailActivity.class);
                    i.putExtra("id", listBean.getId());
                    i.putExtra("remarkName", listBean.getRemarkName());
                    mContext.startActivity(i);
                }
            });

            //头像点击事件
            mHead_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's contact screen with the author's phone and userId.
                    Intent i = new Intent(new Intent(mContext, ContactsPersonActivity.class));
                    i.putExtra("phone", listBean.getPhone());
                    i.putExtra("userId", listBean.getUserId());
                    mContext.startActivity(i);
                }
            });

            // A new listener is made on every bind, so isZan starts true again after each rebind.
            // The count is not raised when the post is already liked, so it rises at most once per
            // post. Every tap still posts a RecommendZanEvent with the post id.
            mIv_zan.setOnClickListener(new View.OnClickListener() {
                public boolean isZan = true;
                @Override
                public void onClick(View v) {
                    //点赞事件
                    boolean wasZan = "Y".equals(listBean.getOwnerZan());
                    listBean.setOwnerZan("Y");
                    long zanNum = listBean.getZanNum();
                    if (isZan && !wasZan) {
                        listBean.setZanNum(zanNum + 1);
                        isZan = false;
                    }
                    String ownerZan = listBean.getOwnerZan();
                    if ((ownerZan != null) && (ownerZan.equals("Y"))) {
                        mIv_zan.setImageResource(R.drawable.icon_zan_press);
                        mTv_zan_num.setText(listBean.getZanNum() + "");
                    } else {
                        mIv_zan.setImageResource(R.drawable.icon_zan_normal);
                    }
                    EventBus.getDefault().post(new RecommendZanEvent(listBean.getId()));
                }
            });

        }
    }

    /**
     * 获取更新列表
     *
     * @param list
     */
    public void addAndNotify(ArrayList<TopicList> list) {
        // Merges posts into mList by id: a null or empty list is ignored, and each incoming post
        // is compared against every existing one.
        if (list != null && list.size() > 0) {
            ArrayList<TopicList> newlyImgs = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TopicList entry = list.get(i);
                boolean isOld = false;
                for (int j = 0; j < mList.size(); j++) {
                    TopicList oldentry = mList.get(j);
                    // Ids are compared with equals on the incoming post, so every incoming post
                    // needs a non-null id.
                    if (entry.getId().equals(oldentry.getId())) {
                        isOld = true;
                        break;
                    }
                }
                if (!isOld) {
                    newlyImgs.add(entry);
                }
            }
            // When every incoming post is already present, nothing is added and the view is not
            // refreshed.
            if (newlyImgs.size() == 0) return;
            // New posts go to the end, keeping the positions of the rows already shown.
            mList.addAll(newlyImgs);
            for (int i = 0; i < mList.size(); i++) {
                mHeights.add((int) (300 + Math.random() * 400));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 改变FullSpan
     */
    public interface ChangeGridLayoutManagerSpance {

        /**
         * Receives the position whose span should change and whether a header or footer is
         * present.
         */
        void change(int position, boolean isHead, boolean isFoot);
    }
}
