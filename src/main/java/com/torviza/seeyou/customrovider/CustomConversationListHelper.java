/*
 * Customises the kit's conversation list. Every click, long-click and menu hook returns false or
 * null, so the kit keeps its own behaviour for them. Group selection opens the address book in
 * select mode, and the customer-service entry opens the system message list. The unread system
 * message count is computed from a JSON payload.
 */
package com.torviza.seeyou.customrovider;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.torviza.seeyou.been.SystemMessageDetail;
import com.torviza.seeyou.been.SystemMessageInfo;
import com.torviza.seeyou.ui.AddressBooksActivity;
import com.torviza.seeyou.ui.SystemMessageListActivity;
import com.yuntongxun.kitsdk.custom.provider.conversation.ECCustomConversationListActionProvider;
import com.yuntongxun.kitsdk.custom.provider.conversation.ECCustomConversationListUIProvider;
import com.yuntongxun.kitsdk.ui.chatting.model.ECConversation;

import java.util.List;

import org.json.JSONObject;

public class CustomConversationListHelper implements ECCustomConversationListActionProvider,
        ECCustomConversationListUIProvider {

    @Override
    public List<String> getCustomConversationItemLongClickMenu(Fragment fragment, ECConversation conversation) {
        return null;
    }

    @Override
    public boolean onCustomConversationItemClick(Context context, ECConversation conversation) {
        return false;
    }

    @Override
    public boolean onCustonConversationLongClick(Context context, ECConversation conversation) {
        return false;
    }

    @Override
    public boolean onCustomConversationMenuItemClick(Context context, ECConversation conversation, int item) {
        return false;
    }

    @Override
    public boolean onCustomConversationListRightavigationBarClick(Context context) {
        return false;
    }

    @Override
    public Intent onGroupSelectClick(Context context) {
        Intent intent = new Intent(context, AddressBooksActivity.class);
        // Opens the address book as a picker instead of a plain list.
        intent.putExtra("select",true);
        return intent;
    }

    @Override
    public boolean onCustomerServiceClick(Context context) {
        Intent intent = new Intent(context, SystemMessageListActivity.class);
        context.startActivity(intent);
        return true;
    }

    @Override
    public int onGetSystemMessageCount(Context context, Object object) {
        int cout = 0;
        JSONObject jsonObject = (JSONObject) object;
        SystemMessageInfo systemMessageInfo = JSON.parseObject(jsonObject.toString(), SystemMessageInfo.class);
        for (SystemMessageDetail message : systemMessageInfo.list) {
            if (message.status == 1)
                cout++;
        }
        return cout;
    }
}
