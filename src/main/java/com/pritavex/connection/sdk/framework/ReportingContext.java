package com.pritavex.connection.sdk.framework;

import android.content.Context;

import java.io.File;

/**
 * Keeps track of unique SDK aspects and data reporting specific context information.
 */
class ReportingContext {
	private static final String LOG_DIR_NAME = "TLogs";
	private static final String LOG_FILE_EXT = ".tlog";
	private static final String INFO_FILE_EXT = ".tdinfo";
	//
	private final Context context; //the app context used
	private final String deploymentKey; //the deployment key
	private final String sdkReportingName; //sdk reporting name for this unique version
	private final String sdkVersion; //full sdk version
	private final String dbVersion; //current db version
	private final String gpsVersion; //current gps version
	//
	private final File logDir; //the directory for logs and metadata
	private final File infoFile; //the file for title and metadata
	private final File logFile; //the file for data log entries

	protected ReportingContext(final Context contextIn,
							   final String deploymentKeyIn,
							   final String sdkReportingNameIn,
							   final String sdkVerIn,
							   final String dbVerIn,
							   final String gpsVersionIn) {
		context = contextIn;
		deploymentKey = deploymentKeyIn;
		sdkReportingName = sdkReportingNameIn;
		sdkVersion = sdkVerIn;
		dbVersion = dbVerIn;
		gpsVersion = gpsVersionIn;
		//
		logDir = createLogDir();
		// Both files sit in the reporting name's own directory. For example, name abc gives files
		// dir/TLogs/abc/abc.tdinfo and abc.tlog. Nothing is created on disk here.
		infoFile = new File(logDir, sdkReportingName + INFO_FILE_EXT);
		logFile = new File(logDir, sdkReportingName + LOG_FILE_EXT);
	}

	/**
	 * Builds the path of the directory for logs.
	 *
	 * @return The log directory
	 */
	private File createLogDir() {
		final String path = context.getFilesDir().getAbsolutePath() + "/" + LOG_DIR_NAME + "/" + sdkReportingName + "/";
		return new File(path);
	}

	/**
	 * Get the application context.
	 *
	 * @return The application context.
	 */
	protected final Context getContext() {
		return context;
	}

	/**
	 * Get the deployment key.
	 *
	 * @return The deployment key.
	 */
	protected final String getDeploymentKey() {
		return deploymentKey;
	}

	final String getSdkReportingName() {
		return sdkReportingName;
	}

	final String getSdkVersion() {
		return sdkVersion;
	}

	final String getDbVersion() {
		return dbVersion;
	}

	final String getGpsVersion() {
		return gpsVersion;
	}

	final File getLogDir() {
		return logDir;
	}

	File getInfoFile() {
		return infoFile;
	}

	final File getLogFile() {
		return logFile;
	}

	@Override
	public String toString() {
		// The context and files are left out, so they have no effect on equals or hashCode. A null
		// field prints as "null".
		StringBuilder sb = new StringBuilder();
		sb.append("TULC: [");
		sb.append("deploymentKey=");
		sb.append(deploymentKey);
		sb.append(", sdkReportingName=");
		sb.append(sdkReportingName);
		sb.append(", sdkVer=");
		sb.append(sdkVersion);
		sb.append(", dbVer=");
		sb.append(dbVersion);
		sb.append(", gps_version=");
		sb.append(gpsVersion);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by the toString text. Two instances with the same key, name and versions are
		// equal even when their contexts differ, which matches hashCode.
		boolean eq = false;
		if (o != null && o instanceof ReportingContext) {
			ReportingContext other = (ReportingContext) o;
			eq = this.toString().equals(other.toString());
		}
		return eq;
	}
}
