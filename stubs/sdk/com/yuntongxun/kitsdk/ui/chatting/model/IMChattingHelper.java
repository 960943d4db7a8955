// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper (IM UI kit, not served): sends
// a text to a user through the Yuntongxun server, which this device cannot reach: nothing is sent.
package com.yuntongxun.kitsdk.ui.chatting.model;

public class IMChattingHelper {

    /** Whether the text was sent: never here. */
    public static boolean SendAddFriendMessage(String text, String fromUserId, String toUser) {
        return false;
    }

    public static void SendDisMessage(String text, String fromUserId, String toUser) {
    }
}
