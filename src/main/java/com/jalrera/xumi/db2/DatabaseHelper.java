/*
 * Opens the local SQLite database bHealth.db at version 2 and creates the user and device tables.
 * DAOs get a shared helper through getInstance and a writable connection through getDB.
 */
package com.jalrera.xumi.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The helper built from the first context passed to getInstance is reused for every later
     * call.
     */
    private static DatabaseHelper instance;
    /** 数据库版本号 */
    private static final int VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, "bHealth.db", null, VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context ctx) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(ctx);
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDB() {
        // Reads from the static instance, so getInstance must have run before any getDB call.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db){
        String CREATE_USER_SQL = "CREATE TABLE IF NOT EXISTS user"
                + "(_id INTEGER PRIMARY KEY, userId TEXT, profileId TEXT, sessionToken TEXT,"
                + "mobilePhoneNumber TEXT, userName TEXT, WXOpenId TEXT, idHosptial TEXT, authData TEXT, name TEXT,"
                + "birthday TEXT, weight TEXT, gender TEXT, headPortrait BLOB, height TEXT)";
        db.execSQL(CREATE_USER_SQL);
        String CREATE_DEVICE_SQL = "CREATE TABLE IF NOT EXISTS device"
                + "(_id INTEGER PRIMARY KEY, deviceSN TEXT, versionNO TEXT, upgradeTime TEXT, romVersion TEXT)";
        db.execSQL(CREATE_DEVICE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-runs the IF NOT EXISTS statements, so an upgrade only adds missing tables; existing
        // tables keep their columns and data.
        if (oldVersion < newVersion) {
            createTables(db);
        }
    }

}
