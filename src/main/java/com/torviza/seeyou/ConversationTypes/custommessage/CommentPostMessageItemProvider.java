/*
 * Renders chat rows for post-comment notifications and opens the commented post when a row is
 * tapped. newView inflates the row and stores its child views in a ViewHolder tag. bindView reads
 * that tag, sets the bubble side, post title and image, and builds a line naming the commenter,
 * adding the replied-to user when the message has one. onItemClick starts the post detail screen
 * with the message's post id. onItemLongClick offers delete, plus recall for the sender's own
 * recent messages.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.Constants;
import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.ImageUtils;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;

/**
 * Binds this provider to CommentPostMessageType; progress is hidden, read state shown, and
 * summaries carry no sender name.
 */
@ProviderTag(messageContent = CommentPostMessageType.class,showProgress = false,showReadState = true, showSummaryWithName = false)
public class CommentPostMessageItemProvider extends IContainerItemProvider.MessageProvider<CommentPostMessageType> implements Constants {
    private static final String TAG = "ContactMessageItemProvider";
    /**
     * The Context given at construction, not the one passed to newView, is used for colours, image
     * loading and starting the detail activity.
     */
    private Context mContext;
    private HashMap<Integer,Boolean> lmap = new HashMap<>();

    public CommentPostMessageItemProvider(Context context) {
        mContext = context;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        //填充对应的布局
        View plView = LayoutInflater.from(context).inflate(R.layout.item_message_comment_post, null);
        // The holder becomes the view's tag so bindView can reuse these lookups on recycled rows.
        ViewHolder holder =new ViewHolder();
        holder.rl_comment = (RelativeLayout) plView.findViewById(R.id.rl_comment);
        holder.tv_post_title = (TextView) plView.findViewById(R.id.tv_post_title);
        holder.tv_reply_post = (TextView) plView.findViewById(R.id.tv_reply_post);
        holder.tv_broadcast_name = (TextView) plView.findViewById(R.id.tv_broadcast_name);
        holder.iv_post_image = (ImageView) plView.findViewById(R.id.iv_post_image);
        plView.setTag(holder);
        return plView;
    }

