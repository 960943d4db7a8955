/*
 * Shows a footprint-share chat message in the Rong IM conversation view and opens a track replay
 * when it is tapped. The kit calls newView to inflate a row and cache its child views in a
 * ViewHolder tag, and bindView reads that tag back to pick a left or right bubble and show the
 * share name. onItemClick turns the message's start and end time strings into longs and hands them
 * to TrackReplayActivity.
 */
package com.torviza.seeyou.ConversationTypes.custommessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.TrackReplayActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * The ProviderTag binds this provider to ConverdationFootPrintType, so the kit sends every message
 * of that content class here for display.
 */
@ProviderTag(messageContent = ConverdationFootPrintType.class)
public class ConverdationFootPrintProvider extends IContainerItemProvider.MessageProvider<ConverdationFootPrintType> {
    /**
     * Held from the constructor and used in onItemClick to start the activity, instead of the
     * clicked view's context.
     */
    private Context mContext;
    public ConverdationFootPrintProvider(Context context) {
        mContext = context;
    }
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with no parent, because the kit attaches the returned view to its own
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.provider_foot_print, null);
        ViewHolder holder = new ViewHolder();



        holder.footName = (TextView) view.findViewById(R.id.tv_myfoot);
        holder.footIcon = (ImageView) view.findViewById(R.id.latlong2);
        holder.ll_baseground = (LinearLayout) view.findViewById(R.id.chatting_layout2);

        // The holder is stored as the tag so bindView can reuse the looked-up views on recycled
        // rows without calling findViewById again.
        view.setTag(holder);
        return view;
    }
    @Override
    public void bindView(View view, int i, ConverdationFootPrintType converdationType, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.ll_baseground.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.ll_baseground.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        // With null content the name view keeps whatever text a recycled row last showed.
        if (converdationType != null){
            String shareName=converdationType.getSharename();
            holder.footName.setText(shareName);
        }
    }
    @Override
    public Spannable getContentSummary(ConverdationFootPrintType converdationType) {
        return new SpannableString("[足迹分享]");
    }
    @Override
    public void onItemClick(View view, int i, ConverdationFootPrintType converdationType, UIMessage uiMessage) {
        if (converdationType != null){
            String endTime=converdationType.getEndtime();
            String startTime=converdationType.getStarttime();
            Intent intent = new Intent(mContext, TrackReplayActivity.class);
            // Long.parseLong throws if either time is null or not a plain decimal number, so both
            // fields must hold numeric strings.
            intent.putExtra("starttime", Long.parseLong(startTime));
            intent.putExtra("endtime", Long.parseLong(endTime));
            // This flag is needed because mContext may not be an Activity, and starting an
            // activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    private static class ViewHolder {
        TextView footName;
        ImageView footIcon;
        LinearLayout ll_baseground;
    }
}
