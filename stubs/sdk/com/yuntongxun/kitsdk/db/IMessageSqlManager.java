// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.db.IMessageSqlManager (IM UI kit, not served): the kit's message
// table. No Yuntongxun server delivers or accepts messages on this device, so the kit keeps none: nothing is
// unread, nothing is stored (-1), and observers hear only the changes the app announces.
package com.yuntongxun.kitsdk.db;

import com.yuntongxun.ecsdk.ECMessage;

public class IMessageSqlManager {
    private static final MessageObservable sObservable = new MessageObservable();

    public static void registerMsgObserver(OnMessageChange observer) {
        sObservable.registerObserver(observer);
    }

    public static void unregisterMsgObserver(OnMessageChange observer) {
        sObservable.unregisterObserver(observer);
    }

    public static void notifyMsgChanged(String sessionId) {
        sObservable.notifyChanged(sessionId);
    }

    public static int getUnreadImNum() {
        return 0;
    }

    public static long insertIMessage(ECMessage message, int boxType) {
        return -1;
    }

    public static void setIMessageSendStatus(String msgId, int status) {
    }

    public static void updateAddFriendIMessage(ECMessage message) {
    }
}
