/*
 * One helper per process owns the database file and a single RecordDao built on it; onCreate makes
 * the record table when the file is first created.
 */
package com.alroren.transmissiontwo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database (one per process) and its DAOs.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "transmission.db";
    private static final int DB_VERSION = 1;
    private static DatabaseManager instance;
    private final RecordDao recordDao;

    private DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        recordDao = new RecordDao(this);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides. Its application context is kept so the helper
            // does not hold an activity, and contexts passed later are ignored.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns match those RecordDao reads and writes; SQLite assigns id.
        db.execSQL("CREATE TABLE " + RecordDao.TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, name TEXT, type TEXT, createTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
