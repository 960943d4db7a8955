package com.torviza.seeyou.event;

/**
 * Answer to a greeting or flower in the chat: flag 0 accepted, 1 refused, with the message type.
 */
public class BroadcastGifView {
    private int flag;
    private String msgType;

    public BroadcastGifView(int flag, String msgType) {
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
