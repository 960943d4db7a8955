// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.chatting.model.ECConversation (IM UI kit, not served): a session
// of the kit conversation list.
package com.yuntongxun.kitsdk.ui.chatting.model;

public class ECConversation {
}
