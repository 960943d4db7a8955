/*
 * Reads and writes the rong_group table through GroupRongHelper, storing a group id, name and
 * header string per row. Each static method builds its own helper from the Context passed in and
 * opens the database. Every method except getAllGroupMsg closes the database on its normal path
 * before returning; getAllGroupMsg hands back a live Cursor instead. getGroupMsg maps a row onto a
 * Conversation, and getGroupIdQueryHeadler returns only the header. The static methods take their
 * own Context and do not read the static mContext field.
 */
package com.torviza.seeyou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torviza.seeyou.dao.GroupRongHelper;

import io.rong.imlib.model.Conversation;

/**
 * 功能: 群组消息管理
 */
public class RongCloudGroupManager {
    /**
     * Assigned only by the one-argument constructor.
     */
    public static Context mContext;
    private static RongCloudGroupManager sInstance;

    public static RongCloudGroupManager getInstance() {
        if (sInstance == null) {
            // Built with the no-argument constructor, so this path leaves mContext unset.
            sInstance = new RongCloudGroupManager();
        }
        return sInstance;
    }


    public RongCloudGroupManager() {
    }

    public RongCloudGroupManager(Context context) {
        mContext = context;
    }


    //添加群
    public static long addRongCloudGroup(Context mContext, String groupId, String groupName, String groupHeader) {
        GroupRongHelper groupHelp = new GroupRongHelper(mContext);
        SQLiteDatabase db = groupHelp.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        values.put("groupName", groupName);
        values.put("groupHeader", groupHeader);
        // insert returns the new row id, or -1 on error; the method collapses this to 1 or -1, so
        // callers never see the row id.
        long row = db.insert("rong_group", null, values);
        if (row == -1) {
            db.close();
            //不成功
            return -1;
        } else {
            //成功
            db.close();
            return 1;
        }

    }

    //查询某个群
    public static Conversation getGroupMsg(Context mContext, String groupId) {
        Conversation conversation;

        GroupRongHelper groupHelp = new GroupRongHelper(mContext);
        SQLiteDatabase db = groupHelp.getReadableDatabase();
        // Starts from an empty Conversation, so when no row matches, the caller gets an object
        // with unset fields rather than null.
        conversation = new Conversation();
        Cursor cursor = db.query("rong_group", new String[]{"groupId", "groupName", "groupHeader"}, "groupId=?",
                new String[]{groupId}, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            // When several rows share the groupId, each pass replaces the object and the row read
            // last wins. For example, two rows for id 7 named A and then B in cursor order yield a
            // Conversation named B.
            while (cursor.moveToNext()) {
                //0-->id     1-->groupname  2-->header
                conversation = new Conversation();
                // The group name goes into the sender user name, the header into the portrait URL,
                // and the title is the literal "group".
                conversation.setSenderUserName(cursor.getString(1));
                conversation.setPortraitUrl(cursor.getString(2));
                conversation.setTargetId(cursor.getString(0));
                conversation.setConversationTitle("group");
                Log.e("群组信息是：", "id=" + cursor.getString(0) + "," +
                        "群组名称：" + cursor.getString(1) +
                        ",头像=" + cursor.getString(2));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return conversation;

    }


    public static int delete(Context mContext) {
        GroupRongHelper groupHelp = new GroupRongHelper(mContext);
        SQLiteDatabase db = groupHelp.getReadableDatabase();
        // A null where clause removes every row; the count is then reduced to 1 if anything was
        // deleted, or 0 if the table was already empty.
        int deleted = db.delete("rong_group", null,null);
        db.close();

        if (deleted>0) {
            return 1;
        }else {
            return 0;
        }
    }

    public static Cursor getAllGroupMsg(Context mContext) {
        try {
            GroupRongHelper groupHelp = new GroupRongHelper(mContext);
            SQLiteDatabase db = groupHelp.getReadableDatabase();
            // The database is left open behind the returned cursor, and the caller owns the cursor
            // and must close it. null is returned only when opening or querying throws.
            return db.query("rong_group", new String[]{"groupId", "groupName", "groupHeader"}, null,
                    null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getGroupIdQueryHeadler(Context mContext,String groupId) {
        try {
            GroupRongHelper groupHelp = new GroupRongHelper(mContext);
            SQLiteDatabase db = groupHelp.getReadableDatabase();
            Cursor  cursor = db.query("rong_group",
                    new String[]{"groupHeader"}, "groupId=?",
                    new String[]{groupId}, null, null, null, null
            );
            String header = null;
            if (cursor != null && cursor.getCount() > 0){
                // The break ends the loop after the first row. With duplicate groupIds, the first
                // matching header is returned; null is returned when nothing matches or on any
                // exception.
                while (cursor.moveToNext()){
                    header = cursor.getString(0);
                    break;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return header;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
