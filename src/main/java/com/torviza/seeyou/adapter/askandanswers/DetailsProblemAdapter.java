/*
 * Binds each answer to a question into an item_details_problem row, showing date, nickname, text
 * and like count, with badges for technician, helpful user and best answer, and a like area that
 * toggles between liked and not liked. The adapter keeps the caller's own list, so a tap on the
 * like area edits that AnswerRespList's likeNo and ownerZan in place and also reports the tap
 * through ITestImplDetail. Rows are recycled through the ViewHolders tag, and the click listener
 * is replaced on every bind so it always acts on the row's current position.
 */
package com.torviza.seeyou.adapter.askandanswers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.askandanswer.AnswerRespList;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情页适配器
 *
 */
public class DetailsProblemAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and used for every newly inflated row.
     */
    private LayoutInflater mInflater;

    /**
     * The constructor replaces this empty list with the caller's list reference, so the caller and
     * the click handler share the same AnswerRespList objects; a null list gives a count of 0.
     */
    private List<AnswerRespList> list = new ArrayList<>();

    private Context context;

    //监听点击接口
    private ITestImplDetail mTestImplDetail;
    //点赞flag控制  实现点赞，取消点赞切换功能
    private int flag = 0;


    /**
     * Stores the list without copying it, so like and unlike edits made by the rows are visible to
     * the code that passed it in.
     */
    public DetailsProblemAdapter(Context context, List<AnswerRespList> list, ITestImplDetail mTestImplDetail) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        this.mTestImplDetail = mTestImplDetail;
    }

    /**
     * 控制点赞接口的调用
     *
     */
    public interface ITestImplDetail {
        /**
         * Called with the adapter position before the local like count and ownerZan are changed,
         * so the receiver still sees the old values on that item.
         */
        void onItemLike(int position);

        /**
         * Called only when the item's ownerZan is exactly "Y", just before the count is lowered by
         * one and ownerZan is cleared.
         */
        void onItemDo(int position);//取消点赞
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they change whenever the list order changes.
        return position;
    }

    /**
     * Inflates a row only when there is no recycled view; otherwise it reuses the holder stored in
     * the tag, and in both cases it writes every field again from the item at position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolders holders;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_details_problem, null);
            holders = new ViewHolders();

            holders.time = (TextView) convertView.findViewById(R.id.time);
            holders.is_jishi = (ImageView) convertView.findViewById(R.id.is_jishi);

            holders.is_rexinwangyou = (TextView) convertView.findViewById(R.id.is_rexinwangyou);

            holders.tv_item_like = (TextView) convertView.findViewById(R.id.tv_item_like);
            holders.nick_name_tv = (TextView) convertView.findViewById(R.id.nick_name_tv);
            holders.ll_item_like = (LinearLayout) convertView.findViewById(R.id.ll_item_like);
            holders.iv_item_like = (ImageView) convertView.findViewById(R.id.iv_item_like);
            holders.answer = (TextView) convertView.findViewById(R.id.answer);
            holders.iv_zuijia = (ImageView) convertView.findViewById(R.id.iv_zuijia);
            // Saving the holder in the tag lets later binds of this recycled view skip the
            // findViewById lookups.
            convertView.setTag(holders);
        } else {

            holders = (ViewHolders) convertView.getTag();
        }


        holders.time.setText(list.get(position).getCreateDate());
        holders.nick_name_tv.setText(list.get(position).getNickName());

        holders.answer.setText(list.get(position).getContent());
        // The like label is the count followed by a fixed suffix, e.g. likeNo 5 gives "5个靠谱".
        holders.tv_item_like.setText(list.get(position).getLikeNo() + "个靠谱");
        //如果技师状态为1  则显示技师角标  若是0  则显示热心网友的角标
        if (list.get(position).getTechStates() == 1) {
            // techStates 1 shows the technician badge and hides the helpful-user badge, and 0 does
            // the opposite; any other value changes neither, so a recycled row keeps the badges
            // its previous item left.
            holders.is_jishi.setVisibility(View.VISIBLE);
            holders.is_rexinwangyou.setVisibility(View.GONE);
        } else if (String.valueOf(list.get(position).getTechStates()) == null || list.get(position).getTechStates() == 0) {
            holders.is_rexinwangyou.setVisibility(View.VISIBLE);
            holders.is_jishi.setVisibility(View.GONE);
        }
        //判断是否点赞，显示不同点赞按钮的状态
        if (list.get(position).getOwnerZan() == null || !list.get(position).getOwnerZan().equals("Y") || list.get(position).getOwnerZan().equals("")) {
            // Only an ownerZan of exactly "Y" gives the pressed icon; null, empty or any other
            // value gives the normal icon.
            holders.iv_item_like.setBackgroundResource(R.drawable.dianzan_normal);
        } else if (list.get(position).getOwnerZan().equals("Y")) {
            holders.iv_item_like.setBackgroundResource(R.drawable.dianzan_pressed);
        }
        //根据最佳回答标记显示或隐藏最佳回答角标
        if (list.get(position).getBestAnswer() == 0) {
            // bestAnswer 0 shows the best-answer badge and 1 hides it; other values leave the
            // badge as the recycled row had it.
            holders.iv_zuijia.setVisibility(View.VISIBLE);
        } else if (list.get(position).getBestAnswer() == 1) {
            holders.iv_zuijia.setVisibility(View.GONE);
        }

        //点赞/取消点赞功能实现
        final ViewHolders holder = holders;
        // A new listener is set on every bind and captures this position and holder, so a recycled
        // row never acts on the item it showed before.
        holders.ll_item_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is a single field for the whole adapter and flips after every tap on any
                // row, but both branches run the same like or unlike steps and differ only in the
                // log text, so ownerZan alone decides what a tap does.
                if (flag == 0) {
                    //=== 点赞 ===
                    if (list.get(position).getOwnerZan() == null || !"Y".equals(list.get(position).getOwnerZan())
                            || "".equals(list.get(position).getOwnerZan())) {
                        // Like path, e.g. likeNo 3 and ownerZan null: the callback fires, likeNo
                        // becomes 4, ownerZan becomes "Y", and the row shows "4个靠谱" with the
                        // pressed icon.
                        mTestImplDetail.onItemLike(position);
                        //点赞数加1
                        int likeNo = list.get(position).getLikeNo() + 1;
                        // Setting "Y" sends the next tap on this row to the unlike path; the views
                        // are updated by hand here, not through notifyDataSetChanged.
                        list.get(position).setOwnerZan("Y");
                        list.get(position).setLikeNo(likeNo);
                        //关联ui刷新  手动显示点赞后的点赞数和图片状态
                        holder.tv_item_like.setText(likeNo + "个靠谱");
                        holder.iv_item_like.setBackgroundResource(R.drawable.dianzan_pressed);
                    } else {
                        //=== 取消点赞 ===
                        if ("Y".equals(list.get(position).getOwnerZan())) {
                            // Unlike path, e.g. likeNo 4 and ownerZan "Y": the callback fires,
                            // likeNo drops to 3, ownerZan becomes "", and the normal icon is
                            // shown.
                            mTestImplDetail.onItemDo(position);
                            //点赞数减1
                            int likeNo = list.get(position).getLikeNo() - 1;
                            // The empty string counts as not liked, both in getView and in the
                            // like check above.
                            list.get(position).setOwnerZan("");
                            list.get(position).setLikeNo(likeNo);
                            //关联ui刷新
                            holder.tv_item_like.setText(likeNo + "个靠谱");
                            holder.iv_item_like.setBackgroundResource(R.drawable.dianzan_normal);
                        }
                    }
                    Log.e("tag", "0");
                } else if (flag == 1) {
                    //=== 点赞 ===
                    if (list.get(position).getOwnerZan() == null || !"Y".equals(list.get(position).getOwnerZan())
                            || "".equals(list.get(position).getOwnerZan())) {
                        mTestImplDetail.onItemLike(position);
                        //点赞数加1
                        int likeNo = list.get(position).getLikeNo() + 1;
                        list.get(position).setOwnerZan("Y");
                        list.get(position).setLikeNo(likeNo);
                        //关联ui刷新  手动显示点赞后的点赞数和图片状态
                        holder.tv_item_like.setText(likeNo + "个靠谱");
                        holder.iv_item_like.setBackgroundResource(R.drawable.dianzan_pressed);
                    } else {
                        //=== 取消点赞 ===
                        if ("Y".equals(list.get(position).getOwnerZan())) {
                            mTestImplDetail.onItemDo(position);
                            //点赞数减1
                            int likeNo = list.get(position).getLikeNo() - 1;
                            list.get(position).setOwnerZan("");
                            list.get(position).setLikeNo(likeNo);
                            //关联ui刷新
                            holder.tv_item_like.setText(likeNo + "个靠谱");
                            holder.iv_item_like.setBackgroundResource(R.drawable.dianzan_normal);
                        }
                    }
                    Log.e("tag", "1");
                }
                //点赞按钮切换两种状态
                flag = (flag + 1) % 2;

            }
        });

        return convertView;
    }

    /**
     * Caches the views of one inflated row so binds can reuse them without searching the layout
     * again.
     */
    class ViewHolders {
        TextView time;
        ImageView is_jishi;
        TextView is_rexinwangyou;
        TextView nick_name_tv;
        TextView answer;
        TextView tv_item_like;
        LinearLayout ll_item_like;
        ImageView iv_item_like;
        ImageView iv_zuijia;
    }


}
