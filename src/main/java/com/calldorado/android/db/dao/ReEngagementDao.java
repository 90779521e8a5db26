/*
 * Stores re-engagement events in SQLite through one shared helper: getInstance creates it once,
 * onCreate builds the events table the first time the file is opened, and insertEvent turns each
 * EventModel into one new row.
 */
package com.calldorado.android.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The re-engagement events in the local database "cdo_reengagement.db", table "events". */
public class ReEngagementDao extends SQLiteOpenHelper {

    static final String TABLE = "events";
    private static ReEngagementDao instance;

    private ReEngagementDao(Context context) {
        // Version 1 is passed here; raising it makes the next open run onUpgrade.
        super(context, "cdo_reengagement.db", null, 1);
    }

    public static synchronized ReEngagementDao getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the shared instance does not hold on to the
            // caller's activity.
            instance = new ReEngagementDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, screen TEXT,"
                + " business INTEGER, in_contacts INTEGER, sent INTEGER, event TEXT, time TEXT,"
                + " status TEXT, number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored event and starts with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public long insertEvent(EventModel event) {
        ContentValues values = new ContentValues();
        // Enums are stored by name and booleans as 1 or 0.
        values.put("screen", event.screenType.name());
        values.put("business", event.business ? 1 : 0);
        values.put("in_contacts", event.inContacts ? 1 : 0);
        values.put("sent", event.sent ? 1 : 0);
        values.put("event", event.eventType.name());
        values.put("time", event.time);
        values.put("status", event.status);
        values.put("number", event.number);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(TABLE, null, values);
    }
}
