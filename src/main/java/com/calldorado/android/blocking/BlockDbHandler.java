package com.calldorado.android.blocking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the block list, table tbl_block of BlockDbHelper. Block type 1 is a number taken
 * from the contacts, 3 a prefix (all numbers of the country code when the number part is empty)
 * and 4 a number added by hand.
 */
public class BlockDbHandler {

    private static final String TABLE = "tbl_block";

    private Context context;
    private BlockDbHelper dbHelper;
    /**
     * Stays null if the database file could not be opened.
     */
    protected SQLiteDatabase database;

    public BlockDbHandler(Context context) {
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

    /** Stores the entry; an entry with the same prefix and number is kept as it is. */
    public boolean addBlocked(BlockObject blockObject) {
        if (database == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("block_prefix", blockObject.getPrefix());
        values.put("block_phoneno", blockObject.getPhoneNo());
        values.put("block_type", blockObject.getBlockType());
        values.put("contact_name", blockObject.getContactName());
        return database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public boolean removeBlocked(BlockObject blockObject) {
        return database != null && database.delete(TABLE, "block_prefix = ? AND block_phoneno = ?",
                new String[]{blockObject.getPrefix(), blockObject.getPhoneNo()}) > 0;
    }

    /** True when an entry with the same prefix and number is stored. */
    public boolean isBlocked(BlockObject blockObject) {
        if (database == null || blockObject.getPrefix() == null || blockObject.getPhoneNo() == null) {
            return false;
        }
        Cursor cursor = database.query(TABLE, new String[]{"block_type"}, "block_prefix = ? AND block_phoneno = ?",
                new String[]{blockObject.getPrefix(), blockObject.getPhoneNo()}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * True when the number (without its country code) is on the list under the country code
     * prefix: a prefix entry (type 3) matches every number that starts with it, any other entry
     * only the same number.
     */
    public boolean isBlocked(String prefix, String number) {
        if (database == null || prefix == null || number == null) {
            return false;
        }
        Cursor cursor = database.query(TABLE, new String[]{"block_phoneno", "block_type"}, "block_prefix = ?",
                new String[]{prefix}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String blocked = cursor.getString(0);
                if (blocked == null) {
                    continue;
                }
                if (cursor.getInt(1) == 3 ? number.startsWith(blocked) : number.equals(blocked)) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    public List<BlockObject> getAllBlocked() {
        List<BlockObject> list = new ArrayList<>();
        if (database == null) {
            return list;
        }
        Cursor cursor = database.query(TABLE, new String[]{"block_prefix", "block_phoneno", "block_type", "contact_name"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new BlockObject(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
