/*
 * Renders AddFriendAndGroupMessageType messages in the chat list as a friend-request card with
 * agree and refuse buttons. newView inflates the card and stores a ViewHolder in the view's tag.
 * bindView styles the bubble by direction and uses the stored message extra as the request's
 * state, showing either the request text with buttons or a centered result line. Pressing a button
 * writes the result into the message extra through RongIMClient, swaps the layout at once and
 * posts an AddFriendEvent on EventBus, so later binds show the result instead of the buttons.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.event.AddFriendEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

@ProviderTag(messageContent = AddFriendAndGroupMessageType.class)
public class AddFriendProvider extends IContainerItemProvider.MessageProvider<AddFriendAndGroupMessageType> {
    private Context mContext;
    private String extra;
    private int mIsflag;
    private boolean mFristEnter = false;
    private boolean isOnclik = false;
    public AddFriendProvider(Context context) {
        this.mContext = context;
    }
    /**
     * 自定义 ViewHolder，一般用来缓存 convertView 中的 View，避免每次调用 getView 时都要重复查找相应组件的 findViewById() 操作，提高性能。
     */
    private static class ViewHolder {
        TextView chatting_text;
        TextView btn_argee;
        TextView btn_refuse;
        LinearLayout ll_add_friend;
        LinearLayout ll_text;
        TextView tv_text;
        LinearLayout ll_background;
        LinearLayout ll_chatting_layout;
        LinearLayout ll_addfriend_layout;
    }

    @Override
    public Spannable getContentSummary(AddFriendAndGroupMessageType data) {
        // The conversation list shows this fixed text for every such message, whatever its
        // content.
        return new SpannableString("添加好友提示");
    }

    /**
     * 给 相对于 某个消息对应的 视图 添加 数据
     *
     * @param v           视图项
     * @param position    在相对于消息之间 的位置
     * @param content     消息类型
     * @param message     消息实体类
     */
    @Override
    public void bindView(View v, int position, AddFriendAndGroupMessageType content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Rebinding on each call replaces any listeners left from a message this view showed
        // before.
        onItemClick(v, position, content, message);
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.ll_background.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.ll_background.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        //消息布局标签的值
        String flag = message.getExtra();

        Log.e("消息的标记是：", "extra标记:" + flag);
        //如果已经拒绝或者同意了，让文字显示在最中间
        if ("已同意好友申请".equals(flag) || "已拒绝好友申请".equals(flag)) {
            holder.ll_text.setVisibility(View.VISIBLE);
            holder.ll_addfriend_layout.setVisibility(View.GONE);
            holder.tv_text.setText(flag);
        } else {
            // Any other extra, including null for a fresh message, shows the pending request.
            holder.ll_text.setVisibility(View.GONE);
            holder.ll_addfriend_layout.setVisibility(View.VISIBLE);
            //添加好友界面
            String s = content.getContent();
            if (s != null) {
                // Text up to and including the first ']' is dropped: "[Add]Hi" gives index 4 and
                // shows "Hi", and with no ']' the index is -1 and the whole string stays.
                int start = s.indexOf("]");
                s = s.substring(start + 1);
                holder.chatting_text.setText(s);
            }
        }
    }

    @Override
    public View newView(Context context, ViewGroup parent) {
        // Inflating with a null parent ignores the layout parameters of the list container.
        View view = LayoutInflater.from(context).inflate(R.layout.provider_custom_add_friend, null);
        ViewHolder holder = new ViewHolder();
        holder.chatting_text = (TextView) view.findViewById(R.id.chatting_text);
        holder.ll_text = (LinearLayout) view.findViewById(R.id.ll_text);
        holder.tv_text = (TextView) view.findViewById(R.id.tv_text);
        holder.btn_argee = (TextView) view.findViewById(R.id.btn_argee);
        holder.btn_refuse = (TextView) view.findViewById(R.id.btn_refuse);
        holder.ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
        holder.ll_chatting_layout = (LinearLayout) view.findViewById(R.id.ll_chatting_layout);
        holder.ll_add_friend = (LinearLayout) view.findViewById(R.id.ll_add_friend);
        holder.ll_addfriend_layout = (LinearLayout) view.findViewById(R.id.ll_addfriend_layout);
        // bindView and onItemClick both read the holder back from this tag, so every view they
        // receive must come from newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemClick(View view, int position, AddFriendAndGroupMessageType content, UIMessage message) {
        // The agree and refuse listeners are set here; bindView also calls this, so the buttons
        // act for the shown message without a prior click. messageId is captured so each listener
        // targets this message.
        final ViewHolder holder = (ViewHolder) view.getTag();
        final int messageId = message.getMessageId();
        holder.btn_argee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing the result in the message extra is what makes later binds show the
                // decided state instead of the buttons.
                RongIMClient.getInstance().setMessageExtra(messageId, "已同意好友申请");
                Log.e("是否同意添加好友", "同意");
                holder.ll_text.setVisibility(View.VISIBLE);
                holder.ll_addfriend_layout.setVisibility(View.GONE);
                holder.tv_text.setText("已同意好友申请");
                // Event code 0 marks agreement, and the refuse button posts 1.
                EventBus.getDefault().post(new AddFriendEvent(0));

            }
        });
        holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as agree, with the refusal string and event code 1.
                RongIMClient.getInstance().setMessageExtra(messageId, "已拒绝好友申请");
                holder.ll_text.setVisibility(View.VISIBLE);
                holder.ll_addfriend_layout.setVisibility(View.GONE);
                holder.tv_text.setText("已拒绝好友申请");
                Log.e("是否同意添加好友", "拒绝");
                EventBus.getDefault().post(new AddFriendEvent(1));
            }
        });

    }

    @Override
    public void onItemLongClick(View view, int position, AddFriendAndGroupMessageType content, UIMessage message) {
        // A long press only logs.
        Log.e("我是消息长按事件", "长按事件");
    }

}
