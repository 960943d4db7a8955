// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.db.AbstractSQLManager (IM UI kit, not served): the kit's database,
// here one in memory, opened on first use and closed by release(). It holds the tables its users create, and from the
// start the two footprint tables (GPS fixes and recorded trips) the app's SDKDBManager reads and writes.
package com.yuntongxun.kitsdk.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractSQLManager {
    protected static final String TAG = "AbstractSQLManager";
    private SQLiteDatabase mDatabase;

    protected SQLiteDatabase sqliteDB() {
        if (mDatabase == null) {
            mDatabase = SQLiteDatabase.create(null);
            mDatabase.execSQL("CREATE TABLE gps_data (ID INTEGER PRIMARY KEY AUTOINCREMENT, data_time INTEGER, date TEXT, longitude REAL, latitu REAL, speed REAL)");
            mDatabase.execSQL("CREATE TABLE gps_time (ID INTEGER PRIMARY KEY AUTOINCREMENT, data_time_start INTEGER, date_start TEXT, data_time_end INTEGER, date_end TEXT, speed REAL)");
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
