// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.custom.provider.conversation.ECCustomConversationListUIProvider
// (IM UI kit, not served): the count of system messages the kit conversation list shows, from the app.
package com.yuntongxun.kitsdk.custom.provider.conversation;

import android.content.Context;

public interface ECCustomConversationListUIProvider {
    int onGetSystemMessageCount(Context context, Object object);
}
