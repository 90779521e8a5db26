package com.pritavex.connection.sdk.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB helper and connector class for the TNData database.
 */
class DbHelper extends SQLiteOpenHelper {

    /**
     * Only the Function name is substring-checked; the "Function" value itself is never
     * equality-matched, so the name can be exact or a substring.
     */
    private static final String logTag = "TNAT_DB_Helper";

    // Result codes
    protected static final int RESULT_ERROR = -1;

    protected static final int RESULT_EMPTY = -2;

    // instance
    private static DbHelper instance;

    // upgrade flag
    private static volatile boolean upgrading = false;

    // success flag to indicate database upgrade was successful
    private static volatile boolean upgradeSucceeded = false;

    // locks for threading
    static Object instanceLock = new Object();

    static Object insertLock = new Object();

    /**
     * Create DbHelper instance
     */
    private DbHelper(Context context) {
        super(context, "TNData", null, DbVersion.getVersion());
    }

    /**
     * Get helper instance
     *
     * @param context Android app context
     * @return Helper instance
     */
    protected static DbHelper getInstance(Context context) {
        // Creation happens under instanceLock so concurrent callers get the same helper instead of
        // each opening their own.
        synchronized (instanceLock) {
            if (instance == null) {
                // The application context is stored so the static singleton never holds on to a
                // shorter-lived context such as an activity.
                instance = new DbHelper(context.getApplicationContext());
            }

            return instance;
        }
    }

    /**
     * Close instance and set to null
     *
     * @return True if closed successfully, false otherwise
     */
    protected static boolean closeInstance() {
        // Returns true also when there is no instance; false only when close() itself throws.
        synchronized (instanceLock) {
            try {
                // force close DB
                if (instance != null) {
                    instance.close();
                    // Clearing the field makes the next getInstance build a fresh helper, which
                    // reopens at the current DbVersion.
                    instance = null;
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Insert row into database table
     *
     * @param initialValues ContentValues containing column name and column values
     * @param DBTable name of the table to insert into
     * @param operation a string of the operation invoked with this method, for the log
     * @return row id of inserted row, -1 on failure, -2 while an upgrade is pending
     */
    static long insertRow(ContentValues initialValues, String DBTable, String operation) {

        // insertLock serializes inserts, so the version check, table check and insert run as one
        // step per row.
        synchronized (insertLock) {
            // Stays -1 for a missing database, a failed table check or any exception.
            long result = -1;

            try {
                SQLiteDatabase db = AppContextHolder.getDatabase();
                if (db == null) {
                    return result;
                }

                // Check if DB was upgraded
                if (db.getVersion() != DbVersion.getVersion() || upgrading) {
                    // A schema version mismatch or a running upgrade starts the upgrade task and
                    // returns RESULT_EMPTY (-2) without writing the row.
                    startUpgrade();
                    return RESULT_EMPTY;
                }

                // Check the tables
                int isEmpty = TableChecker.checkTables(db);
                // Both -2 and -1 from the table check end the insert with -1.
                if (isEmpty == RESULT_EMPTY || isEmpty == RESULT_ERROR) {
                    Logger.error(operation,
                            "Error during obtaining DB tables! isEmpty = " + String.valueOf(isEmpty));
                    return result;
                }

                // Insert into db
                result = db.insertOrThrow(DBTable, null, initialValues);
                if (result == -1) {
                    Logger.error(operation, "Error inserting row in DB table" + " - (db.insertOrThrow)");
                }

            } catch (SQLException e) {
                Logger.exception(operation,
                        "Exception during inserting row in DB table1" + " " + operation, e);
            } catch (Exception e) {
                Logger.exception(operation,
                        "Exception during inserting row in DB table2" + " " + operation, e);
            }

            return result;
        }
    }

    /**
     * Create tables when DB is created
     *
     * @param sqliteDatabase SQLiteDatabase object
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        DbSchema.createTables(sqliteDatabase);
    }

    /**
     * Recreate tables.
     *
     * @param sqliteDatabase SQLiteDatabase object
     * @param oldVersion previous DB version
     * @param newVersion new DB version
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        Logger.debug(logTag, "DB HELPER attempt to upgrade");
        try {
            // Exceptions are logged and not rethrown, so the database open that triggered the
            // upgrade still completes.
            ExportManager.archiveAndRecreate(true, sqliteDatabase);
        } catch (Exception e) {
            Logger.exception(logTag, "Failure to upgrade.", e);
        }
    }

    /**
     * Called when the database has been opened
     *
     * @param db SQLiteDatabase object
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        Logger.debug(logTag, "SQLITE DB opened");
    }

    /**
     * Called when the database needs to be downgraded
     *
     * @param db SQLiteDatabase object
     * @param oldVersion previous DB version
     * @param newVersion new DB version
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this stops SQLiteOpenHelper's default behavior of throwing on a lower
        // version; here the existing schema is kept as it is.
        Logger.debug(logTag, "SQLITE DB downgraded");
    }

    /**
     * Start DB upgrade process
     */
    protected static void startUpgrade() {
        // Once an upgrade has succeeded, later calls do nothing; while one runs, calls return at
        // once.
        if (!upgrading && !upgradeSucceeded) {
            upgrading = true;
            // Create task to perform upgrade
            TaskExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Order matters: data is archived first, then the shared helper and
                        // database references are dropped and closed before createDatabase builds
                        // a new one.
                        ExportManager.archiveAll(false, false, false, true);
                        AppContextHolder.setDbHelper((DbHelper) null);
                        AppContextHolder.setDatabase((SQLiteDatabase) null);
                        DbHelper.closeInstance();
                        // check and save result
                        upgradeSucceeded = ConnectionTracker.createDatabase();
                        // lower upgrading flag
                        upgrading = false;
                        // Archiving is resumed only after a successful recreate.
                        if (upgradeSucceeded) {
                            ExportManager.updateArchiving(false);
                        }
                        Logger.debug(logTag,
                                "DB UPGRADE COMPLETED WITH RESULT: " + upgradeSucceeded);
                    } catch (Exception e) {
                        upgrading = false;
                        Logger.exception(logTag, "DB UPGRADE FAILED.", e);
                    }
                }
            });
        }
    }
}
