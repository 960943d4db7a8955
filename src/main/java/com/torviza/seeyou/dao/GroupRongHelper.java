/*
 * Opens a separate SQLite file, rongCloud.db, at version 1, holding one table, rong_group, with
 * groupId, groupName and groupHeader as varchar columns. onUpgrade is empty, so raising the
 * version leaves the schema unchanged.
 */
package com.torviza.seeyou.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GroupRongHelper extends SQLiteOpenHelper {

    public GroupRongHelper(Context context) {
        super(context, "rongCloud.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key or unique constraint, so the same groupId can be stored
        // more than once.
        db.execSQL("create table rong_group("
                + "groupId varchar(20),"
                + "groupName varchar(20),"
                + "groupHeader varchar(20)"
                + ")"
        );
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
