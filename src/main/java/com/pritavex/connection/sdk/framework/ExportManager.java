package com.pritavex.connection.sdk.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The collection engine. It starts and stops collection (database, receivers, device and
 * connection rows), turns connection events into QoS tests and records, archives the database to
 * the TLogs files and uploads them to the export URL of the config.
 */
class ExportManager {

	private static final String TAG = "TUExportManager";
	private static final String EXPIRY = "TNAT_SDK_DKExpiry";
	static final int EXPORT_ACTIVE = 0;
	static final int EXPORT_PASSIVE = 1;

	/** Set while collection is paused in the background, so that it resumes in the foreground. */
	static volatile boolean resumeRequired = false;
	private static volatile boolean exportPending = false;
	private static boolean receiversRegistered = false;
	private static boolean scanRegistered = false;
	private static ActivityBackgroundCheck backgroundCheck;

	private static final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// the start connection already stands for the state at registration
			if (isInitialStickyBroadcast()) {
				return;
			}
			LocalBroadcast.getInstance(context).sendBroadcast(new Intent(QosExtras.getStartAction())
					.putExtra(QosExtras.getStateExtraKey(), ConnectionInformation.isOnWifi(context) || ConnectionInformation.isOnMobile(context)));
			onConnectionChange(false);
		}
	};

	private static final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		@SuppressWarnings("MissingPermission")
		public void onReceive(Context context, Intent intent) {
			try {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				Bundle scan = new Bundle();
				scan.putString("Function", "ScanResultReceiver");
				scan.putString("Location", "");
				scan.putLong("TimeStamp", DeviceUtils.normalizeTime(System.currentTimeMillis()));
				scan.putParcelableArrayList("ScanResults", new ArrayList<ScanResult>(wifi.getScanResults()));
				DataInsertHelper.spawnDbInsert(new DbInsertRunnable(scan));
			} catch (Exception e) {
				Logger.error(TAG, "Could not read the scan results.", e);
			}
		}
	};

	private static final Runnable periodicExport = new Runnable() {
		@Override
		public void run() {
			ConfigLoader.Config c = AppContextHolder.getConfig();
			if (AppContextHolder.isActive() && c.periodicExportEnabled) {
				Context ctx = AppContextHolder.getContext();
				if ((c.exportingOnWifi && ConnectionInformation.isOnWifi(ctx)) || (c.exportingOnCellular && ConnectionInformation.isOnMobile(ctx))) {
					export();
				}
				TaskExecutor.execute(this, c.periodicExportFrequency);
			}
		}
	};

	/** First start: opens the database, registers the device and starts collecting. */
	static synchronized void start(ConfigLoader.Config config, Application app) {
		AppContextHolder.setApplication(app);
		Context ctx = AppContextHolder.getContext();
		AppContextHolder.setConfig(config);
		AppContextHolder.setSyncTime(DeviceUtils.normalizeTime(System.currentTimeMillis()));
		AppContextHolder.setServerList(null);
		AppContextHolder.setConnectionId(-1);
		if (AppContextHolder.getConfigKey().isEmpty()) {
			AppContextHolder.setConfigKey(ConfigLoader.readConfigKey(ctx));
		}
		if (AppContextHolder.getRegistrationKey() == null) {
			AppContextHolder.setRegistrationKey(AppContextHolder.getConfigKey());
		}
		if (!ConnectionTracker.createDatabase()) {
			return;
		}
		try {
			ActivityBackgroundCheck.register(app, backgroundCheck = new ActivityBackgroundCheck());
		} catch (TUException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		DeviceBatteryReceiver.registerBatteryReceiver(ctx);
		SignalUtils.listen(ctx);
		String deviceId = DeviceIdStore.loadDeviceId(ctx);
		if (deviceId == null) {
			deviceId = DeviceIdStore.generateRandomId();
			DeviceIdStore.storeDeviceId(ctx, deviceId);
			DeviceIdStore.storeCreationDate(ctx, System.currentTimeMillis());
		}
		DataInsertHelper.insertDevice(deviceId, DeviceUtils.normalizeTime(System.currentTimeMillis()));
		AppContextHolder.setInitialized(true);
		AppContextHolder.setConfigured(true);
		start(true, false, false, false);
		TaskExecutor.execute(periodicExport, config.periodicExportFrequency);
	}

	/**
	 * (Re)starts collecting: registers the receivers, activates testing and, as asked, stores a
	 * start connection, exports, forgets the chosen test servers or records the background state.
	 */
	static synchronized void start(boolean startConnection, boolean export, boolean refreshTests, boolean background) {
		Context ctx = AppContextHolder.getContext();
		if (!receiversRegistered) {
			ctx.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, TaskExecutor.getHandler());
			if (AppContextHolder.getConfig().collectingWifiScans) {
				ctx.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null, TaskExecutor.getHandler());
				scanRegistered = true;
			}
			receiversRegistered = true;
		}
		setActive(true);
		FeatureFlags.setInBackground(background);
		if (refreshTests) {
			AppContextHolder.setServerList(null);
		}
		if (startConnection) {
			onConnectionChange(true);
		}
		if (export) {
			export();
		}
	}

	/** Reads and queues the current connection; a receiver's connection is also reported. */
	private static void onConnectionChange(boolean fromStart) {
		if (!AppContextHolder.isActive()) {
			return;
		}
		Context ctx = AppContextHolder.getContext();
		long now = DeviceUtils.normalizeTime(System.currentTimeMillis());
		ConnectionContainer connection = ConnectionContainer.read(ctx, now);
		AppContextHolder.setConnectionInsertPending(true);
		DataInsertHelper.insertConnectionData(connection, now, fromStart, !fromStart);
		if (!fromStart) {
			ConnectionInformation.createConnectionReport(ctx, connection, ConnectionInformation.isOnWifi(ctx),
					AppContextHolder.getConfig().consent, now);
		}
	}

	static void stop(boolean exportStopQoS, boolean unregister) {
		stop(exportStopQoS, unregister, false, false);
	}

	/**
	 * Stops collecting: stores a last QoS for the stop, switches testing off and, as asked,
	 * unregisters everything, archives the data or forgets the start state.
	 */
	static synchronized void stop(boolean exportStopQoS, boolean unregister, boolean archive, boolean clearStart) {
		Context ctx = AppContextHolder.getContext();
		if (exportStopQoS && AppContextHolder.isActive()) {
			exportQoS(DeviceUtils.normalizeTime(System.currentTimeMillis()), false, false, QosTrigger.OnStop, false,
					getExportType(), null);
		}
		setActive(false);
		if (archive) {
			archiveAll(false, false, false, false);
		}
		if (unregister && ctx != null) {
			if (receiversRegistered) {
				ctx.unregisterReceiver(connectivityReceiver);
				if (scanRegistered) {
					ctx.unregisterReceiver(scanReceiver);
					scanRegistered = false;
				}
				receiversRegistered = false;
			}
			DeviceBatteryReceiver.unregisterBatteryReceiver(ctx);
			try {
				ActivityBackgroundCheck.unregister(AppContextHolder.getApplication(), backgroundCheck);
			} catch (TUException e) {
				Logger.error(TAG, e.getMessage(), e);
			}
			TaskExecutor.getHandler().removeCallbacks(periodicExport);
			AppContextHolder.setDatabase(null);
			AppContextHolder.setDbHelper(null);
			DbHelper.closeInstance();
			AppContextHolder.setInitialized(false);
			AppContextHolder.setConfigured(false);
		}
		if (clearStart && ctx != null) {
			SdkPreferences.clearStartState(ctx);
		}
	}

	/** Reloads the config and forgets the chosen test servers. */
	static void refresh() {
		AppContextHolder.setConfig(ConfigLoader.load(AppContextHolder.getContext()));
		AppContextHolder.setServerList(null);
	}

	static void setActive(boolean active) {
		AppContextHolder.setActive(active);
		if (active) {
			TestController.start(AppContextHolder.getContext());
		} else {
			TestController.stop();
		}
	}

	/** Back in the foreground: collection goes on with a new start connection. */
	static void resume(Context context, String configKey) {
		if (!AppContextHolder.isInitialized()) {
			return;
		}
		AppContextHolder.setConfigKey(configKey);
		resumeRequired = false;
		ActivityBackgroundCheck.updateBackgroundState(context);
		start(true, false, false, false);
		TaskExecutor.getHandler().removeCallbacks(periodicExport);
		TaskExecutor.execute(periodicExport, AppContextHolder.getConfig().periodicExportFrequency);
	}

	/** The app moved between foreground and background: collection pauses in the background. */
	static void onBackgroundStateChanged() {
		boolean background = !FeatureFlags.isInBackground();
		FeatureFlags.setInBackground(background);
		if (background) {
			resumeRequired = true;
			setActive(false);
		}
	}

	static int getExportType() {
		return AppContextHolder.getConfig().passiveMode ? EXPORT_PASSIVE : EXPORT_ACTIVE;
	}

	static long getExpiryTime(Context context) {
		String expiry = ConfigLoader.getString(context, EXPIRY);
		return expiry == null ? 0 : Long.parseLong(expiry);
	}

	/** The deployment key is checked again after the refresh frequency. */
	static void resetExpiryTime(Context context) {
		ConfigLoader.putString(context, EXPIRY,
				String.valueOf(System.currentTimeMillis() + DeviceIdStore.loadRefreshFrequency(context)));
	}

	/** A connection event: the configured QoS tests run for it. */
	static void triggerEvent(QosTrigger event, long time) {
		if (!AppContextHolder.isActive()) {
			return;
		}
		Context ctx = AppContextHolder.getContext();
		Bundle signal = ConnectionInformation.getConnectionBundle(ctx, ConnectionInformation.getConnectivityState(ctx),
				AppContextHolder.getLastTechnology(), ConnectionTracker.getLastConnectionTime(), AppContextHolder.getLastMcc(),
				AppContextHolder.getLastMnc(), AppContextHolder.getLastCellId(), AppContextHolder.getLastLac());
		new DataInsertHelper().performQoSTest(true, event.getValue(), time, signal);
	}

	/** A QoS record without test results for the current connection. */
	static void exportQoS(long time, boolean hasThroughput, boolean queued, QosTrigger trigger,
			boolean hasServerResponse, int exportType, Bundle signal) {
		store(time, queued, trigger, AppContextHolder.getConnectionId(), exportType == EXPORT_PASSIVE, signal);
	}

	/**
	 * A QoS record for the given connection. When the event ends the connection, its end date (C5)
	 * is set to the event's time first.
	 */
	static void processEvent(long time, boolean hasThroughput, boolean queued, QosTrigger trigger,
			boolean hasServerResponse, int connectionId, Bundle signal) {
		if (trigger == QosTrigger.ConnectionEnd || trigger == QosTrigger.ExportStart) {
			ConnectionRecordBuilder.setEndDate(connectionId, time);
		}
		store(time, queued, trigger, connectionId, false, signal);
	}

	private static void store(long time, boolean queued, QosTrigger trigger, int connectionId, boolean passive, Bundle signal) {
		if (trigger == null) {
			return;
		}
		QoSContainer qos = new QoSContainer(AppContextHolder.getContext(), time, trigger.getValue(), connectionId, signal, null, null);
		DataInsertHelper.insertQoSData(qos, passive, queued);
	}

	/** A start connection begins a new traffic reference for the QoS byte deltas. */
	static void onStartConnection() {
		AppContextHolder.setLastTxBytes(TrafficStats.getTotalTxBytes());
		AppContextHolder.setLastRxBytes(TrafficStats.getTotalRxBytes());
	}

	/**
	 * An insert has ended; an export held back by a pending connection insert runs after it, as
	 * the connection insert clears its pending flag only after this call.
	 */
	static void onInsertFinished() {
		if (exportPending) {
			exportPending = false;
			AppContextHolder.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					export();
				}
			});
		}
	}

	static boolean passesSanityCheck(long date, int trigger) {
		return date > 0 && date <= System.currentTimeMillis() + 86400000L && QosTrigger.fromValue(trigger) != null;
	}

	/**
	 * The id of the stored connection a QoS belongs to (the current one when none is given), or
	 * -1. In passive mode the connection must have begun before the QoS.
	 */
	static int validateConnectionId(long date, int connectionId, boolean passive) {
		int id = connectionId > 0 ? connectionId : AppContextHolder.getConnectionId();
		if (id <= 0) {
			return -1;
		}
		long start = ConnectionRecordBuilder.getLongValue(id, "C4");
		if (start == -1 || (passive && date < start)) {
			return -1;
		}
		return id;
	}

	static ReportingContext getReportingContext(Context context) {
		return new ReportingContext(context, AppContextHolder.getConfigKey(), "TNData", SystemInfo.getLibraryVersion(),
				String.valueOf(DbVersion.getVersion()), "none");
	}

	/**
	 * Exports: the current connection ends with an ExportStart QoS, the database is archived to
	 * the TLogs files, the files are uploaded, and a new connection starts.
	 */
	static void export() {
		if (AppContextHolder.isConnectionInsertPending()) {
			exportPending = true;
			return;
		}
		AppContextHolder.setMidExport(true);
		int connectionId = AppContextHolder.getConnectionId();
		if (connectionId > 0) {
			processEvent(DeviceUtils.normalizeTime(System.currentTimeMillis()), false, true, QosTrigger.ExportStart, false,
					connectionId, null);
		}
		AppContextHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					archiveAll(true, false, false, false);
				} finally {
					AppContextHolder.setMidExport(false);
				}
				onConnectionChange(true);
			}
		});
	}

	/**
	 * Archives the open database (with its Device row when asked, or dropping the tables); with
	 * upload, the archive is then sent to the export URL; a new start connection follows when asked.
	 */
	static void archiveAll(boolean upload, boolean restartConnection, boolean withDevice, boolean dropTables) {
		SQLiteDatabase db = AppContextHolder.getDatabase();
		if (db == null) {
			return;
		}
		updateArchiving(true);
		try {
			archive(db, dropTables);
			if (withDevice && !dropTables) {
				db.delete(DbSchema.DEVICE_TABLE, null, null);
			}
		} finally {
			updateArchiving(false);
		}
		if (upload) {
			upload(AppContextHolder.getContext());
		}
		if (restartConnection) {
			onConnectionChange(true);
		}
	}

	/** Archives a database being upgraded and builds its tables anew. */
	static void archiveAndRecreate(boolean dropTables, SQLiteDatabase db) {
		archive(db, dropTables);
		DbSchema.createTables(db);
	}

	static void updateArchiving(boolean archiving) {
		AppContextHolder.setMidArchive(archiving);
	}

	/**
	 * Appends every row to the log file, one "table,column=value;..." line each, and removes the
	 * archived rows (all tables when dropping them, else all but the Device row).
	 */
	private static synchronized void archive(SQLiteDatabase db, boolean dropTables) {
		ReportingContext rc = getReportingContext(AppContextHolder.getContext());
		rc.getLogDir().mkdirs();
		try {
			FileWriter info = new FileWriter(rc.getInfoFile(), false);
			try {
				info.write(rc + "\nDeviceID=" + DeviceIdStore.loadDeviceId(rc.getContext()) + "\n");
			} finally {
				info.close();
			}
			FileWriter log = new FileWriter(rc.getLogFile(), true);
			try {
				for (String table : DbSchema.TABLES) {
					Cursor c = db.rawQuery("SELECT * FROM " + table, null);
					try {
						while (c.moveToNext()) {
							StringBuilder line = new StringBuilder(table);
							for (int i = 0; i < c.getColumnCount(); i++) {
								line.append(i == 0 ? "," : ";").append(c.getColumnName(i)).append('=').append(c.getString(i));
							}
							log.write(line.append('\n').toString());
						}
					} finally {
						c.close();
					}
					if (dropTables) {
						db.execSQL("DROP TABLE IF EXISTS " + table);
					} else if (!DbSchema.DEVICE_TABLE.equals(table)) {
						db.delete(table, null, null);
					}
				}
			} finally {
				log.close();
			}
		} catch (Exception e) {
			Logger.exception(TAG, "Archive failed.", e);
		}
	}

	/** Uploads the TLogs files as a form POST; they are deleted once the server took them. */
	static boolean upload(Context context) {
		String url = AppContextHolder.getConfig().exportUrl;
		ReportingContext rc = getReportingContext(context);
		if (url == null || url.isEmpty() || !rc.getLogFile().exists()) {
			return false;
		}
		try {
			Map<String, String> params = new LinkedHashMap<>();
			params.put("key", URLEncoder.encode(rc.getDeploymentKey(), "UTF-8"));
			params.put("info", URLEncoder.encode(read(rc.getInfoFile()), "UTF-8"));
			params.put("data", URLEncoder.encode(read(rc.getLogFile()), "UTF-8"));
			Response response = new HttpRequester().sendSync(new URL(url), params, context);
			if (response != null && response.getCode() == 200) {
				rc.getLogFile().delete();
				rc.getInfoFile().delete();
				return true;
			}
		} catch (IOException e) {
			Logger.exception(TAG, "Upload failed.", e);
		}
		return false;
	}

	private static String read(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			return new String(StreamReader.readFully(in, -1), "UTF-8");
		} finally {
			in.close();
		}
	}
}
