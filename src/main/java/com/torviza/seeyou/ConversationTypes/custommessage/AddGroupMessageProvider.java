/*
 * Shows a group join request as a chat bubble with agree and refuse buttons, and records which one
 * the user picked. newView inflates the layout and stores a ViewHolder in the view's tag; bindView
 * and onItemClick read that tag, so newView must have run for the same view first. bindView reads
 * the message extra and either shows a stored decision or shows the request with its buttons,
 * whose listeners come from onItemClick. A click writes the decision into the message extra, so
 * later binds show the result, and posts an AddGroupEvent on the default EventBus with 0 for agree
 * or 1 for refuse.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.event.AddGroupEvent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Links this provider to AddGroupMessageType content, shows read state but no progress, and gives
 * the summary without the sender's name.
 */
@ProviderTag(messageContent = AddGroupMessageType.class, showReadState = true,
        showProgress = false, showSummaryWithName = false)
public class AddGroupMessageProvider extends IContainerItemProvider.MessageProvider<AddGroupMessageType> {
    private Context mContext;

    public AddGroupMessageProvider(Context context) {
        mContext = context;
    }

    @Override
    public void bindView(View v, int position, final AddGroupMessageType content, UIMessage message) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        // Sent messages get the right-hand bubble and received ones the left-hand bubble,
        // whichever branch follows.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_background.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.ll_background.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        if (content != null) {
            final String ApplyUserId_apply = content.getApplyUserId();
            final String GroupID_addgroup = content.getGroupId();
            final String ContentString = content.getContent();
            final String ApplyReason = content.getApplyReason();
            final String joinType = content.getJoinType();
            Log.e("申请的理由：", "申请理由：" + ApplyReason + "\n," + "群组id:" + GroupID_addgroup + "\n"
                    + "申请人的id:" + ApplyUserId_apply + "\n" + "消息内容：" +
            ContentString+"申请类型：joinType:"+joinType);
            final String myExtra = message.getExtra();
            // The extra holds one of these two result strings only after a button was clicked;
            // either one hides the buttons and shows the stored text, while any other value, null
            // included, shows the pending request.
            if("已同意入群申请".equals(myExtra) ||  "已拒绝入群申请".equals(myExtra)) {
                holder.ll_text.setVisibility(View.VISIBLE);
                holder.tv_text.setVisibility(View.VISIBLE);
                holder.ll_addfriend_layout.setVisibility(View.GONE);
                holder.tv_text.setText(myExtra);
            } else {
                holder.ll_text.setVisibility(View.GONE);
                holder.chatting_text.setVisibility(View.VISIBLE);
                holder.ll_addfriend_layout.setVisibility(View.VISIBLE);
                // The reason row is hidden for a null or empty reason, so no blank label appears
                // under the request text.
                if(TextUtils.isEmpty(ApplyReason)) {
                    holder.ll_applyReason.setVisibility(View.GONE);
                } else {
                    holder.ll_applyReason.setVisibility(View.VISIBLE);
                }
                holder.chatting_text.setText(ContentString);
                holder.tv_applyReason.setText(ApplyReason);
                // Listeners are attached again on every bind, so a recycled view's buttons act on
                // the message now bound and not on the one it showed before.
                onItemClick(v, position, content, message);
            }
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The ViewHolder built below does each findViewById once per view, so later binds reuse
        // the cached children.
        View view = LayoutInflater.from(context).inflate(R.layout.provider_custom_add_group_friend, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_text = (LinearLayout) view.findViewById(R.id.ll_text);
        holder.tv_text = (TextView) view.findViewById(R.id.tv_text);
        holder.ll_addfriend_layout = (LinearLayout) view.findViewById(R.id.ll_addfriend_layout);
        holder.chatting_text = (TextView) view.findViewById(R.id.chatting_text);
        holder.btn_argee = (TextView) view.findViewById(R.id.btn_argee);
        holder.btn_refuse = (TextView) view.findViewById(R.id.btn_refuse);
        holder.ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
        holder.tv_applyReason = (TextView) view.findViewById(R.id.tv_applyReason);
        holder.ll_applyReason = (LinearLayout) view.findViewById(R.id.ll_applyReason);
        // bindView and onItemClick both get the holder back from this tag.
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(AddGroupMessageType data) {
        // The summary is fixed text and does not depend on any field of the request.
        return new SpannableString("申请加群提示");
    }

     /* 同意，拒绝入群
     @param view   整个 item
     @param position  点击的位置 int
     @param content 入群申请消息内容
     @param message 界面消息*/

    @Override
    public void onItemClick(View view, int position, AddGroupMessageType content, final UIMessage message) {
        // The buttons get their listeners here, called from bindView and on item click. Each listener
        // captures this message's id and fields.
        if (content != null) {
            // These finals are read when a button is clicked, so the click acts on the message
            // that was bound when the listener was set.
            final int messageId = message.getMessageId();
            final String groupId = content.getGroupId();// groupid
            final String groupMessage = content.getContent();// tips消息
            final String applyUserId = content.getApplyUserId(); // 申请人的id
            final String joinType = content.getJoinType(); // 申请类型
            final ViewHolder holder = (ViewHolder) view.getTag();
            holder.btn_argee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("拿到的值是55：","groupI的："+groupId+",content内容："+groupMessage+",applyUserId:"+applyUserId+",申请类型：joinType:"+joinType);
                    // Saving the result in the extra is what sends the next bindView down the
                    // decided branch; the views are also switched here so the change shows at
                    // once, without waiting for a rebind.
                    RongIMClient.getInstance().setMessageExtra(messageId, "已同意入群申请");
                    holder.ll_text.setVisibility(View.VISIBLE);
                    holder.ll_addfriend_layout.setVisibility(View.GONE);
                    holder.tv_text.setText("已同意入群申请");
                    // 0 marks agreement in the event; the refuse listener posts 1 with the same
                    // group id, applicant id and join type.
                    EventBus.getDefault().post(new AddGroupEvent(0, groupId, applyUserId, joinType));
                }
            });
            holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same steps as the agree listener, with the refuse text saved as the extra
                    // and shown.
                    RongIMClient.getInstance().setMessageExtra(messageId, "已拒绝入群申请");
                    holder.ll_text.setVisibility(View.VISIBLE);
                    holder.ll_addfriend_layout.setVisibility(View.GONE);
                    holder.tv_text.setText("已拒绝入群申请");
                    EventBus.getDefault().post(new AddGroupEvent(1, groupId, applyUserId, joinType));
                }
            });
        }
    }
    /**
     * Caches the views found in newView; being static, it holds no reference to the provider.
     */
    private static class ViewHolder {
        TextView chatting_text; //群管理员申请您入群提示
        LinearLayout ll_addfriend_layout; // 添加好友的布局
        TextView btn_refuse; //拒绝按钮
        TextView btn_argee;//同意按钮
        LinearLayout ll_text;//同意或拒绝处理结果的布局
        TextView tv_text; //同意或拒绝的结果
        LinearLayout ll_background;// 整个背景
        TextView tv_applyReason;//申请入群的理由
        LinearLayout ll_applyReason;//展示申请理由的布局

    }
}
