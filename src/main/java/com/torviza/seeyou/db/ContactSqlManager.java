/*
 * Keeps a contacts table in the database from its parent class and answers friend, blacklist and
 * phone lookups. Every method goes through db(), which creates the shared instance and the table
 * on first use. Reads go through find, which returns the first matching row's chosen column or
 * null.
 */
package com.torviza.seeyou.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torviza.seeyou.been.contact.Commucation;

/**
 * 类描述：联系人数据库操作类。type：0 陌生人，1 好友，2 黑名单。
 */
public class ContactSqlManager extends AbstractSQLManager {

    private static ContactSqlManager instance;

    private static SQLiteDatabase db() {
        if (instance == null) {
            instance = new ContactSqlManager();
        }
        SQLiteDatabase db = instance.sqliteDB();
        // IF NOT EXISTS makes repeat calls do nothing, so the table exists before any query runs.
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts (contact_id TEXT PRIMARY KEY, phone TEXT, nickname TEXT, head_url TEXT, type TEXT)");
        return db;
    }

    /** 是否好友（按用户id或手机号） */
    public static boolean hasContact(String id) {
        // Binds id twice, so it matches either contact_id or phone, but only on rows whose type is
        // the text '1'.
        return find("phone", "type = '1' AND (contact_id = ? OR phone = ?)", id, id) != null;
    }

    public static boolean hasBlack(String phone) {
        return find("phone", "type = '2' AND phone = ?", phone) != null;
    }

    /** 用户id对应的手机号，没有则 null */
    public static String hasSubAccount(String userId) {
        return find("phone", "contact_id = ?", userId);
    }

    public static long insertContact(Commucation contact) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contact.getUserId());
        values.put("phone", contact.getPhone());
        values.put("nickname", contact.getNickName());
        values.put("head_url", contact.getHeadImgUrl());
        values.put("type", contact.getType());
        // A duplicate contact_id replaces the existing row instead of failing.
        return db().insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static boolean deleteFriendforContacts(String phone) {
        return db().delete("contacts", "phone = ?", new String[]{phone}) > 0;
    }

    public static boolean updateFriendStatusForContacts(String phone, int type) {
        ContentValues values = new ContentValues();
        // Stored as text so the quoted checks match: type 2 becomes "2", which hasBlack then
        // finds.
        values.put("type", String.valueOf(type));
        return db().update("contacts", values, "phone = ?", new String[]{phone}) > 0;
    }

    private static String find(String column, String where, String... args) {
        // Any null argument returns null at once, so hasContact and hasBlack report false and
        // hasSubAccount returns null for null input.
        if (java.util.Arrays.asList(args).contains(null)) {
            return null;
        }
        Cursor cursor = db().query("contacts", new String[]{column}, where, args, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally, so the cursor is released even if reading it throws.
            cursor.close();
        }
    }
}
