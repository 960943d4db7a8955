/*
 * Keeps the Rong IM kit's default conversation rows and changes only how discussion unread counts
 * are shown before delegating to the superclass.
 */
package com.torviza.seeyou.adapter.rongyunadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {

        // Null data skips the change. The unread type is set on the UIConversation itself before
        // super.bindView, so the superclass draws discussions as remind-only.
        if (data != null && data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
            //讨论组的未读消息只做提醒
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }
        super.bindView(v, position, data);
    }

}
