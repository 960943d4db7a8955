package com.torviza.seeyou.event;

/**
 * Answer to a greeting or flower in the chat: flag 0 accepted, 1 refused, with the message type.
 */
public class BroadcastRefuseGifView {
    private int flag;
    private String msgType;

    public BroadcastRefuseGifView(int flag, String msgType) {
        this.flag = flag;
        this.msgType = msgType;
    }

    public int getFlag() {
        return flag;
    }

    public String getMsgType() {
        return msgType;
    }
}
