package com.torviza.seeyou.core;

/**
 * 常量
 */
public class ECKitConstant {

    /**
     * 会话目标
     */
    public static final String KIT_CONVERSATION_TARGET = "com.yuntongxun.kitsdk.conversation.target";

    /**  被踢下线的Action */
    public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";
}
