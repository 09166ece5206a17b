package com.galdaro.mas.android.library.v3.queue.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdaro.mas.android.library.v3.model.LogEntry;

/**
 * SQLite store for the persisted tier. Every operation holds a private lock, so calls are
 * serialised across threads.
 */
public class MetricDatabase extends SQLiteOpenHelper {

    private final Object lock = new Object();

    /**
     * Statement creating the metric table with the following fields.
     */
    private static final String CREATE_METRIC_TABLE_BD = "CREATE TABLE metric ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "eventId INTEGER, "
            + "numErrors INTEGER DEFAULT 0 , "
            + "position TEXT, " // Nullable
            + "date DATE, "
            + "data TEXT"
            + ")";

    public MetricDatabase(Context context) {
        // Database version 1; raising it runs onUpgrade.
        super(context, "metricMAS", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_METRIC_TABLE_BD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all stored events rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS metric");
        onCreate(db);
    }

    /**
     * Returns the number of items in the database.
     *
     * @return Number of elements in database.
     */
    public int count() {
        int count = 0;
        synchronized (lock) {
            String sql = "SELECT count(*) FROM metric";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            return count;
        }
    }

    public void deleteById(int id) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("metric", "_id = ?", new String[] { String.valueOf(id) });
        }
    }

    public void deleteByEventId(int eventId) {
        synchronized (lock) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("metric", "eventId = ?", new String[] { String.valueOf(eventId) });
        }
    }

    public void setPositionForRecent(String position, long window) {
        synchronized (lock) {
            ContentValues args = new ContentValues();
            args.put("position", position);
            long minTimestamp = System.currentTimeMillis() - window;
            SQLiteDatabase db = this.getWritableDatabase();
            // Rows whose position was already set keep it. The date column holds epoch
            // milliseconds as written by insert.
            db.update("metric", args, "position IS NULL AND date >= ?", new String[] {String.valueOf(minTimestamp)});
        }
    }

    /*
     * Return the oldest item in the database.
     */
    public LogEntry peekOldest() {
        synchronized (lock) {
            SQLiteDatabase db = this.getReadableDatabase();
            // Ordering by the autoincrement id gives insertion order, so this is the first row
            // saved. Returns null when the table is empty.
            String columnIdQuery = "SELECT * FROM metric ORDER BY _id asc LIMIT 1";
            Cursor cursor = db.rawQuery(columnIdQuery, null);
            LogEntry entry = null;
            if (cursor.moveToFirst()) {
                entry = new LogEntry();
                // The row id goes into eventId and the eventId column into code; deleteById and
                // deleteByEventId rely on this mapping.
                entry.setEventId(cursor.getInt(cursor.getColumnIndex("_id")));
                entry.setCode(cursor.getInt(cursor.getColumnIndex("eventId")));
                entry.setTimestamp(cursor.getLong(cursor.getColumnIndex("date")));
                entry.setData(cursor.getString(cursor.getColumnIndex("data")));
                entry.setPosition(cursor.getString(cursor.getColumnIndex("position")));
            }
            cursor.close();
            return entry;
        }
    }

    public void insert(LogEntry entry) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("eventId", entry.getCode());
            values.put("position", entry.getPosition());
            values.put("date", entry.getTimestamp());
            values.put("data", entry.getData());
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert("metric", null, values);
        }
    }
}
