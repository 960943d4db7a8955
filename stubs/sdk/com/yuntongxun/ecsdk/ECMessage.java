// Stand-in for Yuntongxun's com.yuntongxun.ecsdk.ECMessage (IM SDK, not served): a message with its type, sender
// ("form"), receiver, session, body, status and time.
package com.yuntongxun.ecsdk;

public class ECMessage {
    private Type type = Type.TXT;
    private String form;
    private String to;
    private String msgId;
    private String sessionId;
    private String userData;
    private ECMessageBody body;
    private MessageStatus msgStatus;
    private long msgTime;

    public Type getType() {
        return type;
    }

    public String getForm() {
        return form;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserData() {
        return userData;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * Only some of the SDK's message types, statuses and directions are declared in this stub.
     */
    public enum Type { TXT, VOICE }

    public enum MessageStatus { FAILED }

    public enum Direction { SEND }
}
