package com.calldorado.android.blocking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Basic database helper.
 * Use {@link #getInstance(Context)} to access the data.
 */
public final class BlockDbHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file
     */
    private static final String DATABASE_NAME = "cdoblockdb";
    /**
     * Database version number
     */
    private static  final int DATABASE_VERSION = 1;

    /**
     * The name of the table we're blocking function will be using
     */
    private static final String TABLE_NAME = "tbl_block";

    /**
     * Single shared instance.
     */
    private static BlockDbHelper instance;

    /**
     * Thread-safe getInstance method. Will generate a new database if needed.
     * If database has already been created, the current instance will be returned.
     *
     * @param context Application Context
     * @return return the generated database helper instance
     */
    public static synchronized BlockDbHelper getInstance(Context context) {
        // Created lazily under the class lock. Only the context from the first call is used;
        // contexts passed later are ignored.
        if (instance == null) {
            instance = new BlockDbHelper(context);
        }

        return instance;
    }

    /**
     * Private constructor so that information cannot be modified outside the class
     * Use {@link #getInstance(Context)} to access data in the class
     * @param context Application Context
     */
    private BlockDbHelper(Context context) {
        // A null cursor factory selects the default cursor. Version 1 means onUpgrade is not
        // reached until that number is raised.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.isReadOnly();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The composite key (block_prefix, block_phoneno) allows one row per prefix and number
        // pair. The same digits may be stored under different prefixes.
        String createAveragesTable = "CREATE TABLE " + TABLE_NAME + "(" +
                "block_prefix TEXT, " +
                "block_phoneno TEXT, " +
                "block_type INTEGER, " +
                "contact_name TEXT, " +
                "PRIMARY KEY (block_prefix,block_phoneno)" +
                ")";

        db.execSQL(createAveragesTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){}
}
