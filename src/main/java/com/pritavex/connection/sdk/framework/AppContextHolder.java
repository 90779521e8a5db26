/*
 * Keeps the SDK's process-wide state in static fields behind package-private getters and setters,
 * so every class in the package sees the same application, context, config, database and
 * connection. The lifecycle and in-progress flags and the connection id are volatile, so a write
 * on one thread is seen on others; the remaining fields are plain statics without synchronisation.
 * The "last" fields hold values copied from the latest connection row, and getConnectionType reads
 * one of them.
 */
package com.pritavex.connection.sdk.framework;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The running SDK's shared state: application, config, database, insert executor, the current
 * connection and the values cached from the last connection row.
 */
class AppContextHolder {

	/**
	 * Volatile makes each write visible across threads, but a check followed by a set on these
	 * flags isn't atomic.
	 */
	private static volatile boolean initialized, configured, active, callbacksRegistered;
	private static volatile boolean midExport, midArchive, connectionInsertPending;
	private static Application application;
	private static Context context;
	/**
	 * Starts as a default Config, so getConfig returns an object before any config has been set.
	 */
	private static ConfigLoader.Config config = new ConfigLoader.Config();
	/**
	 * Starts empty; getConfigKey also turns a later null into "".
	 */
	private static String configKey = "";
	private static SQLiteDatabase database;
	private static DbHelper dbHelper;
	/**
	 * A single thread for the whole process, so tasks handed to getExecutor run one at a time in
	 * the order they were submitted.
	 */
	private static final Executor executor = Executors.newSingleThreadExecutor();
	/**
	 * -1 until setConnectionId is called.
	 */
	private static volatile int connectionId = -1;
	private static long lastTxBytes, lastRxBytes, syncTime;
	private static Map<String, List<TestParams>> serverList;
	private static String registrationKey;
	private static Bundle registrationOptions = new Bundle();
	/**
	 * Connection type starts at ConnectionState.UNKNOWN's value; the other ints start at 0 and the
	 * two strings at null until set.
	 */
	private static int lastConnectionType = ConnectionState.UNKNOWN.getValue(), lastTechnology, lastCellId, lastLac, lastMcc, lastMnc;
	private static String lastSsid, lastMccMnc;

	static boolean isInitialized() { return initialized; }
	static void setInitialized(boolean v) { initialized = v; }
	static boolean isConfigured() { return configured; }
	static void setConfigured(boolean v) { configured = v; }
	static boolean isActive() { return active; }
	static void setActive(boolean v) { active = v; }
	static boolean isCallbacksRegistered() { return callbacksRegistered; }
	static void setCallbacksRegistered(boolean v) { callbacksRegistered = v; }
	static boolean isMidExport() { return midExport; }
	static void setMidExport(boolean v) { midExport = v; }
	static boolean isMidArchive() { return midArchive; }
	static void setMidArchive(boolean v) { midArchive = v; }
	static boolean isConnectionInsertPending() { return connectionInsertPending; }
	static void setConnectionInsertPending(boolean v) { connectionInsertPending = v; }

	static void setApplication(Application app) {
		application = app;
		// The context is kept as the application context here and in setContext, so the static
		// field doesn't hold on to an activity.
		context = app.getApplicationContext();
	}

	static Application getApplication() { return application; }

	static Context getContext() { return context; }

	static void setContext(Context ctx) { context = ctx.getApplicationContext(); }

	static ConfigLoader.Config getConfig() { return config; }
	static void setConfig(ConfigLoader.Config c) { config = c; }
	static String getConfigKey() { return configKey == null ? "" : configKey; }
	static void setConfigKey(String key) { configKey = key; }
	static SQLiteDatabase getDatabase() { return database; }
	static void setDatabase(SQLiteDatabase db) { database = db; }
	static void setDbHelper(DbHelper helper) { dbHelper = helper; }
	static Executor getExecutor() { return executor; }
	static int getConnectionId() { return connectionId; }
	static void setConnectionId(int id) { connectionId = id; }

	/** The connection state value of the last connection row (C0). */
	static int getConnectionType() { return lastConnectionType; }

	/** Share of one CPU, in percent, that this process has used since it started. */
	static double getCpuUsage() {
		long alive = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
		// Both times are in milliseconds: 1500 ms of CPU over 10000 ms alive gives 15.0, and with
		// several busy threads the result can pass 100. A lifetime of zero or less returns the
		// error value instead of dividing by it.
		return alive <= 0 ? TUException.getErrorValue() : 100.0 * Process.getElapsedCpuTime() / alive;
	}

	static long getLastTxBytes() { return lastTxBytes; }
	static void setLastTxBytes(long v) { lastTxBytes = v; }
	static long getLastRxBytes() { return lastRxBytes; }
	static void setLastRxBytes(long v) { lastRxBytes = v; }
	static long getSyncTime() { return syncTime; }
	static void setSyncTime(long v) { syncTime = v; }
	static Map<String, List<TestParams>> getServerList() { return serverList; }
	static void setServerList(Map<String, List<TestParams>> list) { serverList = list; }
	static String getRegistrationKey() { return registrationKey; }
	static void setRegistrationKey(String key) { registrationKey = key; }
	static Bundle getRegistrationOptions() { return registrationOptions; }
	static void setRegistrationOptions(Bundle options) { registrationOptions = options; }

	static void setLastConnectionType(int v) { lastConnectionType = v; }
	static void setLastTechnology(int v) { lastTechnology = v; }
	static int getLastTechnology() { return lastTechnology; }
	static void setLastCellId(int v) { lastCellId = v; }
	static int getLastCellId() { return lastCellId; }
	static void setLastLac(int v) { lastLac = v; }
	static int getLastLac() { return lastLac; }
	static void setLastSsid(String v) { lastSsid = v; }
	static String getLastSsid() { return lastSsid; }
	static void setLastMcc(int v) { lastMcc = v; }
	static int getLastMcc() { return lastMcc; }
	static void setLastMnc(int v) { lastMnc = v; }
	static int getLastMnc() { return lastMnc; }
	static void setLastMccMnc(String v) { lastMccMnc = v; }
	static String getLastMccMnc() { return lastMccMnc; }
}
