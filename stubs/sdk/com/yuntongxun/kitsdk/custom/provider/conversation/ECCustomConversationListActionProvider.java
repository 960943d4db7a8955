// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.custom.provider.conversation.ECCustomConversationListActionProvider
// (IM UI kit, not served): what the app does on the kit conversation list's actions.
package com.yuntongxun.kitsdk.custom.provider.conversation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;

import java.util.List;

public interface ECCustomConversationListActionProvider {
    List<String> getCustomConversationItemLongClickMenu(Fragment fragment, ECConversation conversation);

    boolean onCustomConversationItemClick(Context context, ECConversation conversation);

    boolean onCustonConversationLongClick(Context context, ECConversation conversation);

    boolean onCustomConversationMenuItemClick(Context context, ECConversation conversation, int item);

    boolean onCustomConversationListRightavigationBarClick(Context context);

    Intent onGroupSelectClick(Context context);

    boolean onCustomerServiceClick(Context context);
}
