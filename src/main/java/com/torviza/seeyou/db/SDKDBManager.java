/*
 * Static helpers over the shared database from getInstance().sqliteDB() read and write chat
 * sessions (im_thread), stored messages (im_message), GPS track points (gps_data) and track time
 * ranges (gps_time). insertIMessage finds or creates the session row before it writes the message
 * row that points to it. sendECMessage hands a message to the SDK chat manager and stores it
 * through IMessageSqlManager. The shared listener then writes the final send status back by
 * message id. reset releases the singleton, so the next getInstance call builds a new one.
 */
package com.torviza.seeyou.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.torviza.seeyou.utils.LogUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.db.IMessageSqlManager;
import com.yuntongxun.kitsdk.utils.DemoUtils;

import java.io.IOException;
import java.util.List;

public class SDKDBManager extends com.yuntongxun.kitsdk.db.AbstractSQLManager {

    /**
     * Values stored in the box_type column; insertIMessage marks OUTBOX and DRAFT rows as read and
     * every other box type as unread.
     */
    public static final int IMESSENGER_BOX_TYPE_ALL = 0;
    public static final int IMESSENGER_BOX_TYPE_DRAFT = 3;
    public static final int IMESSENGER_BOX_TYPE_FAILED = 5;
    public static final int IMESSENGER_BOX_TYPE_INBOX = 1;
    public static final int IMESSENGER_BOX_TYPE_OUTBOX = 4;
    public static final int IMESSENGER_BOX_TYPE_QUEUED = 6;
    public static final int IMESSENGER_BOX_TYPE_SENT = 2;
    /**
     * Values stored in the isRead column.
     */
    public static final int IMESSENGER_TYPE_READ = 1;
    public static final int IMESSENGER_TYPE_UNREAD = 0;

    /**
     * Set to null by release, so getInstance builds a fresh manager after reset.
     */
    private static SDKDBManager sInstance;

    /**
     * Re-read from ECDevice at the start of every sendECMessage; a null value makes that send be
     * recorded as FAILED without being sent.
     */
    private ECChatManager mChatManager;

    /**
     * One listener object is shared by every message sent through sendECMessage.
     */
    private SDKChatManagerListener mListener = new SDKChatManagerListener();

    private class SDKChatManagerListener implements ECChatManager.OnSendMessageListener {

        public void onComplete(ECError error) {
        }

        /**
         * Runs when a send finishes: a null message is ignored, a voice message plays a sent sound
         * (an IOException only prints a stack trace), then the stored status is updated by msgId
         * and the session is notified so its views refresh.
         */
        @Override
        public void onSendMessageComplete(ECError error, ECMessage message) {
            if (message == null) {
                return;
            }

            if (message != null) {
                if (message.getType() == ECMessage.Type.VOICE) {
                    try {
                        DemoUtils.playNotifycationMusic(CCPAppManager.getContext(), "sound/voice_message_sent.mp3");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The status is stored as the ordinal of ECMessage.MessageStatus, so stored
                // numbers follow that enum's declaration order.
                IMessageSqlManager.setIMessageSendStatus(
                        message.getMsgId(), message.getMsgStatus().ordinal());
                // 刷新会话
                IMessageSqlManager.notifyMsgChanged(message.getSessionId());
            }
        }

        /**
         * Progress of file uploads is only logged; nothing is written to the database.
         */
        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
            LogUtil.d(TAG, "[IMChattingHelper - onProgress] msgId：" + msgId
                    + " ,total：" + totalByte + " ,progress:" + progressByte);
        }
    };

    public static SDKDBManager getInstance() {
        if (sInstance == null) {
            sInstance = new SDKDBManager();
        }
        return sInstance;
    }

    /**
     * Frees the current instance's database resources through release and clears the singleton.
     */
    public static void reset() {
        SDKDBManager.getInstance().release();
    }


    @Override
    protected void release() {
        // The superclass release runs before sInstance is cleared, so the old instance's resources
        // are freed first.
        super.release();
        sInstance = null;
    }

    /**
     * 群组持久化尚未实现，始终返回 -1
     */
    public static long insertGroup(ECGroup group, boolean joinGroup,
                                   boolean notifyDatasetChanged) {
        long row = -1;
        if (group == null || TextUtils.isEmpty(group.getGroupId())) {
            return row;
        }
        return row;
    }

