/*
 * Runs one database insert described by a Bundle, and the substring in its "Function" value
 * chooses between a wifi scan, a connection row and a QoS row. Past the null-database check, the
 * insert is skipped during an export or archive (except QoS export-start rows), and when the
 * database is empty the tables are recreated instead. notifyInsertDone then posts a task that
 * records the last connection values in AppContextHolder and triggers at most one export event.
 * QoS inserts also send a local broadcast. ConnectionData paths after the database check clear the
 * connection-insert-pending flag and call ExportManager.onInsertFinished, including on failure.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

final class DbInsertRunnable implements Runnable {
    private static final String logTag = "TNAT_DB_InsertRunnable";

    /**
     * Bundle holding insert data
     */
    Bundle bundle;

    /**
     * The bundle is read only when run executes.
     */
    protected DbInsertRunnable(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Run DB Insert
     */
    @Override
    public final void run() {
        try {
            String insertError;
            SQLiteDatabase db = AppContextHolder.getDatabase();

            // Returning here skips every callback, flag change and notification.
            if (db == null) {
                Logger.debug(logTag, "DB instance null. DB insert aborted.");
                return;
            }

            // variable to hold key-values
            Bundle detail = new Bundle();
            // Branches are matched with contains in this order: ScanResultReceiver,
            // ConnectionData, QoSData.
            String tName = bundle.getString("Function");

            // check mid archive and export; QoS data for an export start is still inserted
            boolean midExport = AppContextHolder.isMidExport();
            boolean midArchive = AppContextHolder.isMidArchive();
            // Example: midExport true, midArchive false, QoS row with TQ27 equal to ExportStart;
            // midExport is cleared and the insert goes on. If midArchive is true, the row is still
            // skipped.
            if (tName != null && tName.contains("QoSData")
                    && bundle.getInt("TQ27") == QosTrigger.ExportStart.getValue()) {
                midExport = false;
            }
            if (midExport || midArchive) {
                insertError = "Mid export, not inserting " + tName
                        + " record because of: midExport= " + midExport + " midArchive= " + midArchive;
                if (tName != null && tName.contains("ConnectionData")) {
                    AppContextHolder.setConnectionInsertPending(false);
                }
                Logger.debug(logTag, insertError);
                // Passing null means notifyInsertDone posts nothing, so no export event fires for
                // a skipped record.
                notifyInsertDone(null);
                ExportManager.onInsertFinished();
                return;
            }

            // recreate the DB tables when the database is empty
            if (TableChecker.isDatabaseEmpty(AppContextHolder.getContext(), "TNData")) {
                if (tName != null && tName.contains("ConnectionData")) {
                    // This path adjusts C4 with DeviceUtils.adjustTimestamp before
                    // checkConnection, whereas the normal connection path passes c4 unchanged.
                    ConnectionTracker.checkConnection(DeviceUtils.adjustTimestamp(bundle.getLong("C4")));
                }

                AppContextHolder.setConnectionInsertPending(false);
                DbSession.createTables(AppContextHolder.getContext(), true);
                ExportManager.onInsertFinished();

                // notify runnable insert
                notifyInsertDone(detail);
                return;
            }

            // check if we are dealing with wifi data insert
            if (tName != null && tName.contains("ScanResultReceiver")) {
                Logger.debug(logTag, "*** DB INSERT - wifi AP ***");
                // get data from bundle
                String location = bundle.getString("Location");
                long timeStamp = bundle.getLong("TimeStamp");
                detail = DataInsertHelper.insertWifiScan(bundle, location, timeStamp);
            } else if (tName != null && tName.contains("ConnectionData")) {
                // check if we are dealing with start connection
                boolean start = bundle.getBoolean("FROM_START_CONN");
                boolean bool = bundle.getBoolean("FROM_CONNECTIVITY_RECEIVER");

                Logger.debug(logTag, "*** DB INSERT - CONN data ***");

                // get values from bundle
                int c0 = bundle.getInt("C0");
                int c1 = bundle.getInt("C1");
                String c3 = bundle.getString("C3");
                long c4 = bundle.getLong("C4");
                int c6 = bundle.getInt("C6");
                int c7 = bundle.getInt("C7");
                String c8 = bundle.getString("C8");
                String c9 = bundle.getString("C9");
                long t11 = bundle.getLong("T11");
                long t12 = bundle.getLong("T12");
                int tc15 = bundle.getInt("TC15");
                int tc16 = bundle.getInt("TC16");
                int tc17 = bundle.getInt("TC17");
                int tc18 = bundle.getInt("TC18");
                long SCTS = bundle.getLong("SCTSMILLISECONDS");
                int simCountry = bundle.getInt("TC19");
                int ina = bundle.getInt("TC20");
                int subId = bundle.getInt("TC21");
                int simMccMnc = bundle.getInt("TC22");
                int techRep = bundle.getInt("TC23");

                // Start-connection rows skip ConditionChecker; other rows that fail it are
                // reported with Success false and not inserted.
                if (!start && !ConditionChecker.meetsConditions(bundle)) {
                    // report the failed conditions
                    detail.putBoolean("Success", false);
                    detail.putString("MESSAGE", "Conditions For Connection insert failed");
                    detail.putString("Function", tName);
                    notifyInsertDone(detail);
                    AppContextHolder.setConnectionInsertPending(false);
                    ExportManager.onInsertFinished();
                    return;
                }
                if (start) {
                    ExportManager.onStartConnection();
                } else {
                    ConnectionTracker.checkConnection(c4);
                }
                // The fifth argument is always 0 here.
                detail =
                        DataInsertHelper.insertConnection(c0, c1, c3, c4, 0, c6, c7, c8, c9, t11, t12,
                                tc15, tc16, tc17, tc18, simCountry, ina, subId, simMccMnc, techRep);

                // These values are copied into the result bundle because notifyInsertDone reads
                // only that bundle, not the original one.
                detail.putBoolean("FROM_CONNECTIVITY_RECEIVER", bool);
                detail.putBoolean("FROM_START_CONN", start);
                detail.putLong("SCTSMILLISECONDS", SCTS);
                detail.putInt("C1", c1);

                detail.putInt("TC15", tc15);
                detail.putInt("TC16", tc16);
                detail.putInt("C6", c6);
                detail.putInt("C7", c7);
                detail.putInt("C0", c0);
                detail.putString("C9", c9);
                // Example: tc15 = 1 and tc16 = 2 give "1|2".
                detail.putString("TC15TC16", String.format("%d|%d", tc15, tc16));

                int connectionId = detail.getInt("CONN_ID");
                // Example: if the insert reports -1 and the connection table is empty, getLastId
                // gives 0, which becomes 1.
                if (connectionId == -1) {
                    connectionId = TableChecker.getLastId(db, DbSchema.CONNECTION_TABLE);
                    if (connectionId == 0) {
                        connectionId = 1;
                    }
                }
                // used for tracking the id of the most recent connection row
                AppContextHolder.setConnectionId(connectionId);

                // end the previous connection
                if (!start && connectionId != 1) {
                    ExportManager
                            .processEvent(SCTS, false, true,
                                    QosTrigger.ConnectionEnd, false,
                                    connectionId - 1,
                                    null);
                }

                ExportManager.onInsertFinished();
                AppContextHolder.setConnectionInsertPending(false);

            } else if (tName != null && tName.contains("QoSData")) {
                Logger.debug(logTag,
                        "*** DB INSERT - QOS data for:" + bundle.getInt("TQ27") + "***");

                detail = DataInsertHelper
                        .insertQoSRow(bundle.getInt("CID"), bundle.getLong("Q0"), bundle.getDouble("Q1"),
                                bundle.getDouble("Q2"), bundle.getString("Q3"), bundle.getInt("Q4"),
                                bundle.getInt("Q5"), bundle.getString("Q6"), bundle.getString("T1"),
                                bundle.getString("T2"), bundle.getLong("T3"), bundle.getLong("T4"),
                                bundle.getLong("T5"), bundle.getLong("T6"), bundle.getString("T10"),
                                // system timestamp adjusted by the server time difference
                                DeviceUtils.adjustTimestamp(System.currentTimeMillis()),
                                bundle.getString("TQ11"), bundle.getLong("TQ13"), bundle.getDouble("TQ14"),
                                bundle.getDouble("TQ15"), bundle.getInt("TQ16"), bundle.getLong("TQ17"),
                                bundle.getLong("TQ18"), bundle.getLong("TQ19"), bundle.getInt("TQ20"),
                                bundle.getInt("TQ21"), bundle.getInt("TQ22"), bundle.getInt("TQ23"),
                                bundle.getInt("TQ24"), bundle.getInt("TQ36"), bundle.getInt("TQ37"),
                                bundle.getInt("TQ39"), bundle.getInt("TQ38"), bundle.getInt("TQ40"),
                                bundle.getString("TQ41"), bundle.getLong("TQ25"), bundle.getLong("TQ26"),
                                bundle.getInt("TQ27"), bundle.getLong("TQ28"), bundle.getString("TQ29"),
                                bundle.getString("TQ30"), bundle.getString("TQ31"), bundle.getInt("TQ32"),
                                bundle.getInt("TQ33"), bundle.getString("TQ34"), bundle.getInt("TQ35"),
                                bundle.getInt("TQ42"), bundle.getInt("TQ43"), bundle.getInt("TQ44"),
                                bundle.getInt("TQ45"), bundle.getInt("TQ46"), bundle.getInt("TQ47"),
                                bundle.getBoolean("IN_PASSIVE_MODE"));

                // The broadcast reuses the bundle's values under the QosExtras keys and is sent
                // whatever the insert result.
                broadcastQosData(bundle.getLong(QosExtras.getStartTimeKey()),
                        bundle.getLong(QosExtras.getEndTimeKey()),
                        bundle.getBoolean(QosExtras.getTestOccurredKey()),
                        bundle.getBoolean(QosExtras.getTestPassedKey()));

            } else {
                insertError = "*** SKIP DB INSERT ERROR = UNKNOWN ***" + tName;
                Logger.debug(logTag, insertError);
                // Unknown functions still reach notifyInsertDone below with Success false.
                detail.putBoolean("Success", false);
            }
            // Function is overwritten with the bundle's own name, so notifyInsertDone's exact
            // equals check matches only that literal name.
            detail.putString("Function", tName);
            notifyInsertDone(detail);
        } catch (Exception e) {
            // Exceptions are logged; a failed connection insert clears the pending flag and ends
            // the insert for the export side.
            Logger.exception(logTag, "Error during DB Insert.", e);
            // The bundle is read again here because the branch variable is not in scope in the
            // catch block.
            String function = bundle != null ? bundle.getString("Function") : null;
            if (function != null && function.contains("ConnectionData")) {
                AppContextHolder.setConnectionInsertPending(false);
                ExportManager.onInsertFinished();
            }
        }
    }

    /**
     * Method used to handle the result when rows are inserted
     *
     * @param bundleToPass bundle holding insert result data
     */
    protected final void notifyInsertDone(final Bundle bundleToPass) {
        if (bundleToPass != null) {
            // The follow-up work runs on TaskExecutor instead of the inserting thread.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String tablename = bundleToPass.getString("Function");
                    Logger.debug(logTag,
                            " *** DB INSERT DONE: " + tablename + ": " + bundleToPass.getString("MESSAGE")
                                    +
                                    " ***");

                    if (bundleToPass.getBoolean("Success", false)) {
                        // This test uses equals, while run uses contains, so only a Function of
                        // exactly "ConnectionData" updates the last-connection state.
                        if (tablename != null && tablename.equals("ConnectionData")) {
                            AppContextHolder.setLastConnectionType(bundleToPass.getInt("C0"));
                            AppContextHolder.setLastSsid(bundleToPass.getString("C9"));
                            AppContextHolder.setLastMccMnc(bundleToPass.getString("TC15TC16"));
                            AppContextHolder.setLastTechnology(bundleToPass.getInt("C1"));
                            AppContextHolder.setLastMcc(bundleToPass.getInt("TC15"));
                            AppContextHolder.setLastMnc(bundleToPass.getInt("TC16"));
                            AppContextHolder.setLastCellId(bundleToPass.getInt("C6"));
                            AppContextHolder.setLastLac(bundleToPass.getInt("C7"));
                        }
                    }
                    // Only one trigger fires, by precedence. A start row gives OnStart; otherwise
                    // a CONN_ID of 1 from the connectivity receiver gives OnExport; otherwise the
                    // exportOnConnectionChange setting together with the receiver flag gives
                    // ConnectionChange.
                    if (bundleToPass.getBoolean("FROM_START_CONN", false)) {
                        ExportManager
                                .triggerEvent(QosTrigger.OnStart, bundleToPass.getLong("SCTSMILLISECONDS"));
                    } else if (bundleToPass.getInt("CONN_ID", -1) == 1
                            && bundleToPass.getBoolean("FROM_CONNECTIVITY_RECEIVER", false)) {
                        // first connection row from the connectivity receiver
                        ExportManager.triggerEvent(QosTrigger.OnExport, bundleToPass.getLong("SCTSMILLISECONDS"));
                    } else if (AppContextHolder.getConfig().exportOnConnectionChange
                            && bundleToPass.getBoolean("FROM_CONNECTIVITY_RECEIVER", false)) {
                        ExportManager.triggerEvent(QosTrigger.ConnectionChange, bundleToPass.getLong("SCTSMILLISECONDS"));
                    }

                }
            });
        }
    }

    /**
     * Method used to broadcast new QOS data information
     */
    static void broadcastQosData(long throughputSessionStartTime,
            long throughputSessionEndTime,
            boolean throughputTestOccurred,
            boolean passedThroughputTest) {

        Logger.debug(logTag, "broadcast new QOS data ");
        // The intent carries only the QosExtras action and these four extras, and it is sent
        // through LocalBroadcast with the app context.
        Intent i = new Intent();
        i.setAction(QosExtras.getAction());
        i.putExtra(QosExtras.getStartTimeKey(), throughputSessionStartTime);
        i.putExtra(QosExtras.getEndTimeKey(), throughputSessionEndTime);
        i.putExtra(QosExtras.getTestOccurredKey(), throughputTestOccurred);
        i.putExtra(QosExtras.getTestPassedKey(), passedThroughputTest);
        LocalBroadcast.getInstance(AppContextHolder.getContext()).send(i);
    }
}
