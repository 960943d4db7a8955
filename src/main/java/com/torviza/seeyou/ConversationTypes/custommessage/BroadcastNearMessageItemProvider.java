/*
 * Renders chat rows for the nearby-broadcast message type and turns taps on them into EventBus
 * events. newView inflates the row and stores its child views in a ViewHolder set as the view's
 * tag, and bindView reads that tag back, so a row must come from newView before it is bound. The
 * private gift helper uses the message direction and the msgType string to decide whether a row is
 * a received greeting or flower. bindView uses that result to show the refuse control, and
 * onItemClick uses it to post an accept event. A long press opens a delete dialog, which also
 * offers recall for the current user's recent messages in eligible conversation types.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.event.BroadcastGifView;
import com.torviza.seeyou.event.BroadcastRefuseGifView;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * The tag ties this provider to BroadcastNearMessageType, hides send progress, shows read state
 * and keeps the sender name out of the conversation summary.
 */
@ProviderTag(messageContent = BroadcastNearMessageType.class,showProgress = false,showReadState = true, showSummaryWithName = false)
public class BroadcastNearMessageItemProvider extends IContainerItemProvider.MessageProvider<BroadcastNearMessageType>{
    private static final String TAG = "ContactMessageItemProvider";
    private Context mContext;

    public BroadcastNearMessageItemProvider(Context context) {
        mContext = context;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        //填充对应的布局
        View plView = LayoutInflater.from(context).inflate(R.layout.rc_message_broadcast_gifview, null);
        // Caching the lookups in a holder lets bindView skip findViewById each time a recycled row
        // is rebound.
        ViewHolder holder =new ViewHolder();
        holder.ll_broadcast = (LinearLayout) plView.findViewById(R.id.ll_broadcast);
        holder.view_gif = (ImageView) plView.findViewById(R.id.view_gif);
        holder.tv_refuse = (TextView) plView.findViewById(R.id.tv_refuse);
        holder.rl_mystery_brocast_message = (RelativeLayout) plView.findViewById(R.id.rl_mystery_brocast_message);
        plView.setTag(holder);
        return plView;
    }

    @Override
    public void bindView(View v, int i, BroadcastNearMessageType broadcastNearBeanMessage, UIMessage uiMessage) {
        // The cast holds only for views built by newView, since that is where the tag is set.
        final ViewHolder holder = (ViewHolder) v.getTag();

        // Sent messages get the right-hand bubble; every other direction, received included, falls
        // to the left-hand one.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) { //消息方向，自己发送的
            holder.rl_mystery_brocast_message.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.rl_mystery_brocast_message.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        }
        // A received greeting or flower can be refused from its row; a tap on the row accepts it.
        final String gift = gift(broadcastNearBeanMessage, uiMessage);
        // Example: a received row whose msgType is "TC:sendFlowersToNearbyPeople" gets gift
        // "flower" and a visible refuse control; the same row in the sending direction gets null
        // and the control is hidden.
        holder.tv_refuse.setVisibility(gift == null ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled row never posts the gift of the
        // message it showed before; a hidden control carries null but cannot be tapped.
        holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first argument is 1 here, against the 0 that a tap on the row posts for the
                // same gift.
                EventBus.getDefault().post(new BroadcastGifView(1, gift));
            }
        });
    }

    /** "hello" or "flower" for a received greeting or flower of the nearby broadcast, else null. */
    private static String gift(BroadcastNearMessageType message, UIMessage uiMessage) {
        // Sent messages never count as gifts, so the sender can neither refuse nor accept their
        // own broadcast from the row.
        if (uiMessage.getMessageDirection() != Message.MessageDirection.RECEIVE) {
            return null;
        }
        if ("TC:sayHiToNearbyPeople".equals(message.getMsgType())) {
            return "hello";
        }
        // Any other msgType, including null, yields null because the constant sits on the left of
        // equals.
        return "TC:sendFlowersToNearbyPeople".equals(message.getMsgType()) ? "flower" : null;

    }

    @Override
    public Spannable getContentSummary(BroadcastNearMessageType broadcastNearBeanMessage) {
        // The summary is a fixed label whatever the message carries.
        return new SpannableString("[神秘礼物]");
    }

    @Override
    public void onItemClick(View view, int i, BroadcastNearMessageType broadcastNearBeanMessage, UIMessage uiMessage) {
        if(broadcastNearBeanMessage!=null){
            int type = broadcastNearBeanMessage.getType();
            String msgType = broadcastNearBeanMessage.getMsgType();
            // Computed up front but consulted only in the last branch; the two broadcast types
            // that yield a gift are not among the four answer types, so the branches never
            // overlap.
            String gift = gift(broadcastNearBeanMessage, uiMessage);
            // The four answer types post an event: accept types carry 0 and refuse types 1. A
            // received greeting or flower is accepted. Any other value, including null, posts
            // nothing, since the constant is on the left of equals.
            if("TC:acceptSayHi".equals(msgType)){
                EventBus.getDefault().post(new BroadcastRefuseGifView(0,"TC:acceptSayHi"));
            }else if("TC:acceptFlower".equals(msgType)){
                EventBus.getDefault().post(new BroadcastRefuseGifView(0,"TC:acceptFlower"));
            }else if("TC:refuseFlower".equals(msgType)){
                EventBus.getDefault().post(new BroadcastRefuseGifView(1,"TC:refuseFlower"));
            }else if("TC:refuseSayHi".equals(msgType)){
                EventBus.getDefault().post(new BroadcastRefuseGifView(1,"TC:refuseSayHi"));
            }else if(gift!=null){
                EventBus.getDefault().post(new BroadcastGifView(0,gift));
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i, BroadcastNearMessageType broadcastNearBeanMessage, final UIMessage uiMessage) {
        boolean shouldShowDialog;
        // Subtracting the SDK's clock delta gives a corrected current time for the recall age
        // check below.
        long timeInterval = RongIM.getInstance().getDeltaTime();
        long normalTime = System.currentTimeMillis() - timeInterval; // 正常时间
        // If a resource lookup throws, the values not yet read keep these defaults; an interval of
        // -1 makes the age check fail for any message sent in the past.
        boolean enableMessageRecall = false; // 是否支持撤回消息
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
            // A message still sending below full progress gets no menu at all; a failed or
            // finished one goes on and can be deleted.
            return;
        }

        // The interval is in seconds and is multiplied to milliseconds. Example: interval 120 and
        // a message sent 90,000 ms ago gives 90000 <= 120000, so recall is offered if the other
        // conditions also hold.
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
        // Delete is always index 0 and recall, when present, index 1, which the click handler
        // below relies on.
        if (shouldShowDialog) {
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete),
                    view.getContext().getResources().getString(R.string.rc_dialog_item_message_recall)};
        } else {
            items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        }

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Any media send for this message is cancelled first, then its local record is
                    // deleted by message id.
                    RongIM.getInstance().cancelSendMediaMessage(uiMessage.getMessage(), null);
                    RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
                } else if (which == 1) {
                    // getPushContent is inherited from the provider base class; its result is
                    // passed along with the recall request.
                    RongIM.getInstance().recallMessage(uiMessage.getMessage(), getPushContent(view.getContext(), uiMessage));
                }
            }
        }).show();

    }

    /**
     * Holds the row's child views, found once in newView and read back in bindView.
     */
    public static class ViewHolder{
        public ImageView view_gif;
        RelativeLayout rl_mystery_brocast_message;
        LinearLayout ll_broadcast;
        TextView tv_refuse;
    }

}
