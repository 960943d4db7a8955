/*
 * Binds AnswerRespList entries to answer rows showing nickname, time, content, like count, a
 * technician or helpful-user badge, and a best-answer marker. Taps on the answer button and on the
 * like area are passed to the ITestImpls callback by row position. The like tap also edits the
 * entry in place, flipping getOwnerZan and adjusting getLikeNo, and updates that row's text and
 * icon at once. The constructor keeps the caller's list reference, so those edits are visible to
 * whoever owns the list. Row views are recycled through a holder stored as each view's tag.
 */
package com.torviza.seeyou.adapter.askandanswers;

import android.content.Context;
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

//搜索问答
public class SearchAnswersAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list here is replaced by the constructor argument, which may be null; getCount and
     * getItem treat null as an empty list.
     */
    private List<AnswerRespList> list = new ArrayList<AnswerRespList>();
    private LayoutInflater mInflater = null;

    /**
     * Shared by every row rather than kept per item: it alternates between 0 and 1 after each like
     * tap on any row.
     */
    private int flag = 0;// 标记

    /**
     * Receives row positions for like, unlike and answer-button taps.
     */
    private ITestImpls mTestImpls;

    /**
     * The list is kept by reference, not copied, so like and unlike changes write straight into
     * the caller's entries.
     */
    public SearchAnswersAdapter(Context context, List<AnswerRespList> list, ITestImpls testImpls) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        this.mTestImpls = testImpls;

    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final HolderViews holder;
        // Views and the holder are created only when there is no recycled view; otherwise the
        // holder comes back from the view's tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_search_answers, null);
            holder = new HolderViews();
            // 标记是否已最佳回答的图标
            holder.iv_zuijia = (ImageView) view.findViewById(R.id.iv_zuijia);
            holder.nick_name_tv = (TextView) view.findViewById(R.id.nick_name_tv);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.is_jishi = (ImageView) view.findViewById(R.id.is_jishi);
            holder.is_rexinwangyou = (TextView) view
                    .findViewById(R.id.is_rexinwangyou);
            holder.tv_item_like = (TextView) view
                    .findViewById(R.id.tv_item_like);
            holder.nick_name_tv = (TextView) view
                    .findViewById(R.id.nick_name_tv);
            holder.iv_item_like = (ImageView) view.findViewById(R.id.iv_item_like);
            holder.answer = (TextView) view.findViewById(R.id.answer);
            holder.btn_answer = (TextView) view.findViewById(R.id.btn_answer);
            // Keeps the button's text from the layout in its tag so a recycled row that showed
            // "已最佳" can restore it when bound to an answer that is not the best one.
            holder.btn_answer.setTag(holder.btn_answer.getText());
            holder.ll_item_like = (LinearLayout) view.findViewById(R.id.ll_item_like);
            view.setTag(holder);
        } else {
            holder = (HolderViews) view.getTag();
        }
        holder.nick_name_tv.setText(list.get(position).getNickName());
        //回答时间
        holder.time.setText(list.get(position).getCreateDate());
        holder.answer.setText(list.get(position).getContent());
        holder.tv_item_like.setText(list.get(position).getLikeNo() + "个靠谱");
        holder.tv_item_like.setText(list.get(position).getLikeNo() + "个靠谱");
        //如果是技师显示"技师"标签、否则显示"热心网友"标签
        if (list.get(position).getTechStates() == 1) {
            holder.is_jishi.setVisibility(View.VISIBLE);
            holder.is_rexinwangyou.setVisibility((View.GONE));
        } else if (String.valueOf(list.get(position).getTechStates()) == null || list.get(position).getTechStates() == 0) {
            holder.is_rexinwangyou.setVisibility(View.VISIBLE);
            holder.is_jishi.setVisibility((View.GONE));
        }

        //设置点赞笑脸
        if (list.get(position).getOwnerZan() != null && list.get(position).getOwnerZan().equals("Y") && !list.get(position).getOwnerZan().equals("")) {
            if (list.get(position).getOwnerZan().equals("Y")) {
                holder.iv_item_like.setBackgroundResource(R.drawable.dianzan_pressed);
            }
        } else {
            holder.iv_item_like.setBackgroundResource(R.drawable.dianzan_normal);
        }

        // A value of 0 marks the best answer: the button reads "已最佳", the marker icon shows, and
        // the listener is removed so the button does nothing. Any other value restores the layout
        // text from the tag, hides the marker, and sends the position to onItemDo.
        if (list.get(position).getBestAnswer() == 0) {
            holder.btn_answer.setText("已最佳");
            holder.iv_zuijia.setVisibility(View.VISIBLE);
            holder.btn_answer.setOnClickListener(null);
        } else if (list.get(position).getBestAnswer() != 0) {
            holder.btn_answer.setText((CharSequence) holder.btn_answer.getTag());
            holder.iv_zuijia.setVisibility(View.GONE);
            //点击回调
            holder.btn_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTestImpls.onItemDo(position);
                }
            });
        }
        // The click listener below writes to this final copy so it updates the row it was created
        // for.
        final HolderViews finalHolder = holder;
        // The callback runs first, and then the entry and row are updated. For example, likeNo 3
        // with ownerZan null calls onItemLike(position), sets likeNo to 4 and ownerZan to "Y",
        // shows "4个靠谱" and the pressed icon. Tapping again calls onItemNoLike, goes back to 3 and
        // sets ownerZan to "".
        holder.ll_item_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    //已点赞则取消点赞，否则点赞
                    if (list.get(position).getOwnerZan() != null && list.get(position).getOwnerZan().equals("Y") && !list.get(position).getOwnerZan().equals("")) {
                        if (list.get(position).getOwnerZan().equals("Y")) {
                            mTestImpls.onItemNoLike(position);
                            int num = list.get(position).getLikeNo() - 1;
                            list.get(position).setOwnerZan("");
                            list.get(position).setLikeNo(num);
                            finalHolder.tv_item_like.setText(String.valueOf(num) + "个靠谱");
                            finalHolder.iv_item_like.setBackgroundResource(R.drawable.dianzan_normal);
                        }
                    } else {
                        mTestImpls.onItemLike(position);
                        int num = list.get(position).getLikeNo() + 1;
                        list.get(position).setOwnerZan("Y");
                        list.get(position).setLikeNo(num);
                        finalHolder.tv_item_like.setText(String.valueOf(num) + "个靠谱");
                        finalHolder.iv_item_like.setBackgroundResource(R.drawable.dianzan_pressed);
                    }
                } else if (flag == 1) {
                    if (list.get(position).getOwnerZan() != null && list.get(position).getOwnerZan().equals("Y") && !list.get(position).getOwnerZan().equals("")) {
                        if (list.get(position).getOwnerZan().equals("Y")) {
                            mTestImpls.onItemNoLike(position);
                            int num = list.get(position).getLikeNo() - 1;
                            list.get(position).setOwnerZan("");
                            list.get(position).setLikeNo(num);
                            finalHolder.tv_item_like.setText(String.valueOf(num) + "个靠谱");
                            finalHolder.iv_item_like.setBackgroundResource(R.drawable.dianzan_normal);
                        }
                    } else {
                        mTestImpls.onItemLike(position);
                        int num = list.get(position).getLikeNo() + 1;
                        list.get(position).setOwnerZan("Y");
                        list.get(position).setLikeNo(num);
                        finalHolder.tv_item_like.setText(String.valueOf(num) + "个靠谱");
                        finalHolder.iv_item_like.setBackgroundResource(R.drawable.dianzan_pressed);
                    }
                }
                // For example, 0 becomes 1 and 1 becomes 0; the change happens after either branch
                // has run.
                flag = (++flag) % 2;//flag在0和1之间切换
            }
        });
        return view;
    }

    /**
     * Positions are row indexes into the adapter's list. The like and unlike methods are called
     * before the entry's count and flag are changed.
     */
    public interface ITestImpls {
        void onItemLike(int like);

        void onItemNoLike(int nolike);

        void onItemDo(int position);
    }
}