    @Override
    public void bindView(View v, int i, CommentPostMessageType commentPostMessageType, UIMessage uiMessage) {
        final ViewHolder holder = (ViewHolder) v.getTag();

        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) { //消息方向，自己发送的
            holder.rl_comment.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.rl_comment.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        }
        // With a null message only the bubble background is updated for this row.
        if(commentPostMessageType!=null){
            String postTitle = commentPostMessageType.getPostTitle();
            String content = commentPostMessageType.getContent();
            String imageUrl = commentPostMessageType.getImageUrl();
            // Concatenating with "" guarantees a non-null string for the length() calls below; a
            // null nickname shows as the text "null".
            String fromUserNickName = commentPostMessageType.getFromUserNickName()+""; //品论人
            String replyUserNickName = commentPostMessageType.getReplyUserNickName();//被回复的人的
            Log.e("广播消息的属性有","标题："+postTitle+"\n 内容："+content+"\n图片："+imageUrl+"\n品论人："+fromUserNickName+"\n回复人："+replyUserNickName);

            holder.tv_post_title.setText(postTitle);
            ImageUtils.displayImage(mContext,imageUrl,holder.iv_post_image,R.drawable.circlebk,R.drawable.circlebk);
            // A replied-to nickname means the comment answered another user's comment; without one
            // the line says the commenter replied to your post.
            if(replyUserNickName!=null){
                String broadcastText = fromUserNickName+"回复了"+replyUserNickName+"的评论。";
                SpannableString spannableString = new SpannableString(broadcastText);
                // Span offsets count chars. Example: commenter "Ann" and target "Bo" give
                // "Ann回复了Bo的评论。"; the first span covers 0 to 3 and the second 6 to 8, skipping the
                // three characters of "回复了".
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_comment_bule)),0,fromUserNickName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_comment_bule)), fromUserNickName.length()+"回复了".length(),fromUserNickName.length()+"回复了".length()+replyUserNickName.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Both names get the same colour and are drawn at 1.2 times the surrounding text
                // size, while the rest of the line keeps the view's default style.
                spannableString.setSpan(new RelativeSizeSpan(1.2f),0,fromUserNickName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.2f), fromUserNickName.length()+"回复了".length(),fromUserNickName.length()+"回复了".length()+replyUserNickName.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tv_broadcast_name.setText(spannableString);
            }else{
                //回复帖子
                String broadcastText = fromUserNickName+"回复了你的帖子";
                // Only the commenter's name is styled here, from 0 to its length.
                SpannableString spannableString = new SpannableString(broadcastText);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_comment_bule)),0,fromUserNickName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.2f),0,fromUserNickName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_broadcast_name.setText(spannableString);
            }
        }
    }

    @Override
    public Spannable getContentSummary(CommentPostMessageType commentPostMessageType) {
        // Fixed summary label regardless of the message's fields.
        return new SpannableString("[评论消息]");
    }

    @Override
    public void onItemClick(View view, int i, CommentPostMessageType commentPostMessageType, UIMessage uiMessage) {
        if(commentPostMessageType!=null){
            // The post id is passed unchecked, so the detail screen receives whatever the message
            // carried under the key "id", null included.
            String postId = commentPostMessageType.getPostId();
            Intent intent = new Intent(mContext, CircleSocietyDetailActivity.class);
            intent.putExtra("id",postId);
            // The flag is needed when mContext is not an Activity, since Android requires a new
            // task to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int i, CommentPostMessageType commentPostMessageType, final UIMessage uiMessage) {
        boolean shouldShowDialog;
        // Subtracting the local-to-server clock difference gives the corrected "now" used in the
        // recall age check.
        long timeInterval = RongIM.getInstance().getDeltaTime();//自己手机与服务器的时间误差
        long normalTime = System.currentTimeMillis() - timeInterval; // 正常时间
        boolean enableMessageRecall = false; // 是否支持撤回消息
        // This -1 survives a failed lookup and makes the age check fail for any message sent in
        // the past, so recall is not offered.
        int messageRecallInterval = -1; // 消息可撤回的时间间隔

        // 是否开启了撤回消息  读取 rc_config.xml 文件配置
        try {
            enableMessageRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            messageRecallInterval = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e(TAG, "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }

        //if sentStatus is FAILED(消息发送失败小红叹号), the message can be deleted
        if (uiMessage.getSentStatus().equals(Message.SentStatus.SENDING) && uiMessage.getProgress() < 100) {
            // A message still sending below full progress gets no menu; a failed one falls through
            // and can still be deleted.
            return;
        }

        // Recall needs all of: SENT status, recall enabled, age within the interval (seconds times
        // 1000), current user as sender, and a conversation type outside the five listed. Example:
        // interval 120 and age 150,000 ms fails the age test, so only delete is offered.
        if (uiMessage.getSentStatus().equals(Message.SentStatus.SENT)
                && enableMessageRecall
                && (normalTime - uiMessage.getSentTime() <= messageRecallInterval * 1000)
                && uiMessage.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !uiMessage.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !uiMessage.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !uiMessage.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)
                && !uiMessage.getConversationType().equals(Conversation.ConversationType.SYSTEM)
                && !uiMessage.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
            shouldShowDialog = true;
        } else {
            shouldShowDialog = false;
        }

        String[] items;
        if (shouldShowDialog) {
            // Option order matters: the listener maps index 0 to delete and 1 to recall.
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete),
                    view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        }

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Cancels any media send for this message, then deletes its local record by
                    // message id.
                    RongIM.getInstance().cancelSendMediaMessage(uiMessage.getMessage(), null);
                    RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
                } else if (which == 1) {
                    // Recall sends the message together with the push content from the inherited
                    // getPushContent.
                    RongIM.getInstance().recallMessage(uiMessage.getMessage(), getPushContent(view.getContext(), uiMessage));
                }
            }
        }).show();

    }

    /**
     * Child views cached by newView and read back in bindView.
     */
    private static class ViewHolder {
        RelativeLayout rl_comment;
        TextView tv_post_title;
        TextView tv_reply_post;
        TextView tv_broadcast_name;
        ImageView iv_post_image;
        TextView tv_post_comment;
    }

}
