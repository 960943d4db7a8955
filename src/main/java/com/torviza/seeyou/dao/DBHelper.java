/*
 * Opens an ORMLite-backed SQLite database, creates one table for each of eight entity classes, and
 * hands out one cached Dao per entity. The framework calls onCreate on first open and onUpgrade
 * when DATABASE_VERSION is higher than the stored version. onUpgrade drops every table and
 * rebuilds it through onCreate, so an upgrade leaves all tables empty. onSuicide drops the same
 * eight tables without recreating them, and updateDataBase repeats the drop-then-create sequence
 * but lets SQLException reach its caller. Each getter builds its Dao on the first call and returns
 * the stored one afterwards.
 */
package com.torviza.seeyou.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torviza.seeyou.been.ContactUser;
import com.torviza.seeyou.been.GroupInfos;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.SearchHistory;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.netcar.SavePlateInfo;
import com.torviza.seeyou.been.netcar.SearchLocationHistory;

import java.sql.SQLException;

/**
 * DBHelper接上了TABLE相关的接口，和数据库接触，实现了对数据表得一系列操作。
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name of the database in the app's database directory; changing it makes the helper open
     * a new, empty database rather than the existing one.
     */
    private static final String DATABASE_NAME = "ECDtx_DB.db";

    /**
     * Raising this number makes the framework call onUpgrade on the next open, and with the code
     * below that wipes and recreates every table.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Cached Dao fields, one per entity, are null until the matching getter below fills them on
     * first use.
     */
    private Dao<Token, Integer> tokenDao = null;
    private Dao<User, Integer> userDao = null;
    private Dao<ContactUser, Integer> contactUserDao = null;
    private Dao<Location, Integer> locationDao = null;
    private Dao<GroupInfos, Integer> groupInfos = null;
    private Dao<SearchHistory, Integer> searchHistoryDao = null;
    private Dao<SearchLocationHistory, Integer> mSearchLocationHistoryDao = null;
    private Dao<SavePlateInfo,Integer> mSavePlateInfoDao = null;

    public DBHelper(Context context) {
        // Passing null as the cursor factory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        // Tables are created one at a time in this order; if one createTable throws, the tables
        // listed after it are not attempted and the exception is only logged.
        try {
            TableUtils.createTable(connectionSource, Token.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, ContactUser.class);
            TableUtils.createTable(connectionSource, GroupInfos.class);
            TableUtils.createTable(connectionSource, Location.class);
            TableUtils.createTable(connectionSource, SearchHistory.class);
            TableUtils.createTable(connectionSource, SearchLocationHistory.class);
            TableUtils.createTable(connectionSource, SavePlateInfo.class);
        } catch (SQLException e) {
            Log.e(DBHelper.class.getName(), "创建数据库失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored, so every version step gets the same full wipe.
        // The third argument true tells ORMLite to ignore drop errors, so a table that was never
        // created does not stop the sequence.
        try {
            TableUtils.dropTable(connectionSource, Token.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, ContactUser.class, true);
            TableUtils.dropTable(connectionSource, GroupInfos.class, true);
            TableUtils.dropTable(connectionSource, Location.class, true);
            TableUtils.dropTable(connectionSource, SearchHistory.class, true);
            TableUtils.dropTable(connectionSource, SearchLocationHistory.class, true);
            TableUtils.dropTable(connectionSource, SavePlateInfo.class, true);
            // Recreating must come after all the drops, or createTable would meet tables that
            // still exist.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(DBHelper.class.getName(), "更新数据库失败", e);
            e.printStackTrace();
        }
    }

    public void updateDataBase(SQLiteDatabase db,
                               ConnectionSource connectionSource, int oldVersion, int newVersion)
            throws SQLException {
        // Same drops and rebuild as onUpgrade, but a SQLException is not caught and reaches the
        // caller; the version arguments are unused, and db is only passed on to onCreate.
        TableUtils.dropTable(connectionSource, Token.class, true);
        TableUtils.dropTable(connectionSource, ContactUser.class, true);
        TableUtils.dropTable(connectionSource, GroupInfos.class, true);
        TableUtils.dropTable(connectionSource, User.class, true);
        TableUtils.dropTable(connectionSource, Location.class, true);
        TableUtils.dropTable(connectionSource, SearchHistory.class, true);
        TableUtils.dropTable(connectionSource, SearchLocationHistory.class, true);
        TableUtils.dropTable(connectionSource, SavePlateInfo.class, true);

        onCreate(db, connectionSource);
    }

    /**
     * 清除数据库
     */
    public void onSuicide() {
        try {
            // Uses the helper's own connection source and does not call onCreate, so Dao
            // operations on these entities find no tables until something creates them again.
            ConnectionSource connectionSource = DBHelper.this.getConnectionSource();
            TableUtils.dropTable(connectionSource, Token.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, ContactUser.class, true);
            TableUtils.dropTable(connectionSource, GroupInfos.class, true);
            TableUtils.dropTable(connectionSource, Location.class, true);
            TableUtils.dropTable(connectionSource, SearchHistory.class, true);
            TableUtils.dropTable(connectionSource, SearchLocationHistory.class, true);
            TableUtils.dropTable(connectionSource, SavePlateInfo.class, true);
        } catch (SQLException e) {
            Log.e(DBHelper.class.getName(), "删除数据库失败", e);
            e.printStackTrace();
        }

    }

    @Override
    public void close() {
        // Only delegates to the superclass; the cached Dao fields keep their values.
        super.close();

    }

    /**
     * 书写了一系列获取数据表对象的方法。
     */
    public Dao<Token, Integer> getTokenDao() throws SQLException {
        // First call builds the Dao through getDao and stores it; every later call returns the
        // same instance. The other getters follow this pattern.
        if (tokenDao == null) {
            tokenDao = getDao(Token.class);
        }
        return tokenDao;
    }

    public Dao<User, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    public Dao<GroupInfos, Integer> getGroupInfosDao() throws SQLException {
        if (groupInfos == null) {
            groupInfos = getDao(GroupInfos.class);
        }
        return groupInfos;
    }

    public Dao<ContactUser, Integer> getContactUserDao() throws SQLException {
        if (contactUserDao == null) {
            contactUserDao = getDao(ContactUser.class);
        }
        return contactUserDao;
    }

    public Dao<Location, Integer> getLocationDao() throws SQLException {
        if (locationDao == null) {
            locationDao = getDao(Location.class);
        }
        return locationDao;
    }

    public Dao<SearchHistory, Integer> getSearchHistoryDao()
            throws SQLException {
        if (searchHistoryDao == null) {
            searchHistoryDao = getDao(SearchHistory.class);
        }
        return searchHistoryDao;
    }

    public Dao<SearchLocationHistory, Integer> getSearchLocationHistoryDao()
            throws SQLException {
        if (mSearchLocationHistoryDao == null) {
            mSearchLocationHistoryDao = getDao(SearchLocationHistory.class);
        }
        return mSearchLocationHistoryDao;
    }

    /**
     * Returns the SavePlateInfo Dao, cached in mSavePlateInfoDao in the same way as the other
     * getters.
     */
    public Dao<SavePlateInfo,Integer> getSavePlateInfo()throws SQLException{
        if (mSavePlateInfoDao == null){
            mSavePlateInfoDao = getDao(SavePlateInfo.class);
        }
        return mSavePlateInfoDao;
    }
}
