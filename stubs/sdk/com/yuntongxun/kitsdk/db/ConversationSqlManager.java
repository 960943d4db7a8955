// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.db.ConversationSqlManager (IM UI kit, not served): the kit's
// sessions. The kit keeps no messages on this device (see IMessageSqlManager), so there are no sessions.
package com.yuntongxun.kitsdk.db;

import android.database.Cursor;

public class ConversationSqlManager {

    public static Cursor getConversationCursor() {
        return null;
    }

    public static void delSession(String sessionId) {
    }
}
