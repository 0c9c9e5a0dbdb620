/*
 * Stores and reads run records in one SQLite table through SQLiteOpenHelper. open() must come
 * before createrecord, getallrecord or delete, because all three use the database handle it sets,
 * and close() releases that handle through the helper. Every column but the autoincrement id is
 * text, so callers format distances, durations, dates and tracks as strings before saving and
 * parse them after reading.
 */
package com.quavovik.zhukeyunfu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The run-record database ({@code run_record.db}, table {@code record}). A track is kept as text:
 * {@code pathline} "lat,lng;lat,lng;…", {@code stratpoint} and {@code endpoint} "lat,lng".
 */
public class DbAdapter {

    private static final String DATABASE_NAME = "run_record.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade instead of onCreate when an older file
     * already exists.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "record";
    private static final String KEY_ID = "id";
    private static final String KEY_DISTANCE = "distance";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_SPEED = "averagespeed";
    private static final String KEY_PATHLINE = "pathline";
    private static final String KEY_STRAT = "stratpoint";
    private static final String KEY_END = "endpoint";
    private static final String KEY_DATE = "date";

    private final Context mContext;
    private DatabaseHelper mHelper;
    private SQLiteDatabase mDb;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not yet exist; the autoincrement id gives each
            // new row a larger id, which getallrecord sorts on.
            db.execSQL("create table " + TABLE + " (" + KEY_ID + " integer primary key autoincrement, "
                    + KEY_DISTANCE + " text, " + KEY_DURATION + " text, " + KEY_SPEED + " text, "
                    + KEY_PATHLINE + " text, " + KEY_STRAT + " text, " + KEY_END + " text, " + KEY_DATE + " text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DbAdapter(Context context) {
        mContext = context;
    }

    public void open() {
        mHelper = new DatabaseHelper(mContext);
        // getWritableDatabase creates the file and runs onCreate on first use.
        mDb = mHelper.getWritableDatabase();
    }

    public void close() {
        // The null check lets close() run even if open() never did.
        if (mHelper != null) {
            mHelper.close();
        }
    }

    public void createrecord(String distance, String duration, String averagespeed, String pathline,
                             String stratpoint, String endpoint, String date) {
        ContentValues values = new ContentValues();
        values.put(KEY_DISTANCE, distance);
        values.put(KEY_DURATION, duration);
        values.put(KEY_SPEED, averagespeed);
        values.put(KEY_PATHLINE, pathline);
        values.put(KEY_STRAT, stratpoint);
        values.put(KEY_END, endpoint);
        values.put(KEY_DATE, date);
        mDb.insert(TABLE, null, values);
    }

    /** All records, oldest first. */
    public Cursor getallrecord() {
        return mDb.query(TABLE, null, null, null, null, null, KEY_ID + " asc");
    }

    public boolean delete(int id) {
        // The id is bound as a query argument; true means at least one row matched.
        return mDb.delete(TABLE, KEY_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }
}
