package com.calldorado.android.blocking;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

public class BlockDbHandler2 {

    private Context context;
    private BlockDbHelper dbHelper;
    /**
     * Stays null if the database file could not be opened.
     */
    protected SQLiteDatabase database;

    public BlockDbHandler2(Context context) {
        this.context = context;

        dbHelper = BlockDbHelper.getInstance(context);
        if (dbHelper == null)
        {
            //Returns singleton instance by default
            dbHelper = BlockDbHelper.getInstance(context);
        }
        try {
            // Opening may create the file and run onCreate on first use.
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e)
        {

        }
    }
}
