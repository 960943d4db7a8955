/*
 * Wraps the SQLite file illegal.db, which has one table whose columns besides _id are all
 * varchar(20) text. onCreate builds the table the first time either database getter opens a
 * missing file. query, insert and update then pass straight through to that table.
 */
package com.torviza.seeyou.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 违章查询记录：每个车牌一行，存罚款、扣分、车架号和城市代码
 */
public class IllegalDBHelper extends SQLiteOpenHelper {

    private static final String TABLE = "weizhang";

    public IllegalDBHelper(Context context) {
        super(context, "illegal.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE + "("
                + "_id integer primary key autoincrement,"
                + "stringchepai varchar(20),"
                + "stringchejia varchar(20),"
                + "code varchar(20),"
                + "g_maney varchar(20),"
                + "g_fen varchar(20),"
                + "count varchar(20)"
                + ")"
        );
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public Cursor query() {
        // Returns every row and column, unsorted; the caller owns the Cursor and must close it.
        return getReadableDatabase().query(TABLE, null, null, null, null, null, null);
    }

    public void insert(ContentValues values) {
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void update(ContentValues values, String whereClause, String[] whereArgs) {
        // A null whereClause updates every row; the affected-row count here and the row id from
        // insert are both discarded.
        getWritableDatabase().update(TABLE, values, whereClause, whereArgs);
    }
}
