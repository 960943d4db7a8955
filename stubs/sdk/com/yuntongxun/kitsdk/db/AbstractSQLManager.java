// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.db.AbstractSQLManager (IM UI kit, not served): the kit's database,
// here one in memory, opened on first use and closed by release(). It holds the tables its users create.
package com.yuntongxun.kitsdk.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractSQLManager {
    protected static final String TAG = "AbstractSQLManager";
    private SQLiteDatabase mDatabase;

    protected SQLiteDatabase sqliteDB() {
        if (mDatabase == null) {
            mDatabase = SQLiteDatabase.create(null);
        }
        return mDatabase;
    }

    protected void release() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
