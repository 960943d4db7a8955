// Stand-in for Yuntongxun's com.yuntongxun.ecsdk.ECChatManager (IM SDK, not served): the chat service a connected
// SDK offers, with the callbacks of its calls. No SDK connects here (ECDevice gives none).
package com.yuntongxun.ecsdk;

public interface ECChatManager {

    void sendMessage(ECMessage message, OnSendMessageListener listener);

    void setPersonInfo(String nickName, Object sex, Object birth, OnSetPersonInfoListener listener);

    interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }
}
