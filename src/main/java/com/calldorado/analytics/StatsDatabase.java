/*
 * Queues stat events in an SQLite table until they are sent and keeps one timestamp per slot in a
 * second table. Callers add events with insertEvent, read the oldest batch with getEventBatch, and
 * remove that batch's rows by id with deleteEvents. Every public method locks the single shared
 * instance.
 */
package com.calldorado.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local queue of stat events waiting to be sent, plus the four "last ping" timestamps
 * (slots 0-3: daily active, monthly active, daily inactive, monthly inactive).
 */
public class StatsDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "calldorado_stats.db";
    private static final String EVENTS = "events";
    private static final String TIMESTAMPS = "timestamps";
    private static StatsDatabase instance;

    private StatsDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized StatsDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to an Activity.
            instance = new StatsDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getEventBatch reads the cursor by index 0 to 5 and relies on this column order.
        db.execSQL("CREATE TABLE " + EVENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, detail INTEGER, extra TEXT, session TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE " + TIMESTAMPS + " (slot INTEGER PRIMARY KEY, value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insertEvent(StatEvent event) {
        ContentValues values = new ContentValues();
        values.put("name", event.getName());
        values.put("detail", event.getDetail());
        values.put("extra", event.getExtra());
        values.put("session", event.getSession());
        values.put("timestamp", event.getTimestamp());
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return getWritableDatabase().insert(EVENTS, null, values);
    }

    /**
     * The oldest events, at most maxRows of them (no limit when maxRows is 0 or less), stopping
     * before the one whose event string would pass maxBytes.
     */
    public synchronized EventList getEventBatch(long maxBytes, int maxRows) {
        EventList list = new EventList();
        long bytes = 0;
        Cursor cursor = getReadableDatabase().query(EVENTS, null, null, null, null, null, "_id",
                maxRows > 0 ? String.valueOf(maxRows) : null);
        try {
            while (cursor.moveToNext()) {
                StatEvent event = new StatEvent(cursor.getLong(0), cursor.getString(1), cursor.getLong(2),
                        cursor.getString(3), cursor.getString(4), cursor.getLong(5));
                bytes += StatsReporter.buildEventString(event.getName(), event.getDetail(), event.getExtra()).length();
                // The running total counts the characters of each built event string. With
                // maxBytes 100 and strings of 40, 50 and 30 characters, the totals are 40, 90 and
                // then 120, so the loop stops with two events. A first event longer than maxBytes
                // gives an empty list.
                if (bytes > maxBytes) {
                    break;
                }
                list.add(event);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void deleteEvents(EventList events) {
        SQLiteDatabase db = getWritableDatabase();
        for (StatEvent event : events) {
            // Deletes by id, so only the rows read into the batch go, even if new events were
            // added meanwhile.
            db.delete(EVENTS, "_id = ?", new String[]{String.valueOf(event.getId())});
        }
    }

    public synchronized long getTimestamp(int slot) {
        Cursor cursor = getReadableDatabase().query(TIMESTAMPS, new String[]{"value"}, "slot = ?",
                new String[]{String.valueOf(slot)}, null, null, null);
        try {
            // A slot that was never set reads as 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void setTimestamp(int slot, long value) {
        ContentValues values = new ContentValues();
        values.put("slot", slot);
        values.put("value", value);
        // REPLACE overwrites the row of an existing slot, so each slot holds one value.
        getWritableDatabase().insertWithOnConflict(TIMESTAMPS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