    /**
     * 通过sessionid 查询会话ID
     */
    public static long querySessionIdForBySessionId(String sessionid) {
        // Returns the ID of the first im_thread row whose sessionId matches, or 0 when the
        // argument is null, no row matches, or a SQLException occurs; insertIMessage reads 0 as
        // "no session yet".
        long id = 0;
        if (sessionid != null) {
            String where = "sessionId = ? ";
            Cursor cursor = null;
            try {
                cursor = getInstance().sqliteDB().query(
                        "im_thread", null, where, new String[]{sessionid},
                        null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {

                        // getColumnIndexOrThrow throws IllegalArgumentException if there is no ID
                        // column; the SQLException catch does not catch it, but the finally still
                        // closes the cursor.
                        id = cursor
                                .getLong(cursor.getColumnIndexOrThrow("ID"));
                    }
                }
            } catch (SQLException e) {
                LogUtil.e(TAG + " " + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return id;
    }

    /**
     * 插入会话表记录
     */
    public static long insertSessionRecord(ECMessage message) {
        long result = -1;
        // A null message or an empty session id throws instead of returning -1; insertIMessage
        // wraps this call in its own try.
        if (message == null || TextUtils.isEmpty(message.getSessionId())) {
            throw new IllegalArgumentException(
                    "insert thread table im_threaderror , that Argument ECMessage:"
                            + message);
        }

        ContentValues values = new ContentValues();
        try {
            values.put("sessionId", message.getSessionId());
            // The new session starts with the current time, no unread messages, and the message
            // sender as contactid.
            values.put("dateTime", System.currentTimeMillis());
            values.put("unreadCount", 0);
            values.put("contactid", message.getForm());

            // insertOrThrow returns the new row id; on SQLException the method logs the error and
            // returns -1.
            result = getInstance().sqliteDB().insertOrThrow(
                    "im_thread", null, values);


        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " " + e.toString());
        } finally {
            if (values != null) {
                values.clear();
            }
        }
        return result;
    }

    /**
     * 消息存储
     */
    public static long insertIMessage(ECMessage message, int box_type) {
        // The result is 0 when the session id is empty, when no session row can be found or
        // created, or when any exception is caught by the outer handler (for example a null
        // message).
        long ret = 0;
        try {
            if (TextUtils.isEmpty(message.getSessionId())) {
                return 0;
            }
            String sesionId = message.getSessionId();
            long sid = querySessionIdForBySessionId(sesionId);
            // No session row yet, so one is created. If that throws, sid stays 0; if the insert
            // fails it becomes -1. Either way, sid > 0 below skips the message insert.
            if (sid == 0) {
                try {
                    sid = insertSessionRecord(message);

                } catch (Exception e) {
                    LogUtil.e(TAG + " " + e.toString());
                }
            }

            if (sid > 0) {
                // Example: box_type 1 (INBOX) keeps isRead 0, while box_type 4 (OUTBOX) or 3
                // (DRAFT) sets it to 1.
                int isread = IMESSENGER_TYPE_UNREAD;
                if (box_type == IMESSENGER_BOX_TYPE_OUTBOX
                        || box_type == IMESSENGER_BOX_TYPE_DRAFT) {
                    isread = IMESSENGER_TYPE_READ;
                }
                ContentValues values = new ContentValues();
                // Drafts store only text: the body is cast to ECTextMessageBody, so a non-text
                // draft throws ClassCastException, which the outer catch turns into a return of 0.
                if (box_type == IMESSENGER_BOX_TYPE_DRAFT) {
                    try {
                        values.put("sid", sid);
                        values.put("sender",
                                message.getForm());
                        values.put("msgid",
                                message.getMsgId());
                        values.put("msgType", message
                                .getType().ordinal());
                        values.put("state", message
                                .getMsgStatus().ordinal());
                        values.put("isRead", isread);
                        values.put("box_type", box_type);
                        values.put("text",
                                ((ECTextMessageBody) message.getBody())
                                        .getMessage());
                        values.put("userData",
                                message.getUserData());
                        values.put("createdTime",
                                System.currentTimeMillis());
                        values.put("serverTime",
                                message.getMsgTime());

                        ret = getInstance().sqliteDB().insertOrThrow(
                                "im_message", null, values);

                    } catch (SQLException e) {
                        LogUtil.e(TAG + " " + e.toString());
                    } finally {
                        values.clear();
                    }
                } else {
                    try {
                        values.put("sid", sid);
                        values.put("msgid",
                                message.getMsgId());
                        values.put("state", message
                                .getMsgStatus().ordinal());

                        values.put("isRead", isread);
                        values.put("box_type", box_type);
                        values.put("userData",
                                message.getUserData());
                        values.put("createdTime",
                                System.currentTimeMillis());
                        values.put("serverTime",
                                message.getMsgTime());
                        values.put("sender",
                                message.getForm());
                        values.put("msgType", message
                                .getType().ordinal());

                        // Adds the body-specific columns after the common ones: the text for TXT,
                        // or the file paths and duration for the other types.
                        putValues(message, values);
                        LogUtil.d(TAG, "[insertIMessage] " + values.toString());
                        ret = getInstance().sqliteDB().insertOrThrow(
                                "im_message", null, values);

                    } catch (SQLException e) {
                        e.printStackTrace();
                        LogUtil.e(TAG + " " + e.toString());
                    } finally {
                        // The values are cleared whether the insert succeeded or failed.
                        values.clear();
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
        return ret;
    }

    /**
     * TXT bodies go to the text column. Every other type is cast to ECFileMessageBody for
     * localPath and url, and VOICE also adds duration. A non-text body that is not a file body
     * throws ClassCastException to the caller.
     */
    private static void putValues(ECMessage message, ContentValues values) {
        if (message.getType() == ECMessage.Type.TXT) {
            values.put("text",
                    ((ECTextMessageBody) message.getBody()).getMessage());
        } else {
            ECFileMessageBody fileMsgBody = (ECFileMessageBody) message
                    .getBody();
            values.put("localPath",
                    fileMsgBody.getLocalUrl());
            values.put("url",
                    fileMsgBody.getRemoteUrl());
            if (message.getType() == ECMessage.Type.VOICE) {
                values.put("duration",
                        ((ECVoiceMessageBody) message.getBody())
                                .getDuration());
            }
        }
    }

    /**
     * 获取联系人与会话记录
     *
     * @return Cursor
     */
    public static Cursor getConversationCursor() {
        Cursor c = null;
        try {
            // The query concatenates, with union all, the rows whose session is '10086' and the
            // rows of all other sessions, with the '10086' part listed first; rows with a NULL
            // sessionId match neither condition and are left out.
            String sql = "" +
                    "select " +
                    "A.unreadCount, A.type, A.sendStatus, A.dateTime, A.sessionId, A.text  " +
                    ",A.contactid  from im_thread  AS A  " +
                    "where  A.sessionId = '10086' \n " +
                    "  union all \n " +
                    "  select A.unreadCount, A.type, A.sendStatus, A.dateTime, A.sessionId, A.text  " +
                    ",A.contactid  from im_thread  AS A " +
                    "where  A.sessionId <> '10086';";
            // Returns null if the query throws; the caller owns the cursor and must close it.
            c = getInstance().sqliteDB().rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Inserts all points in one transaction and returns 0 on success or 1 on SQLException. On
     * success the caller's list is emptied; on failure the transaction ends without being marked
     * successful, so no rows are kept.
     */
    public static int insertGpsData(List<ContentValues> list_cv) {
        SQLiteStatement stmt = null;
        try {
            String sql = "INSERT INTO gps_data (data_time, date, longitude, latitu,speed) VALUES (?, ?, ?, ?,?)";
            stmt = getInstance().sqliteDB().compileStatement(sql);
            getInstance().sqliteDB().beginTransaction();
            for (int i = 0; i < list_cv.size(); i++) {
                ContentValues calues = list_cv.get(i);
                // A missing data_time (getAsLong returns null) throws on unboxing; that is not a
                // SQLException, so it propagates, while the finally still ends the transaction and
                // closes the statement.
                stmt.bindLong(1, list_cv.get(i).getAsLong("data_time"));
                stmt.bindString(2, list_cv.get(i).getAsString("date"));


                //经纬度计算部分
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                LatLng sourceLatLng = new LatLng(list_cv.get(i).getAsDouble("latitu"), list_cv.get(i).getAsDouble("longitude"));
                converter.coord(sourceLatLng);
                LatLng desLatLng = converter.convert();

                // The converted longitude fills column 3 and the latitude column 4, matching the
                // column order in the INSERT.
                stmt.bindDouble(3, desLatLng.longitude);
                stmt.bindDouble(4, desLatLng.latitude);


                stmt.bindDouble(5, calues.getAsDouble("speed"));
                stmt.execute();
                // Bindings are cleared so that no value from this row is reused for the next
                // execute.
                stmt.clearBindings();
            }
            getInstance().sqliteDB().setTransactionSuccessful();
            // The list is cleared only after the transaction is marked successful, so a failed
            // batch leaves the caller's points in place.
            if (list_cv.size() > 0) {
                list_cv.clear();
            }
            return 0;
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " " + e.toString());
            return 1;
        } finally {
            getInstance().sqliteDB().endTransaction();
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * 按时间范围查询轨迹点，sort 为 0 升序、1 降序
     */
    public static Cursor queryGpsData(long data_time_start, long data_time_end, int sort) {
        // Returns null when sort is outside 0..1, when either bound is 0 or negative, or when the
        // query throws. Example: 1000, 2000, 1 gives the selection "data_time >= 1000 and
        // data_time <= 2000 order by data_time  desc ".
        Cursor c = null;
        if (sort <= 1) {
            if (data_time_start <= 0 || data_time_end <= 0 || sort < 0) {
            } else {
                String strSort = null;
                if (sort == 0) {
                    strSort = " asc ";
                } else {
                    strSort = " desc ";
                }
                // The ORDER BY travels inside the selection string because the orderBy argument of
                // query is passed as null.
                String where = "data_time >= " + data_time_start + " and data_time <= " + data_time_end + " order by data_time " + strSort;
                try {
                    c = getInstance().sqliteDB()
                            .query("gps_data", null, where, null,
                                    null, null, null);
                } catch (SQLException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG + " " + e.toString());
                }
            }
        }
        return c;
    }

    /**
     * Upserts one row keyed by data_time_start. An existing key updates every column present in
     * calues and returns the number of rows updated. A new key inserts and returns 0 on success or
     * 1 on SQLException. A one-row update therefore also returns 1.
     */
    public static int insertGpsTime(ContentValues calues) {
        int returnValue = 1;
        Long starttime = calues.getAsLong("data_time_start");
        String queryspl = "select * from gps_time where data_time_start = " + starttime;
        Cursor rawQuerycursor = getInstance().sqliteDB().rawQuery(queryspl,null);
        // The existence check is finished and its cursor closed before any write starts.
        boolean exists = rawQuerycursor !=null && rawQuerycursor.getCount() > 0;
        if (rawQuerycursor != null) {
            rawQuerycursor.close();
        }

        if (exists){
            returnValue = getInstance().sqliteDB().update("gps_time", calues, "data_time_start = '" + starttime + "'", null);
        } else {
            String sql = "INSERT INTO gps_time (data_time_start, date_start, data_time_end, date_end,speed) VALUES (?, ?, ?, ?,?)";
            SQLiteStatement stmt = null;
            try {
                stmt = getInstance().sqliteDB().compileStatement(sql);
                getInstance().sqliteDB().beginTransaction();
                stmt.bindLong(1, calues.getAsLong("data_time_start"));
                stmt.bindString(2, calues.getAsString("date_start"));
                // data_time_end is bound with bindDouble, so the long is widened to a double.
                stmt.bindDouble(3, calues.getAsLong("data_time_end"));
                stmt.bindString(4, calues.getAsString("date_end"));
                stmt.bindDouble(5, calues.getAsDouble("speed"));
                stmt.execute();
                stmt.clearBindings();
                // The single insert runs in its own transaction; without this call endTransaction
                // discards it.
                getInstance().sqliteDB().setTransactionSuccessful();
                returnValue = 0;
            } catch (SQLException e) {
                e.printStackTrace();
                LogUtil.e(TAG + " " + e.toString());
            } finally {
                getInstance().sqliteDB().endTransaction();
                if (stmt != null) {
                    stmt.close();
                }
            }
        }
        return returnValue;
    }

    /**
     * Returns every gps_time row in no set order, or null on SQLException; the caller must close
     * the cursor.
     */
    public static Cursor queryGpsTime() {
        Cursor c = null;
        try {
            c = getInstance().sqliteDB()
                    .query("gps_time", null, null, null,
                            null, null, null);

        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " " + e.toString());
        }
        return c;
    }

    /**
     * A null where clause deletes all rows; the result is the deleted row count, or 0 on
     * SQLException.
     */
    public static int deleteAllGpsTime() {
        int c = 0;
        try {
            c = getInstance().sqliteDB().delete("gps_time", null, null);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " " + e.toString());
        }
        return c;
    }

    /**
     * 发送一条消息到服务器，并写入本地数据库
     *
     * @param msg
     * @return 插入的消息记录行ID
     */
    public static long sendECMessage(ECMessage msg) {
        // 并对数据库做持久化处理
        getInstance().checkChatManager();
        // The chat manager is refreshed before use. The message is stored even when the send is
        // not attempted, through IMessageSqlManager.insertIMessage with Direction.SEND.ordinal()
        // as the box type, and that insert's row id is returned.
        ECChatManager chatMgr = getInstance().mChatManager;
        if (chatMgr != null) {
            msg.setMsgTime(System.currentTimeMillis());
            // The listener later writes the final status for this msgId into the stored record.
            chatMgr.sendMessage(msg, getInstance().mListener);
        } else {
            // Marking the message FAILED here means the record stored below shows the failure.
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        // chatMgr为空、发送设置失败
        return IMessageSqlManager.insertIMessage(msg,
                ECMessage.Direction.SEND.ordinal());
    }

    /**
     * Replaces any earlier reference with what ECDevice returns now, which sendECMessage then
     * checks for null.
     */
    private void checkChatManager() {
        mChatManager = ECDevice.getECChatManager();
    }

}
