// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.core.ECKitCustomProviderManager (IM UI kit, not served): the
// app's chat action provider, as the app sets it.
package com.yuntongxun.kitsdk.core;

import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider;

public class ECKitCustomProviderManager {
    private static ECCustomChatActionProvider sChatActionProvider;

    public static void setCustomChatActionProvider(ECCustomChatActionProvider provider) {
        sChatActionProvider = provider;
    }

    public static ECCustomChatActionProvider getCustomChatActionProvider() {
        return sChatActionProvider;
    }
}
