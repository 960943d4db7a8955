/*
 * initCustomUI registers a new CustomChatHelper as the chat action provider each time it is
 * called.
 */
package com.torviza.seeyou.customrovider;

import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;

/**
 * 把应用的聊天界面定制（CustomChatHelper）交给云通讯 IM 组件。
 */
public class CustomUIAndActionManager {

    public static void initCustomUI() {
        ECKitCustomProviderManager.setCustomChatActionProvider(new CustomChatHelper());
    }
}
