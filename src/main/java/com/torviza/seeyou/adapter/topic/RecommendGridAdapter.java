/*
 * Drives a staggered-grid RecyclerView in which adapter position 0 is a header slot and position p
 * shows post p-1 of mList, with image height mHeights.get(p-1). Heights are random values from 300
 * to 699, drawn once per item, so a card keeps its height when rebound. getRandomHeight must run
 * before any content row binds, since mHeights is null until then. addHeadView is expected before
 * binding too, because getItemCount always reserves position 0. Cards open post or user screens on
 * tap, and the like icon updates the bean in place and posts a RecommendZanEvent.
 */
package com.torviza.seeyou.adapter.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
 * 瀑布流展示的适配器
 */
public class RecommendGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;
    public ArrayList<TopicList> mList;
    private ChangeGridLayoutManagerSpance changeGridLayoutManager;
    private boolean isAddHead = false;
    private boolean isAddFoot = false;
    private View headView;
    /**
     * Set to 1 by addHeadView; getItemViewType yields the header type only while it is 1.
     */
    private int headViewSize = 0;
    /**
     * One height per list item, indexed like mList. It is null until getRandomHeight runs, and the
     * two refresh methods append to it rather than rebuild it.
     */
    private List<Integer> mHeights;
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    public RecommendGridAdapter(Context context, ArrayList<TopicList> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Builds a fresh height list with one entry per item. A random value of 0.5 gives 300 + 200 =
     * 500, and the range is 300 to 699. A null list leaves it empty.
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
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                // The same header view passed to addHeadView is wrapped as is.
                return new HeadViewHolder(headView);
            case ITEM_TYPE_CONTENT:
                View itemView = View.inflate(mContext, R.layout.item_recommend_staggered, null);
                return new GridViewHolder(itemView);
        }
        // Reached only for a type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
            HeadViewHolder holder = (HeadViewHolder) viewHolder;
            holder.setHeaderData();
        } else if (getItemViewType(position) == ITEM_TYPE_CONTENT) {
            GridViewHolder holder = (GridViewHolder) viewHolder;
            ViewGroup.LayoutParams layoutParams = holder.mItem_list_iv_icon.getLayoutParams();
            // Subtracts 1 for the header slot, so position 3 uses height and post index 2. The
            // height is applied before the data so the image view keeps its size across rebinds.
            layoutParams.height = mHeights.get(position - 1);
            holder.mItem_list_iv_icon.setLayoutParams(layoutParams);
            if (mList != null && mList.size() != 0) {
                holder.setData(mList.get(position - 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header slot; a null list shows nothing at all, header included.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headViewSize == 1) {
            if (position == 0) {
                return ITEM_TYPE_HEADER;
            }
        }
        return ITEM_TYPE_CONTENT;
    }


    public void addHeadView(View headerView) {
        this.headView = headerView;
        this.headViewSize = 1;
        isAddHead = true;
    }


    /**
     * Stores the callback and calls it at once with the post count, which is getItemCount minus
     * the header. For example, 10 posts give 10, and a null list gives -1.
     */
    public void setChangeGridLayoutManager(ChangeGridLayoutManagerSpance changeGridLayoutManagerSpance) {
        this.changeGridLayoutManager = changeGridLayoutManagerSpance;
        changeGridLayoutManagerSpance.change(getItemCount() - 1, isAddHead, isAddFoot);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager
                    .LayoutParams) lp;
            // Only the item at layout position 0 spans every column, which keeps the header full
            // width.
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * Receives the post count and whether a header or footer was added.
     */
    public interface ChangeGridLayoutManagerSpance {
        public void change(int listSize, boolean head, boolean foot);
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }

        public void setHeaderData() {

        }

    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mItem_list_iv_icon;
        private final TextView mItem_list_tv_name;
        private final XCRoundImageViewByXfermode mHead_image;
        private final TextView mTv_name;
        private final ImageView mIv_zan;
        private final TextView mTv_zan_num;
        private final ImageView mIv_video_icon;

        public GridViewHolder(View itemView) {
            super(itemView);
            mItem_list_iv_icon = (ImageView) itemView.findViewById(R.id.item_list_iv_icon);
            mItem_list_tv_name = (TextView) itemView.findViewById(R.id.item_list_tv_name);
            mHead_image = (XCRoundImageViewByXfermode) itemView.findViewById(R.id.head_image);
            mTv_name = (TextView) itemView.findViewById(R.id.tv_name);
            mIv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
            mTv_zan_num = (TextView) itemView.findViewById(R.id.tv_zan_num);
            mIv_video_icon = (ImageView) itemView.findViewById(R.id.iv_video_icon);
        }

        /**
         * Fills the card from one post. The cover is the first entry of the post's image list, and
         * the image view is left as is when that list is null or empty.
         */
        public void setData(final TopicList listBean) {
            List<String> postImageLists = listBean.getPostImageList();
            if (postImageLists != null && postImageLists.size() != 0) {
                ImageUtils.displayImage(mContext, postImageLists.get(0), mItem_list_iv_icon,
                        R.drawable
                                .circlebk, R.drawable.circlebk);
            }
            String type = listBean.getContentType();
            // Shows the play badge only for posts whose content type is "video".
            if (type != null && "video".equals(type)) {
                mIv_video_icon.setVisibility(View.VISIBLE);
            } else {
                mIv_video_icon.setVisibility(View.GONE);
            }
            mItem_list_tv_name.setText(listBean.getTitle());
            mTv_name.setText(listBean.getNickName());
            mTv_zan_num.setText(listBean.getZanNum() + "");
            ImageUtils.displayImage(mContext, listBean.getHeadImgUrl(), mHead_image, R.drawable.circlebk, R.drawable.circlebk);
            String ownZan = listBean.getOwnerZan();
            // An ownerZan of "Y" marks a post the user has already liked.
            if ((ownZan != null) && ownZan.equals("Y")) {
                mIv_zan.setImageResource(R.drawable.icon_zan_press);
            } else {
                mIv_zan.setImageResource(R.drawable.icon_zan_normal);
            }

            //跳转详情页
            mItem_list_iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the cover and the title open the same post detail, passing the post id
                    // and remark name.
                    Intent intent = new Intent(mContext, CircleSocietyDetailActivity.class);
                    intent.putExtra("id", listBean.getId());
                    intent.putExtra("remarkName", listBean.getRemarkName());
                    mContext.startActivity(intent);
                }
            });

            //跳转详情页
            mItem_list_tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CircleSocietyDetailActivity.class);
                    intent.putExtra("id", listBean.getId());
                    intent.putExtra("remarkName", listBean.getRemarkName());
                    mContext.startActivity(intent);
                }
            });

            //跳转到用户详情页
            mHead_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(new Intent(mContext, ContactsPersonActivity
                            .class));
                    // Opens the author's profile, passing phone and user id.
                    intent.putExtra("phone", listBean.getPhone());
                    intent.putExtra("userId", listBean.getUserId());
                    mContext.startActivity(intent);

                }
            });
            mIv_zan.setOnClickListener(new View.OnClickListener() {

                // This flag belongs to one listener instance. The +1 is also skipped when the post
                // is already liked, so it happens at most once per post.
                public boolean isZan = true;

                @Override
                public void onClick(View v) {
                    // Read before ownerZan is overwritten. For example, zanNum 5 on an unliked
                    // post becomes 6 on the first tap, while later taps, or taps on a post already
                    // liked, leave it as is.
                    boolean wasZan = "Y".equals(listBean.getOwnerZan());
                    listBean.setOwnerZan("Y");
                    long zanNum = listBean.getZanNum();
                    if (isZan && !wasZan) {
                        listBean.setZanNum(zanNum + 1);
                        isZan = false;
                    }
                    String ownZan = listBean.getOwnerZan();
                    if ((ownZan != null) && ownZan.equals("Y")) {
                        mIv_zan.setImageResource(R.drawable.icon_zan_press);
                        mTv_zan_num.setText(listBean.getZanNum() + "");
                    } else {
                        mIv_zan.setImageResource(R.drawable.icon_zan_normal);
                    }
                    // Posted on every tap, even when the count did not change.
                    EventBus.getDefault().post(new RecommendZanEvent(listBean.getId()));
                }
            });

        }
    }

    /**
     * Replaces the list and appends one new height per item to the existing mHeights without
     * clearing it, so rows keep the heights drawn first; mHeights must already exist. A null list
     * is stored but triggers no refresh.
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
     * Appends only posts whose id is not already in mList, comparing each new post with every
     * current one; duplicates inside addedSet itself are both kept. If nothing is new, or addedSet
     * is null or empty, the list and view stay untouched. mList must be non-null.
     */
    public void addAndNotify(ArrayList<TopicList> addedSet) {
        ArrayList<TopicList> newBeen = new ArrayList();
        int newBeenCount = 0;
        if (addedSet != null && addedSet.size() > 0) {
            for (int i = 0; i < addedSet.size(); i++) {
                TopicList maybeAddList = addedSet.get(i);
                boolean isExits = false;
                for (int j = 0; j < mList.size(); j++) {
                    if (maybeAddList.getId().equals(mList.get(j).getId())) {
                        isExits = true;
                        break;
                    }
                }
                if (!isExits) {
                    newBeenCount++;
                    newBeen.add(maybeAddList);
                }
            }
            if (newBeenCount == 0) {
                return;
            }
            this.mList.addAll(newBeen);
            // Appends a height for every item in the grown list, not just the added ones. For
            // example, 10 posts plus 4 new ones add 14 heights, so earlier rows keep theirs.
            for (int i = 0; i < this.mList.size(); i++) {
                mHeights.add((int) (300 + Math.random() * 400));
            }
            notifyDataSetChanged();
        }
    }
}
