package com.torviza.seeyou.listener;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;

/**
 * Callbacks for connection events from the ECDevice SDK; implementers get connect,
 * connection-state and disconnect notifications.
 */
public interface OnConnectSDKListener {
    public void onConnect();

    /**
     * SDK 接收到网络状态通知；
     *
     * @param connectState 当前连接状态
     * @param error        当连接错误是错误原因，默认为：<em>SUCCESS</em>
     */
    public void onConnectState(ECDevice.ECConnectState connectState, ECError error);

    /**
     * 与云通讯平台断开连接；
     *
     * @param error 错误码
     */
    void onDisconnect(ECError error);
}
