/*
 * Backs a picker list of conversations with checkboxes. It is built on the Rong IM kit's
 * ConversationListAdapter but draws its rows from its own Conversation list. newView inflates a
 * row and caches its views in a ViewHolder. bindView fills in avatar, name and group mark from
 * conversations.get(position) and restores the box. Checking a row whose conversation title is
 * "group" records it in mGroupMap, and any other checked row goes into isCheckMap and selectedMap.
 * Callers read the picks through getSelectedMap and getGroupMap, and setSelectedMap resets the
 * non-group picks.
 */
package com.torviza.seeyou.adapter.rongyunadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.ImageUtils;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人或群组的adapter
 */

public class ConverdationListRecentchatAdapter extends ConversationListAdapter {
    /**
     * Rows come from the list given to the constructor or to setData. Checked state is kept in
     * maps keyed by conversation target id, so it survives row recycling.
     */
    private Context mContext;
    /**
     * Row source; getCount and bindView both read it, so swapping it through setData changes the
     * row count and the row content together.
     */
    private List<Conversation> conversations;
    private ArrayList<Conversation> mList;
    private boolean isMydata;
    /**
     * Only checked non-group rows get a key here, always mapped to true; unchecking removes the
     * key rather than storing false.
     */
    private Map<String, Boolean> isCheckMap = new HashMap<>();
    /**
     * Checked non-group conversations by target id; checking the same id again replaces the entry,
     * so each id appears once.
     */
    private Map<String, Conversation> selectedMap = new HashMap<>();
    /**
     * Checked conversations titled "group", keyed by target id; getGroupMap hands out this same
     * instance, so callers see later changes.
     */
    private final HashMap<String, Conversation> mGroupMap = new HashMap<>();

    public ConverdationListRecentchatAdapter(Context context, List<Conversation> conversations) {
        super(context);
        this.mContext = context;
        this.conversations = conversations;
    }

    public Map<String, Conversation> getSelectedMap() {
        return selectedMap;
    }

    /**
     * Clears selectedMap and isCheckMap, so those rows show unchecked. mGroupMap keeps its
     * entries.
     */
    public void setSelectedMap() {
        selectedMap.clear();
        isCheckMap.clear();
        notifyDataSetChanged();
    }

    public Map<String, Conversation> getGroupMap(){
        return mGroupMap;
    }


    /**
     * 设置数据
     */
    public void setData(ArrayList<Conversation> mList, boolean isMydata) {
        this.isMydata = isMydata;
        this.mList = mList;
        // Both fields refer to the list the caller passed in, so later edits to that list show up
        // after the next notifyDataSetChanged.
        this.conversations = mList;
        notifyDataSetChanged();
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_select_friend_or_group, null);
        ViewHolder holder = new ViewHolder();
        holder.tvTitle = (TextView) view.findViewById(R.id.title);
        holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        holder.iv_group_mark = (ImageView) view.findViewById(R.id.iv_group_mark);
        holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
        holder.checkBox1 = (CheckBox) view.findViewById(R.id.chechbox);
        holder.ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        // bindView gets the holder back through this tag, so every view it binds must come from
        // newView.
        view.setTag(holder);
        return view;
    }

    /**
     * 填充view的具体数据和逻辑
     */
    @Override
    protected void bindView(View view, final int i, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The row reads the current list by position, not the UIConversation argument.
        final Conversation item = conversations.get(i);
        if (item != null) {
            String portraitUrl = item.getPortraitUrl();
            String senderUserName = item.getSenderUserName();
            String targetId = item.getTargetId();

            ImageUtils.displayImage(mContext, portraitUrl, holder.imageView1, R.drawable.gender_male, R.drawable.gender_male);
            holder.tvTitle.setText(senderUserName);

            // A conversation counts as a group only when its title is exactly "group"; the
            // listener below uses the same test to choose mGroupMap.
            if("group".equals(item.getConversationTitle())) {
                holder.iv_group_mark.setVisibility(View.VISIBLE);
            } else {
                holder.iv_group_mark.setVisibility(View.GONE);
            }

            // The listener reads its conversation from this tag rather than from item, so a
            // recycled box always acts on the row it is bound to now.
            holder.checkBox1.setTag(item);
            holder.checkBox1.setVisibility(View.VISIBLE);
            // Detach the old listener before setChecked. The tag already names the new item, so a
            // listener that fired here would add or remove this item in the maps just because the
            // view was recycled.
            holder.checkBox1.setOnCheckedChangeListener(null);
            // The box is unchecked unless isCheckMap or mGroupMap holds an entry for this target id.
            if (isCheckMap != null && isCheckMap.containsKey(item.getTargetId())) {
                holder.checkBox1.setChecked(isCheckMap.get(item.getTargetId()));
            } else if (mGroupMap.containsKey(item.getTargetId())) {
                holder.checkBox1.setChecked(true);
            } else {
                holder.checkBox1.setChecked(false);
            }

            holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Conversation conversation = (Conversation) buttonView.getTag();
                    // Example: checking a row titled "group" with id g1 puts g1 only in mGroupMap,
                    // while checking user u1 puts u1 in both isCheckMap and selectedMap.
                    if (isChecked) {
                        if("group".equals(conversation.getConversationTitle())){
                            mGroupMap.put(conversation.getTargetId(), conversation);
                        }else{
                            isCheckMap.put(conversation.getTargetId(), isChecked);
                            selectedMap.put(conversation.getTargetId(), conversation);
                        }
                    } else {
                        // Unchecking removes the id from all three maps, whichever one held it;
                        // removing a key that is absent changes nothing.
                        isCheckMap.remove(conversation.getTargetId());
                        selectedMap.remove(conversation.getTargetId());
                        mGroupMap.remove(conversation.getTargetId());
                    }
                }
            });
        }
    }


    @Override
    public int getCount() {
        // Counts the adapter's own list so the count matches the positions bindView indexes; a
        // null list gives zero rows.
        return conversations == null ? 0 : conversations.size();
    }


    /**
     * 全局定义的ViewHolder类
     */
    final static class ViewHolder {
        private TextView tvLetter;
        private ImageView imageView1;
        private ImageView iv_group_mark;    // 群标志
        private TextView tvTitle;
        private LinearLayout ll_layout;
        private CheckBox checkBox1;

    }

}
