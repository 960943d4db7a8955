/*
 * Shows a shared circle post as a Rong IM chat message and handles taps and long presses on it.
 * newView inflates the row and caches its views; bindView picks the bubble side, shows the title,
 * loads the photo and stores the post id in mPostId. A tap opens CircleSocietyDetailActivity with
 * the post id, and adds car-model extras when the car type is "isNewCar". A long press builds an
 * options list of delete and forward, adds recall only inside the recall window, and maps the
 * chosen index to delete, forward through SelectFriendOrGroupActivity, or recall.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.Constants;
import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.utils.ImageUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = CustomTopicMessageType.class)
public class CustomTopicMessageProvider extends IContainerItemProvider.MessageProvider<CustomTopicMessageType> implements Constants{

    private Context mContext;
    /**
     * Overwritten by every bindView call, so it holds the id of the row bound most recently rather
     * than that of any particular message; onItemClick reads the id from its own content instead.
     */
    private String mPostId;

    public CustomTopicMessageProvider(Context context){
        this.mContext = context;
    }
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.provider_custom_topic, null);
        ViewHolder holder = new ViewHolder();
        holder.rc_img = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.tv_topic_name = (TextView) view.findViewById(R.id.tv_topic_name);
        holder.rl_background = (RelativeLayout) view.findViewById(R.id.rl_background);

        // The tag lets bindView fetch the cached views from a recycled row.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CustomTopicMessageType content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND){//消息方向，自己发送的
            holder.rl_background.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.rl_background.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        if (content != null){
            mPostId = content.getPostId();
            String title= content.getTitle();
            String photoStr = content.getPhotoUrl();
            holder.tv_topic_name.setText(title);
            // circlebk is used both as the placeholder while loading and as the fallback image
            // when the load fails.
            ImageUtils.displayImage(mContext, photoStr,holder.rc_img,R.drawable.circlebk,R.drawable.circlebk);
            Log.e("帖子内容：", ",名称："+title+",头像："+photoStr+",postId:"+mPostId);
        }
    }

    @Override
    public Spannable getContentSummary(CustomTopicMessageType data) {
        // The summary label comes from a string resource through mContext, wrapped in square
        // brackets.
        return new SpannableString("["+mContext.getString(R.string.Post_0423)+"]");
    }

    @Override
    public void onItemClick(View view, int position, CustomTopicMessageType customTopic, UIMessage message) {
      if (customTopic != null ){
          String postId = customTopic.getPostId();
          String car_models_id = customTopic.getCarModelsId();
          String isNewCarStr = customTopic.getCarType();
          Log.e("自定义消息实体类中","自定义消息类中2"+isNewCarStr+"\n车的id:"+car_models_id+"\npostId:"+postId);
          Intent intent = new Intent(mContext,CircleSocietyDetailActivity.class);
          // Only the exact value "isNewCar" adds the auto-post flag and the car model id; a null
          // or any other car type sends just the post id.
          if (isNewCarStr != null && "isNewCar".equals(isNewCarStr)){
              Log.e("自定义消息实体类中","自定义消息类中"+isNewCarStr);
              intent.putExtra("isAutoPasts","isAutoPasts");
              intent.putExtra("mCarModelsId",car_models_id);
              intent.putExtra("id",postId);
          }else {
              intent.putExtra("id",postId);
          }
          // The flag lets the activity start from mContext even when that context is not an
          // Activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          mContext.startActivity(intent);
      }
    }

    @Override
    public void onItemLongClick(final View view, int position, final CustomTopicMessageType content, final UIMessage message) {
        // Subtracting the kit's delta time gives a clock aligned with message sent times, so the
        // recall-window comparison below is not thrown off by a local clock offset.
        long deltaTime = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - deltaTime;

        // These defaults apply if either resource lookup throws, which means recall is not
        // offered.
        boolean isEnableMsgRecall = false;
        int recallTime = -1;

        try {
            isEnableMsgRecall = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            recallTime = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        String[] items;
        // While a media message is still sending (progress under 100), the long press does nothing
        // and no dialog is shown.
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) && message.getProgress() < 100)
            return;
        // The recall interval is in seconds and is scaled to milliseconds. For example, with an
        // interval of 120 the limit is 120000 ms, so a message sent 90 s ago qualifies and one
        // sent 150 s ago does not. The message must also have been sent by the current user, and
        // the conversation must not be a service, system or chatroom conversation.
        if (message.getSentStatus().equals(Message.SentStatus.SENT) && isEnableMsgRecall && (normalTime - message.getSentTime()) <= (recallTime * 1000) && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                && !message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE)
                && !message.getConversationType().equals(Conversation.ConversationType.SYSTEM)
                && !message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {

            // The order of the items fixes the indices the listener checks: 0 deletes, 1 forwards,
            // and 2 recalls, which exists only in this three-item list.
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete), "转发消息",view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete),"转发消息"};
        }

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Any media upload still in progress is cancelled first, and then the local
                    // message is deleted by its id.
                    RongIM.getInstance().cancelSendMediaMessage(message.getMessage(), null);
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                } else if (which == 1) {
                    //转发消息
                    Intent intent = new Intent(mContext, SelectFriendOrGroupActivity.class);
                    // The content is passed as a Parcelable under "msg_topic"; if content is null,
                    // the forward screen is not opened.
                    if (content != null){
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("msg_topic",content);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } else if (which == 2) {

                    // Recalls the underlying message and passes a push text built from its context
                    // and message.
                    RongIM.getInstance().recallMessage(message.getMessage(), getPushContent(view.getContext(), message));
                }
            }
        }).show();
    }

    /**
     * Caches the title, image and background views of one row so they are looked up only once per
     * inflated view.
     */
    private static class ViewHolder {
        TextView tv_topic_name;
        AsyncImageView rc_img;
        RelativeLayout rl_background;
    }
}
