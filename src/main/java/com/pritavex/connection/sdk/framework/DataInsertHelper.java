package com.pritavex.connection.sdk.framework;

import android.content.ContentValues;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Static helpers that write device, connection, QoS and wifi rows, plus instance methods that
 * choose and queue throughput or server response tests. Each kind of write is serialized by its
 * own lock object below.
 */
class DataInsertHelper {

	// Log Tag for the class
	private static final String TAG = "InsertDataHelper";

	// Flag to indicate whether DK Check has already started or not
	private static boolean dkCheckAlreadyRequested = false;

	// Multi threading lock for connection data to be written at the same time
	private static final Object connectionLock = new Object();

	// Multi threading lock for qos data to be written at the same time
	private static final Object qosPassiveLock = new Object();
	private static final Object qosLock = new Object();

	// Multi threading lock for wifi data to be written at the same time
	private static final Object wifiLock = new Object();

	// Multi threading lock for throughput test database writes done at the same time.
	private static final Object throughputLock = new Object();

	protected static void setDKCheckAlreadyRequested(boolean isDKCheckAlreadyRequested) {
		dkCheckAlreadyRequested = isDKCheckAlreadyRequested;
	}

	/**
	 * Returns the total memory of the device.
	 * 
	 * @return the total memory
	 */
	private static long getMemoryTotal(Context cont) {
		// Read the total memory from the memory info bundle
		Bundle dataBundle = MemoryStats.getMemoryInfo(cont);
		// Bundle.getLong returns 0 when the key is absent.
		return dataBundle.getLong("MEMORY_TOTAL");
	}

	/**
	 * Returns the total storage of the device. The value is parsed from the disk info bundle.
	 * 
	 * @return the total storage
	 */
	private static long getDiskTotal(Context cont) {
		// Read the total disk storage from the disk info bundle
		Bundle bundle = MemoryStats.getDiskInfo(cont);

		return bundle.getLong("DISK_TOTAL");
	}

	/**
	 * This function is used to get the Device specific information and insert it to the db. <br/>
	 * The function is independent of any other inserts done by the SDK. i.e. Ensuring the Data
	 * uniqueness etc.
	 * 
	 * @param deviceID
	 * @param date
	 * @return True if success, false otherwise
	 */
	static boolean insertDevice(String deviceID, long date) {

		Logger.info(TAG, "*** Requesting DEVICE Insertion ***");
		boolean retBool = false;

		String os = android.os.Build.VERSION.RELEASE;

		String deviceBrand = android.os.Build.MANUFACTURER;
		String deviceModel = android.os.Build.MODEL;
		String deviceOS = "Android_" + os;
		String deviceSysID = SystemInfo.getSystemId();
		String phoneLang = Locale.getDefault().getCountry();
		String tnAndroidVerName = DbVersion.getVersionName();
		int tnAndroidVerCode = DbVersion.getVersionCode();
		String permissionDataProfile = DeviceUtils.getPermissionProfile(AppContextHolder.getContext());

		long deviceMemory;
		long deviceStorage;
		String androidForegrdRunApp;
		String androidForegrdRunAppVer;

		// We need to insert to the DB, so this try block ensures we do not get a fatal crash.
		// Instead we can log out the exception and move on
		try {
			// If any one of these four calls throws, all four fall back to 0 or "", even the ones
			// that had already succeeded.
			deviceMemory = getMemoryTotal(AppContextHolder.getContext());
			deviceStorage = getDiskTotal(AppContextHolder.getContext());
			androidForegrdRunApp = AppInfo.getHostAppName(AppContextHolder.getContext());
			androidForegrdRunAppVer = AppInfo.getHostAppVersion(AppContextHolder.getContext());
		} catch (Exception e) {
			deviceMemory = 0L;
			deviceStorage = 0L;
			androidForegrdRunApp = "";
			androidForegrdRunAppVer = "";
			Logger.error(TAG, "Error getting Dev memory or host app info.", e);
		}
		// get the NetworkInfo Object
		SimInfo networkInfo = ConfigLoader.getNetworkInfo(AppContextHolder.getContext());

		String networkOperatorName = networkInfo.getOperatorName();
		int networkMCC = networkInfo.getMcc();
		int networkMNC = networkInfo.getMnc();

		// If Android OS is Lollipop we have custom information
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
				&& ConfigLoader.isOperatorInfoRestricted(AppContextHolder.getContext())) {
			// Set vars to the error value
			networkOperatorName = String.valueOf(TUException.getErrorValue());
			networkMCC = TUException.getErrorValue();
			networkMNC = TUException.getErrorValue();
		}

		int androidPhoneType = SystemInfo.getPhoneType(AppContextHolder.getContext());
		String androidNetOp = SystemInfo.getNetworkOperator(AppContextHolder.getContext());
		int androidDataStatus = ConfigLoader.getDataStatus(AppContextHolder.getContext());
		String tnAndroidPriv = ConfigLoader.getPrivileges(AppContextHolder.getContext());
		long tnDbSessionID = DbSession.getSessionId(AppContextHolder.getContext());
		String tnLibVer = SystemInfo.getLibraryVersion();

		try {
			// Build a content values item based on the details above
			// The Content Values carries the name, and its respective value
			ContentValues insertCV = DeviceRecordBuilder.buildValues(deviceID, deviceBrand,
					deviceModel, deviceOS, tnAndroidVerName, tnAndroidVerCode, date,
					date, permissionDataProfile, deviceMemory,
					deviceStorage, androidForegrdRunApp, androidForegrdRunAppVer, deviceSysID,
					phoneLang, networkOperatorName, networkMCC, networkMNC,
					androidPhoneType, androidNetOp, androidDataStatus,
					tnAndroidPriv, tnDbSessionID, tnLibVer);

			// We use the insert row
			long returnCode = DbHelper.insertRow(insertCV, DeviceRecordBuilder.COLUMNS, "TNAT_DBTABLE_Device");

			// We use an if statement to determine whether or not we have been able
			// to insert the data successfully.
			// A code of -1 means that we have failed
			if ((returnCode == -1)) {
				Logger.warning(TAG, "*** DB INSERT DONE: FAILED ***");
			} else if (returnCode == -2) {
				Logger.errorWithReason(TAG, "*** DB INSERT DONE: FAILED  DB UPGRADE***", "VERSION MISMATCH");
			} else {
				Logger.info(TAG, "*** DB INSERT DONE: SUCCESS ***");
				// Set retBool to true
				retBool = true;
			}
			// Catch and return false
		} catch (Exception e) {
			Logger.error(TAG, "*** DB INSERT DONE: #2 :FAILED ***", e);
			return retBool;
		}

		return retBool;
	}

	/**
	 * Queues the connection data for insertion into the DB.
	 * 
	 * @param container
	 *        - the ConnectionContainer to insert into the DB.
	 * @param CreationDate
	 *        - the creation time of the connection.
	 * @param fromStart
	 *        - Flag to indicate whether this method is called from startConnection or any other function
	 * @param fromConnReceiver
	 *        - Flag to indicate whether this method is called from the Connectivity Receiver.
	 * @return {@code true} if the insert task was handed to the executor
	 */
	static boolean insertConnectionData(ConnectionContainer container,
			long CreationDate, boolean fromStart, boolean fromConnReceiver) {

		// Functions to parse ConnectionContainer
		int connectionType = container.getConnectionType().getValue();
		int technology = container.getTechnology();
		String serviceProvider = container.getServiceProvider();
		long markerTime = DeviceUtils.normalizeTime(container.getScts());
		int cellId = container.getCellId();
		int lac = container.getLac();
		String bssid = container.getBssid();
		String ssid = container.getSsid();
		long dhcpResponseTime = container.getDhcpResponseTime();
		long authenticationTime = container.getAuthenticationTime();
		int mcc = container.getMcc();
		int mnc = container.getMnc();
		int timeZone = container.getTimeZone();
		int pci = container.getPci();
		int psc = container.getPsc();
		int bandwidth = container.getBandwidth();
		int cellChannel = container.getCellChannel();
		int wifiFrequency = container.getWifiFrequency();
		int bsic = container.getBsic();

		Bundle dataInsert = new Bundle();
		dataInsert.putString("Function", "ConnectionData");

		dataInsert.putInt("C0", connectionType);
		dataInsert.putInt("C1", technology);
		dataInsert.putString("C3", serviceProvider);
		dataInsert.putLong("C4", markerTime);
		// C5 and SCTSMILLISECONDS both hold CreationDate, while C4 holds the normalized scts.
		dataInsert.putLong("C5", CreationDate);
		dataInsert.putInt("C6", cellId);
		dataInsert.putInt("C7", lac);
		dataInsert.putString("C8", bssid);
		dataInsert.putString("C9", ssid);
		dataInsert.putLong("T11", dhcpResponseTime);
		dataInsert.putLong("T12", authenticationTime);
		dataInsert.putInt("TC15", mcc);
		dataInsert.putInt("TC16", mnc);
		dataInsert.putInt("TC17", timeZone);
		dataInsert.putInt("TC18", pci);
		dataInsert.putInt("TC22", psc);
		dataInsert.putInt("TC23", bandwidth);
		dataInsert.putInt("TC19", cellChannel);
		dataInsert.putInt("TC20", wifiFrequency);
		dataInsert.putBoolean("FROM_START_CONN", fromStart);
		dataInsert.putBoolean("FROM_CONNECTIVITY_RECEIVER", fromConnReceiver);
		dataInsert.putLong("SCTSMILLISECONDS", CreationDate);
		dataInsert.putInt("TC21", bsic);

		// The result only says whether the executor accepted the task.
		boolean result = spawnDbInsert(new DbInsertRunnable(dataInsert));

		return result;
	}

	/**
	 * Inserts the connection data into the DB. This function is to be used to handle the input for a
	 * new connection in the system
	 * 
	 * @return a Bundle with the success flag, a message and the new connection id
	 */
	static Bundle insertConnection(int conn_type, int tech,
			String sp, long scts, long CreationDate,
			int Cid, int Lac, String bssid, String ssid,
			long DHCPResponse, long AuthenticationTime, int mcc, int mnc,
			int tzone, int pci, int cellChannel, int wifiFreq,
			int bsic, int psc, int bandwidth) {

		Bundle returnItem;
		synchronized (connectionLock) {
			returnItem = new Bundle();

			// Starting at -1 means CONN_ID also reads -1 when building or inserting throws.
			int returnCode = -1;
			String msgHelper;
			boolean blnHelper;

			try {
				// Build a content values item based on the details above
				// The Content Values carries the name, and its respective value
				ContentValues insertCV = ConnectionRecordBuilder.buildValues(conn_type, tech,
						sp, scts, CreationDate, Cid,
						Lac, bssid, ssid, DHCPResponse,
						AuthenticationTime, mcc, mnc,
						tzone, pci, cellChannel,
						wifiFreq, bsic, psc, bandwidth);
				// We use the insert row
				returnCode = (int) DbHelper.insertRow(insertCV, ConnectionRecordBuilder.COLUMNS,
						"TNAT_DBTABLE_Connection");

				// We use an if statement to determine whether or not we have been able
				// to insert the data successfully.
				// A code of -1 means that we have failed
				if (((returnCode != -2)) && ((returnCode != -1))) {
					msgHelper = "SUCCESS";
					blnHelper = true;
				} else if (returnCode == -2) {
					Logger.errorWithReason(TAG, "*** DB INSERT DONE: FAILED  DB UPGRADE***", "VERSION MISMATCH");
					// Set the request to fail
					msgHelper = "FAILED";
					blnHelper = false;
				} else {
					// Set the request to fail
					msgHelper = "FAILED";
					blnHelper = false;
				}
			} catch (Exception e) {
				Logger.error(TAG, "Could not insert Connection DB items", e);
				msgHelper = "FAILED";
				blnHelper = false;
			}

			// Add a boolean for the success across the array
			returnItem.putBoolean("Success", blnHelper);
			// Send the message to a string
			returnItem.putString("MESSAGE", msgHelper);
			// Return the new connection id
			returnItem.putInt("CONN_ID", returnCode);

		}
		// return the recValue
		return returnItem;

	}

	/**
	 * It is used to check whether the DK check time is expired or not. On the first expired check a
	 * new registration is started.
	 * 
	 * @return {@code true} if the DK check is expired, {@code false} otherwise.
	 */
	static boolean isDKCheckExpired() {

		// default set to false
		boolean reRegistered = false;

		// If the current time has not passed the expiration time we have not expired
		if (System.currentTimeMillis() <= ExportManager.getExpiryTime(AppContextHolder.getContext())) {
			// Clearing the flag here lets the next expiry start a fresh registration.
			dkCheckAlreadyRequested = false;
		}
		// It is expired
		else {
			// Check that the DK Check has not already been requested
			if (!dkCheckAlreadyRequested) {
				// The flag is set and the expiry time reset before registering. Further calls made
				// while still expired then skip registration instead of starting another one.
				dkCheckAlreadyRequested = true;
				ExportManager.resetExpiryTime(AppContextHolder.getContext());

				// Start the setup function
				DeviceRegistration.register(AppContextHolder.getRegistrationKey(),
						AppContextHolder.getRegistrationOptions(), false, true);
			}
			// This is true for every call made while expired, not only the call that started
			// registration. The task runnables rely on this to skip their tests.
			reRegistered = true;
		}
		return reRegistered;
	}

	/**
	 * This function inserts quality of service information to the database, either by queuing it
	 * on the insert executor or by inserting it directly.
	 * 
	 * @param qosCont
	 * @param inPassiveMode
	 * @param fromMainThread
	 * @return
	 */
	static boolean insertQoSData(QoSContainer qosCont, boolean inPassiveMode,
			boolean fromMainThread) {

		boolean isInserted;

		// Synchronized for multithreading
		synchronized (qosPassiveLock) {
			int qosTrigger = qosCont.getTrigger();

			// All measured values default to the error value and are only read from the
			// container when we are not in passive mode
			double upThroughput = TUException.getDefaultValue();
			double downThroughput = TUException.getDefaultValue();
			double jitterAverage = TUException.getDefaultValue();
			double jitterMin = TUException.getDefaultValue();
			double jitterMax = TUException.getDefaultValue();
			double latencyAverage = TUException.getDefaultValue();
			double latencyMin = TUException.getDefaultValue();
			double latencyMax = TUException.getDefaultValue();
			long packetsSent = TUException.getDefaultValue();
			long packetsLost = TUException.getDefaultValue();
			double packetLossRate = TUException.getDefaultValue();
			long packetsDiscarded = TUException.getDefaultValue();
			double packetDiscardRate = TUException.getDefaultValue();
			int packetSize = TUException.getDefaultValue();
			int packetDelay = TUException.getDefaultValue();
			int rssi = TUException.getDefaultValue();
			int linkSpeed = TUException.getDefaultValue();
			int rsrp = TUException.getDefaultValue();
			int rsrq = TUException.getDefaultValue();
			int rssnr = TUException.getDefaultValue();
			int cqi = TUException.getDefaultValue();
			int timingAdvance = TUException.getDefaultValue();
			int ecio = TUException.getDefaultValue();
			int evdoSnr = TUException.getDefaultValue();
			int gsmBitErrorRate = TUException.getDefaultValue();
			int asu = TUException.getDefaultValue();
			int signalLevel = TUException.getDefaultValue();
			String signalString = String.valueOf(TUException.getDefaultValue());
			TUException.getDefaultValue();
			TUException.getDefaultValue();
			TUException.getDefaultValue();
			TUException.getDefaultValue();
			TUException.getDefaultValue();
			TUException.getDefaultValue();
			int downloadStatus = qosCont.getDownloadStatus();
			int uploadStatus = qosCont.getUploadStatus();
			int serverResponseStatus = qosCont.getServerResponseStatus();

			// In passive mode, throughput, latency, jitter and packet figures all stay at the
			// default value.
			if (!inPassiveMode) {
				if (!qosCont.hasThroughputData()) {
					downThroughput = TUException.getDefaultValue();
					upThroughput = TUException.getDefaultValue();
				} else {
					upThroughput = qosCont.getUploadThroughput();
					downThroughput = qosCont.getDownloadThroughput();
				}
				jitterAverage = qosCont.getJitterAverage();
				jitterMin = qosCont.getJitterMin();
				jitterMax = qosCont.getJitterMax();
				latencyAverage = qosCont.getLatencyAverage();
				latencyMin = qosCont.getLatencyMin();
				latencyMax = qosCont.getLatencyMax();
				packetsSent = qosCont.getPacketsSent();
				packetsLost = qosCont.getPacketsLost();
				packetLossRate = qosCont.getPacketLossRate();
				packetsDiscarded = qosCont.getPacketsDiscarded();
				packetDiscardRate = qosCont.getPacketDiscardRate();
				packetSize = qosCont.getPacketSize();
				packetDelay = qosCont.getPacketDelay();
			}

			try {
				// Latency and jitter arrays are ordered min, max, average. The packet arrays are
				// ordered sent, lost or discarded, rate, with the long counts widened to double.
				String latencyArray = DeviceUtils.formatArray(new double[] {latencyMin, latencyMax, latencyAverage});
				String jitterArray = DeviceUtils.formatArray(new double[] {jitterMin, jitterMax, jitterAverage});
				String packetLossArray = DeviceUtils.formatArray(new double[] {packetsSent, packetsLost,
						packetLossRate});
				String packetDiscardArray = DeviceUtils.formatArray(new double[] {packetsSent, packetsDiscarded,
						packetDiscardRate});
				// Example: 20 packets of size 64 with delay 100 give "[20,64,100]".
				String serverResponseConfig = "[" + String.valueOf(packetsSent) + "," + String.valueOf(packetSize)
						+ "," + String.valueOf(packetDelay) + "]";
				String location = qosCont.getLocation();
				String velocity = MotionInfo.getVelocity();

				// Device state
				Bundle memoryInfo = MemoryStats.getMemoryInfo(AppContextHolder.getContext());
				Bundle batteryInfo = DeviceBatteryReceiver.getBatteryInfo();
				Bundle diskInfo = MemoryStats.getDiskInfo(AppContextHolder.getContext());
				long freeMemory = memoryInfo.getLong("MEMORY_FREE");
				double cpuUsage = AppContextHolder.getCpuUsage();
				double batteryLevel = batteryInfo.getDouble("BATTERY_LEVEL");
				int batteryState = (int) batteryInfo.getLong("BATTERY_STATE");
				long freeDisk = diskInfo.getLong("DISK_FREE");

				long txPackets = qosCont.getTxPackets();
				long rxPackets = qosCont.getRxPackets();
				long txBytes = qosCont.getTxBytes();
				long rxBytes = qosCont.getRxBytes();

				// Bytes transferred since the last QoS; if the counters went backwards (e.g. after
				// a reboot) only the reference is reset
				long deltaTxBytes = TUException.getErrorValue();
				long deltaRxBytes = TUException.getErrorValue();
				// Example: with a last reference of 5000 and txBytes of 7500, the delta is 2500.
				// With txBytes of 1200, only the reference is lowered to 1200 and the delta keeps
				// the error value.
				if (txBytes < AppContextHolder.getLastTxBytes()) {
					AppContextHolder.setLastTxBytes(txBytes);
				} else {
					deltaTxBytes = txBytes - AppContextHolder.getLastTxBytes();
				}
				if (rxBytes < AppContextHolder.getLastRxBytes()) {
					AppContextHolder.setLastRxBytes(rxBytes);
				} else {
					deltaRxBytes = rxBytes - AppContextHolder.getLastRxBytes();
				}

				// Signal information is not read at the end of a connection
				if (qosTrigger != QosTrigger.ConnectionEnd.getValue()) {
					rssi = qosCont.getRssi();
					linkSpeed = qosCont.getLinkSpeed();
					signalString = qosCont.getSignalString();
					// If the connection type is neither 0 nor 1 and a link speed is present, rssi
					// becomes the error value and link speed the default. In every other case that
					// enters this branch, the cellular fields are read. This outer branch is
					// skipped only when the type is 0 or 1, link speed is the default and rssi is
					// set. In that case both become the error value.
					if ((AppContextHolder.getConnectionType() != 0 && AppContextHolder.getConnectionType() != 1)
							|| linkSpeed != TUException.getDefaultValue()
							|| rssi == TUException.getDefaultValue()) {
						if (AppContextHolder.getConnectionType() != 0 && AppContextHolder.getConnectionType() != 1
								&& linkSpeed != TUException.getDefaultValue()) {
							rssi = TUException.getErrorValue();
							linkSpeed = TUException.getDefaultValue();
						} else {
							rsrp = qosCont.getRsrp();
							rsrq = qosCont.getRsrq();
							rssnr = qosCont.getRssnr();
							cqi = qosCont.getCqi();
							timingAdvance = qosCont.getTimingAdvance();
							ecio = qosCont.getEcio();
							evdoSnr = qosCont.getEvdoSnr();
							gsmBitErrorRate = qosCont.getGsmBitErrorRate();
							asu = qosCont.getAsu();
							signalLevel = qosCont.getSignalLevel();
						}
					} else {
						rssi = TUException.getErrorValue();
						linkSpeed = TUException.getErrorValue();
					}
				}

				long downloadSize = qosCont.getDownloadSize();
				long uploadSize = qosCont.getUploadSize();
				int connectionId = qosCont.getConnectionId();
				String downloadServer = qosCont.getDownloadServer();
				String uploadServer = qosCont.getUploadServer();
				String serverResponseServer = qosCont.getServerResponseServer();
				int appState = qosCont.getAppState();
				int voiceServiceState = qosCont.getVoiceServiceState();
				int voiceDuplexMode = qosCont.getVoiceDuplexMode();
				int vpnConnected = qosCont.getVpnConnected();
				int downBandwidth = qosCont.getDownBandwidth();
				int upBandwidth = qosCont.getUpBandwidth();
				long systemUptime = SystemInfo.getSystemUptime();

				// The executor path returns only whether the task was accepted, not whether the
				// row was written. The return inside the synchronized block releases
				// qosPassiveLock.
				if (fromMainThread) {
					// Hand the data over to the insert executor
					Bundle dataInsert = new Bundle();
					dataInsert.putString("Function", "QoSData");
					dataInsert.putInt("CID", connectionId);
					dataInsert.putLong("Q0", qosCont.getTimestamp());
					dataInsert.putDouble("Q1", upThroughput);
					dataInsert.putDouble("Q2", downThroughput);
					dataInsert.putString("Q3", latencyArray);
					dataInsert.putString("Q6", location);
					dataInsert.putString("T1", jitterArray);
					dataInsert.putString("T2", packetDiscardArray);
					dataInsert.putLong("T3", txBytes);
					dataInsert.putLong("T4", txPackets);
					dataInsert.putLong("T5", rxBytes);
					dataInsert.putLong("T6", rxPackets);
					dataInsert.putString("T10", packetLossArray);
					dataInsert.putLong("CD", qosCont.getCreationDate());
					dataInsert.putString("TQ11", velocity);
					dataInsert.putLong("TQ13", freeMemory);
					dataInsert.putDouble("TQ14", cpuUsage);
					dataInsert.putDouble("TQ15", batteryLevel);
					dataInsert.putInt("TQ16", batteryState);
					dataInsert.putLong("TQ17", freeDisk);
					dataInsert.putLong("TQ18", deltaTxBytes);
					dataInsert.putLong("TQ19", deltaRxBytes);
					dataInsert.putInt("Q4", linkSpeed);
					dataInsert.putInt("Q5", rssi);
					dataInsert.putInt("TQ20", rsrp);
					dataInsert.putInt("TQ21", rsrq);
					dataInsert.putInt("TQ22", rssnr);
					dataInsert.putInt("TQ23", cqi);
					dataInsert.putInt("TQ24", timingAdvance);
					dataInsert.putInt("TQ36", ecio);
					dataInsert.putInt("TQ37", evdoSnr);
					dataInsert.putInt("TQ39", gsmBitErrorRate);
					dataInsert.putInt("TQ38", asu);
					dataInsert.putInt("TQ40", signalLevel);
					dataInsert.putString("TQ41", signalString);
					dataInsert.putLong("TQ25", downloadSize);
					dataInsert.putLong("TQ26", uploadSize);
					dataInsert.putInt("TQ27", qosTrigger);
					dataInsert.putString("TQ29", downloadServer);
					dataInsert.putString("TQ30", uploadServer);
					dataInsert.putString("TQ31", serverResponseServer);
					dataInsert.putInt("TQ32", downloadStatus);
					dataInsert.putInt("TQ33", uploadStatus);
					dataInsert.putString("TQ34", serverResponseConfig);
					dataInsert.putInt("TQ35", serverResponseStatus);
					dataInsert.putInt("TQ42", appState);
					dataInsert.putInt("TQ43", voiceServiceState);
					dataInsert.putInt("TQ44", voiceDuplexMode);
					dataInsert.putInt("TQ45", vpnConnected);
					dataInsert.putInt("TQ46", downBandwidth);
					dataInsert.putInt("TQ47", upBandwidth);
					dataInsert.putLong(QosExtras.getStartTimeKey(), qosCont.getTimestamp());
					dataInsert.putLong(QosExtras.getEndTimeKey(), qosCont.getCreationDate());
					dataInsert.putBoolean(QosExtras.getTestOccurredKey(), qosCont.hasThroughputData());
					dataInsert.putBoolean(QosExtras.getTestPassedKey(), qosCont.hasServerResponseData());
					dataInsert.putLong("TQ28", systemUptime);
					dataInsert.putBoolean("IN_PASSIVE_MODE", inPassiveMode);
					isInserted = spawnDbInsert(new DbInsertRunnable(dataInsert));
					return isInserted;
				}

				// Insert directly on this thread
				long currentTime = DeviceUtils.normalizeTime(System.currentTimeMillis());
				// insertQoSRow takes qosLock while qosPassiveLock is still held. Code that takes
				// these two locks in the opposite order could deadlock with this call.
				insertQoSRow(connectionId, qosCont.getTimestamp(), upThroughput, downThroughput, latencyArray,
						linkSpeed, rssi, location, jitterArray, packetDiscardArray, txBytes, txPackets, rxBytes,
						rxPackets, packetLossArray, currentTime, velocity, freeMemory, cpuUsage, batteryLevel,
						batteryState, freeDisk, deltaTxBytes, deltaRxBytes, rsrp, rsrq, rssnr, cqi, timingAdvance,
						ecio, evdoSnr, gsmBitErrorRate, asu, signalLevel, signalString, downloadSize, uploadSize,
						qosTrigger, systemUptime, downloadServer, uploadServer, serverResponseServer,
						downloadStatus, uploadStatus, serverResponseConfig, serverResponseStatus, appState,
						voiceServiceState, voiceDuplexMode, vpnConnected, downBandwidth, upBandwidth,
						inPassiveMode);
				DbInsertRunnable.broadcastQosData(qosCont.getTimestamp(), qosCont.getCreationDate(),
						qosCont.hasThroughputData(), qosCont.hasServerResponseData());

			} catch (Exception e) {

				Logger.error(TAG, "Could not insert QOS row", e);

				// Exceptions are only logged, and the method still returns true.
				return true;
			}

			isInserted = true;
		}
		return isInserted;
	}

	/**
	 * The actual method of how it inserts the QoS row into the database. The QoS is dropped when it
	 * fails the sanity filter or when no valid connection id can be found for it.
	 * 
	 * @return a Bundle with the success flag and a message
	 */
	static Bundle insertQoSRow(int Conn_ID, long date, double UploadThroughput, double DownloadThroughput,
			String LArray, int LinkSpeed, int RSSI, String LocArray, String JArray, String PDiscardArray,
			long txbytes, long txpack, long rxbytes, long rxpack, String PLostArray, long currentTime,
			String velocity, long devFreeMem, double devCPU, double battLvl, int battState,
			long devFreeStorage, long deltaTxBytes, long deltaRxBytes, int rsrp, int rsrq, int rssnr, int cqi,
			int ta, int ecio, int evdoSNR, int gsmBER, int asu, int level, String signalString,
			long DLTPSize, long ULTPSize, int QoSTrigger, long sysUptime, String dltpServer,
			String ultpServer, String srServer, int tpDlStatus, int tpUlStatus, String SRConfig,
			int srStatus, int appState, int voiceServiceState, int voiceDuplexMode, int vpnConnected,
			int downBandwidth, int upBandwidth, boolean inPassiveMode) {
		Bundle bundleOut = new Bundle();

		synchronized (qosLock) {
			int pid = Conn_ID;
			// A QoS that fails the sanity check is never inserted, and the byte references stay
			// unchanged.
			boolean qosValid = ExportManager.passesSanityCheck(date, QoSTrigger);

			String returnMsg;
			boolean retBool;
			if (qosValid) {

				// If this is an export at end of connection then the connection record must have
				// been created at the same time as this QoS, otherwise it is dropped
				if ((QoSTrigger == QosTrigger.ConnectionEnd.getValue())
						|| (QoSTrigger == QosTrigger.ExportStart.getValue())) {
					if (ConnectionRecordBuilder.getLongValue(Conn_ID, "C5") != date) {
						pid = -1;
					}
				}
				// For connection and location changes passive mode is not taken into account
				else if ((QoSTrigger == QosTrigger.ConnectionChange.getValue())
						|| (QoSTrigger == QosTrigger.LocationChange.getValue())) {
					// Passive mode is ignored here and always passed as false.
					pid = ExportManager.validateConnectionId(date, Conn_ID, false);
				} else {
					pid = ExportManager.validateConnectionId(date, Conn_ID, inPassiveMode);
				}

				// If we could not determine a valid pid then we have a invalid QOS and we need to
				// drop it.
				if (pid == -1) {
					returnMsg = "QOS DROPPED - FAILED to validate connection ID - Trigger: "
							+ String.valueOf(QoSTrigger);
					retBool = false;

					Logger.info(TAG, returnMsg);
				} else {

					// The tracker is told about OnStop only after the connection id has been
					// validated.
					if (QoSTrigger == QosTrigger.OnStop.getValue()) {
						ConnectionTracker.onConnectionStopped(date);
					}

					// Saves last usage for reference the next QoS loop
					AppContextHolder.setLastTxBytes(txbytes);
					AppContextHolder.setLastRxBytes(rxbytes);

					try {
						// Attempt to insert the data
						long returnCode = DbHelper.insertRow(QoSRecordBuilder.buildValues(pid, date,
								UploadThroughput, DownloadThroughput, LArray, LinkSpeed, RSSI, LocArray, JArray,
								PDiscardArray, txbytes, txpack, rxbytes, rxpack, PLostArray, currentTime, velocity,
								devFreeMem, devCPU, battLvl, battState, devFreeStorage, deltaTxBytes, deltaRxBytes,
								rsrp, rsrq, rssnr, cqi, ta, ecio, evdoSNR, asu, gsmBER, level, signalString,
								DLTPSize, ULTPSize, QoSTrigger, sysUptime, dltpServer, ultpServer, srServer,
								tpDlStatus, tpUlStatus, SRConfig, srStatus, appState, voiceServiceState,
								voiceDuplexMode, vpnConnected, downBandwidth, upBandwidth),
								QoSRecordBuilder.COLUMNS, "TNAT_DBTABLE_QoS");

						// We use an if statement to determine whether or not we have
						// been able to insert the data successfully.
						// A code of -1 means that we have failed
						if ((returnCode != -2) && ((returnCode != -1))) {

							// Set the request to be able to export
							returnMsg = "SUCCESS";
							retBool = true;
						} else {
							returnMsg = "FAILED";
							retBool = false;
							if (returnCode == -2) {
								Logger.errorWithReason(TAG, "*** DB INSERT DONE: FAILED  DB UPGRADE***",
										"VERSION MISMATCH");
							}
						}
					} catch (Exception e) {
						Logger.error(TAG, "Could not insert QoS items into DB", e);
						returnMsg = "FAILED";
						retBool = false;
					}
				}
			} else {
				returnMsg = "QOS DROPPED - Failed to pass sanity filter - Trigger: "
						+ String.valueOf(QoSTrigger);

				retBool = false;

				// Debug the returnMsg
				Logger.debug(TAG, returnMsg);
			}

			// Add a boolean for the success across the array
			bundleOut.putBoolean("Success", retBool);
			// Send the message to a string
			bundleOut.putString("MESSAGE", returnMsg);
		}

		// Return the bundleOut
		return bundleOut;
	}

	/*
	 * Function to insert the wifi record to DB
	 */
	static Bundle insertWifiScan(Bundle extras, String locInfo,
			long unixTimeStamp) {

		synchronized (wifiLock) {
			Bundle bundleOut = new Bundle();
			try {
				ArrayList<ScanResult> aplist = null;

				// An instance is needed because insertWifiVisibility is an instance method.
				DataInsertHelper dbHelperObj = new DataInsertHelper();
				aplist = extras.getParcelableArrayList("ScanResults");

				// For a null or empty scan list, only MESSAGE is set and Success is absent. After
				// an exception, only Success is set, to false.
				if ((aplist != null) && (aplist.size() != 0)) {
					if (dbHelperObj.insertWifiVisibility(aplist,
							unixTimeStamp, locInfo)) {
						bundleOut.putBoolean("Success", true);
						bundleOut.putString("MESSAGE", "Wifi Data Inserted");
					} else {

						bundleOut.putBoolean("Success", false);
						bundleOut.putString("MESSAGE",
								"Could not input wifi data into DB");
					}
				} else {
					bundleOut.putString("MESSAGE", "No Access Points Detected");
				}

			} catch (Exception ee) {
				Logger.error(TAG,
						"Error sending data to Asyc for Wifi insertion.", ee);
				bundleOut.putBoolean("Success", false);

			}

			return bundleOut;
		}
	}

	private TestParams findRandomTest() {
		TestParams containerHelper2 = null;
		try {
			// If the server list is null or empty we will query for it here
			if (AppContextHolder.getServerList() == null
					|| AppContextHolder.getServerList().isEmpty()) {
				// Set the server list to the returned servers
				AppContextHolder.setServerList(TestSelector.filterServers(
						TestStore.getThroughputTests(AppContextHolder.getContext(), null),
						TestSelector.getDefaultTest()));
			}

			if ((AppContextHolder.getServerList() != null)
					&& (!AppContextHolder.getServerList().isEmpty())) {
				// Copy server list we will go over
				Map<String, List<TestParams>> helperBatch = copyTestMap(AppContextHolder
						.getServerList());

				// Loop as many times as there are servers
				int batchListIndex = AppContextHolder.getServerList().size();

				// There is one attempt per server, each picking a server at random. The same
				// server can be picked again, and it then offers only the tests still left in the
				// copy.
				for (int i = 0; i < batchListIndex; i++) {
					// Generate a random number
					int n = new Random().nextInt(helperBatch.size());
					// Get the key set
					List<String> servitorIdentifiers = new ArrayList<String>(
							helperBatch.keySet());

					// If there are no items in the list we return null
					if (servitorIdentifiers.isEmpty()) {
						return null;
					}
					// Pick the server at the random index
					String key = servitorIdentifiers.get(n);
					// Copy the tests of that server
					List<TestParams> testContainers = new ArrayList<TestParams>(
							helperBatch.get(key));
					// Loop + find test & make sure it is allowable on NW
					for (int j = 0; j < testContainers.size(); j++) {
						// If it is doable return the test
						if (this.isTestRunnable(testContainers.get(j))) {
							containerHelper2 = testContainers.get(j);
							return containerHelper2;
						} else {
							// An unrunnable test is removed, and a server with no tests left is
							// removed from the copy.
							helperBatch.get(key).remove(testContainers.get(j));
							if (helperBatch.get(key).size() == 0) {
								helperBatch.remove(key);

							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including one from the random pick, ends the search with null.
			Logger.info(TAG, "Error trying to find a random test: " + e.getMessage());
		}
		// If we failed to get anything - return null
		return null;
	}

	private static Map<String, List<TestParams>> copyTestMap(Map<String, List<TestParams>> original) {
		Map<String, List<TestParams>> results = new HashMap<String, List<TestParams>>();

		for (Map.Entry<String, List<TestParams>> entry : original.entrySet()) {
			// The lists are copied but the TestParams objects inside are shared.
			results.put(entry.getKey(), new ArrayList<TestParams>(entry.getValue()));
		}

		return results;
	}

	/**
	 * Queues a throughput test or a server response test, or exports the QoS directly when neither
	 * test may run.
	 * 
	 * @param PerformTPTest
	 * @param Trigger
	 * @param requestTestTimestamp
	 * @param signalStrenghtInfo
	 * @return {@code false} if an error occurred, {@code true} otherwise
	 */
	boolean performQoSTest(boolean PerformTPTest, int Trigger, long requestTestTimestamp, Bundle signalStrenghtInfo) {
		// Lock down the Qos test
		boolean isQOSDone;
		// One queueing decision at a time. A throughput test is preferred, then a server response
		// test with the default test, and otherwise the QoS is exported directly.
		synchronized (throughputLock) {
			TestParams testParam = null;
			try {
				// Check for throughput test config and percentage call to see if we should run one.
				if (PerformTPTest
						&& ConditionChecker
								.isThroughputTestDue(AppContextHolder.getContext(),
										DeviceUtils.normalizeTime(requestTestTimestamp), true)) {
					// Find a random test to perform
					testParam = findRandomTest();
				}

				// If a test was found queue it
				if (testParam != null) {
					Logger.info(TAG, "Adding to Queue: Throughput test at time: "
							+ System.currentTimeMillis());

					// true means the task was queued, not that the test ran.
					ReportSender.queueTask(
							new ThroughputTaskRunnable(Trigger,
									requestTestTimestamp, testParam, signalStrenghtInfo), "THROUGHPUT_TEST");
				} else {
					TestParams testParams = TestSelector.getDefaultTest();
					// Check conditions for server response test as we have no TP test
					if (ConditionChecker.isServerResponseTestDue(testParams,
							AppContextHolder.getContext(), DeviceUtils.normalizeTime(requestTestTimestamp), false)) {
						Logger.info(TAG,
								"Adding to Queue: Server Response test at time: "
										+ System.currentTimeMillis());

						ReportSender.queueTask(
								new ServerResponseTaskRunnable(Trigger,
										requestTestTimestamp, testParams, signalStrenghtInfo),
								"SERVER_RESPONSE_TEST");
					} else {
						// If we pass no tests then we just export QoS
						int exportType = ExportManager.getExportType();
						ExportManager.exportQoS(requestTestTimestamp, false, true, QosTrigger.fromValue(Trigger),
								false, exportType, signalStrenghtInfo);
					}
				}
			} catch (Exception e) {
				Logger.error(
						TAG,
						"Error occurred while doing QoS with. Had_TP?: "
								+ String.valueOf(PerformTPTest), e);
				isQOSDone = false;
				return isQOSDone;
			}

			isQOSDone = true;
		}
		return isQOSDone;
	}

	/**
	 * Method to check whether a test is eligible to run.
	 * 
	 * @param testContainer
	 * 
	 * @return result is {@code true} if the test is eligible, otherwise {@code false}.
	 */
	private boolean isTestRunnable(TestParams testContainer) {
		boolean isTestRunnable = false;

		// A test is runnable only with a wifi or mobile connection, test support, the current time
		// inside its time window, its interval elapsed and its data limit not reached.
		if ((ConnectionInformation.isOnWifi(AppContextHolder.getContext())
				|| ConnectionInformation.isOnMobile(AppContextHolder.getContext()))
				&& ConditionChecker.isTestSupported(testContainer)) {

			if (DeviceUtils.isInTimeWindow(
					DeviceUtils.parseTimeWindow(testContainer.getTimeWindow()), true, null)) {
				if (TestLimiter.isTestIntervalElapsed(AppContextHolder.getContext(),
						DeviceUtils.normalizeTime(System.currentTimeMillis()), testContainer)
						&& TestLimiter.isWithinDataLimit(AppContextHolder.getContext(), testContainer)) {
					isTestRunnable = true;
				}
			}

		}
		return isTestRunnable;
	}

	/*
	 * Inserts at most 10 scan results into the wifi visibility table
	 */
	private boolean insertWifiVisibility(List<ScanResult> scanResults,
			long timeStamp, String locationInfo) {
		boolean retBool;
		try {

			int currentLength = scanResults.size();
			// Only the first 10 results are stored, in list order. For example, 14 results give 10
			// rows.
			int maxLength = currentLength < 10 ? currentLength : 10;

			for (int i = 0; i < maxLength; i++) {

				ScanResult result = scanResults.get(i);

				ContentValues tempValues = WifiRecordBuilder
						.buildValues(timeStamp, result.BSSID, result.SSID,
								result.level, result.frequency,
								locationInfo, result.capabilities);

				// The insert return code is not checked, so the result is true unless an exception
				// is thrown.
				DbHelper.insertRow(tempValues, WifiRecordBuilder.COLUMNS, "TNAT_DBTABLE_WifiVisibility");
			}

			retBool = true;
		} catch (Exception e) {
			Logger.error(TAG, "Could not insert Wifi items into DB", e);

			retBool = false;
		}

		return retBool;
	}

	/**
	 * Run the Runnable on the insert executor.
	 * 
	 * @param dbInsertRunnable
	 *        - runnable run on another thread
	 */
	protected static boolean spawnDbInsert(DbInsertRunnable dbInsertRunnable) {
		boolean completed;
		try {
			// If execute throws, for example because the executor rejects the task, false is
			// returned.
			AppContextHolder.getExecutor().execute(dbInsertRunnable);
			completed = true;
		} catch (Exception e) {

			Logger.error(TAG,
					"Error while spawning thread - ES.", e);
			completed = false;
		}
		return completed;

	}

	/**
	 * Runnable to perform/queue a Throughput test.
	 * 
	 */
	protected static class ThroughputTaskRunnable implements Runnable {
		int trigger = -1;
		long requestTimestamp = 0;
		TestParams testToRun = null;
		Bundle signalInfo = null;

		ThroughputTaskRunnable(int trigger, long requestTimestamp,
				TestParams testToRun, Bundle signalInfo) {
			this.trigger = trigger;
			this.requestTimestamp = requestTimestamp;
			this.testToRun = testToRun;
			this.signalInfo = signalInfo;
		}

		@Override
		public void run() {
			// Test conditions for the DK check
			// and if it is a on start trigger.
			// finally.. do we have a test to run? (are the sync values at least set?)
			if ((testToRun != null)
					&& !isDKCheckExpired()
					&& ((trigger != QosTrigger.OnStart.getValue() && trigger != QosTrigger.ConnectionChange
							.getValue()) || (requestTimestamp >= AppContextHolder.getSyncTime()))) {
				try {
					int exportType = ExportManager.getExportType();
					// A non-numeric test type id throws here and is caught by the last handler.
					TestSize testType = TestSize.fromValue(Integer.parseInt(testToRun.getTestTypeId()));
					if (!TestQuota.isTestAllowed(AppContextHolder.getContext(), testType)) {
						// When the quota forbids the test, the QoS is still exported so the
						// trigger is not lost.
						TestLimiter.recordSkippedTest(AppContextHolder.getContext(), testToRun);
						// Export the QoS without a test
						ExportManager.exportQoS(requestTimestamp, false, true, QosTrigger.fromValue(trigger), false,
								exportType, signalInfo);
					} else {
						// The test time is recorded before checking whether another test is
						// running. If one is running, nothing runs and nothing is exported.
						TestStore.recordTestTime(AppContextHolder.getContext(),
								testToRun.getTestId(),
								DeviceUtils.normalizeTime(System.currentTimeMillis()));

						if (!TestState.isTestRunning()) {
							// Conduct Test
							TestRunner.runThroughputTest(testToRun, exportType, trigger, signalInfo);
						}
					}
				} catch (TUException e) {
					Logger.error(
							TAG,
							" throughput test error1 ",
							e);

				} catch (InterruptedException e) {
					Logger.error(
							TAG,
							" throughput test error2 ",
							e);
				} catch (Exception e) {
					Logger.error(
							TAG,
							" throughput test error3 ",
							e);
				}
			}
		}
	}

	/**
	 * Runnable to perform the ServerResponse Test (Ping Test).
	 * 
	 */
	protected static class ServerResponseTaskRunnable implements Runnable {

		int trigger = -1;
		long requestTimestamp = 0;
		TestParams testToRun = null;
		Bundle signalInfo = null;

		ServerResponseTaskRunnable(int trigger, long requestTimestamp,
				TestParams testToRun, Bundle signalInfo) {
			this.trigger = trigger;
			this.requestTimestamp = requestTimestamp;
			this.testToRun = testToRun;
			this.signalInfo = signalInfo;
		}

		@Override
		public void run() {

			// Test conditions for the DK check
			// and if it is a on start trigger.
			// finally.. do we have a test to run? (are the sync values at least set?)
			try {
				if ((testToRun != null)
						&& !isDKCheckExpired()
						&& ((trigger != QosTrigger.OnStart.getValue() && trigger != QosTrigger.ConnectionChange
								.getValue()) || (requestTimestamp >= AppContextHolder.getSyncTime()))) {
					// Read response timeout from the config table.
					// If invalid values read from DB, assign a default value
					int responseTimeOut = TableChecker.getIntValue(AppContextHolder.getDatabase(),
							DbSchema.RESPONSE_TIMEOUT);
					// A timeout of 0 becomes 1. Negative values are kept as read.
					if (responseTimeOut == 0) {
						responseTimeOut = 1;
					}
					// Non-numeric packet count or size values throw here and are only logged.
					if (!TestQuota.isServerResponseAllowed(AppContextHolder.getContext(),
							Integer.parseInt(testToRun.getPacketCount()),
							Integer.parseInt(testToRun.getPacketSize()))) {
						int exportType = ExportManager.getExportType();
						// We have to export QOS as the test may not run
						ExportManager.exportQoS(requestTimestamp, false, true, QosTrigger.fromValue(trigger), false,
								exportType, signalInfo);

					} else {
						// If another test is already running, neither a test nor an export
						// happens.
						if (!TestState.isTestRunning()) {
							// Conduct Test
							TestRunner.runServerResponseTest(testToRun, responseTimeOut, trigger, signalInfo);

						}

					}
				}
			} catch (TUException e) {
				Logger.error(
						TAG,
						" server Response Runnable error1 ",
						e);
			} catch (InterruptedException e) {
				Logger.error(
						TAG,
						" server Response Runnable error2 ",
						e);
			} catch (Exception e) {
				Logger.error(
						TAG,
						" server Response Runnable error3 ",
						e);
			}
		}
	}
}
