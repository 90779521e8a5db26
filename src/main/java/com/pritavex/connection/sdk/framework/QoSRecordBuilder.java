/*
 * Turns one QoS sample, passed as 52 separate readings, into a ContentValues row for the QoS table
 * by handing them with the QoS column list to DbSchema.values.
 */
package com.pritavex.connection.sdk.framework;

import android.content.ContentValues;

/**
 * Builds QoS rows. COLUMNS is the table the rows go to.
 */
class QoSRecordBuilder {

	static final String COLUMNS = DbSchema.QOS_TABLE;

	static ContentValues buildValues(int connId, long date, double ul, double dl, String latency, int linkSpeed,
			int rssi, String location, String jitter, String discard, long txBytes, long txPackets, long rxBytes,
			long rxPackets, String loss, long time, String velocity, long freeMem, double cpu, double battery,
			int batteryState, long freeDisk, long deltaTx, long deltaRx, int rsrp, int rsrq, int rssnr, int cqi, int ta,
			int ecio, int evdoSnr, int asu, int gsmBer, int level, String signal, long dlSize, long ulSize, int trigger,
			long uptime, String dlServer, String ulServer, String srServer, int dlStatus, int ulStatus, String srConfig,
			int srStatus, int appState, int voiceState, int duplex, int vpn, int downBandwidth, int upBandwidth) {
		// The readings are passed after DbSchema.QOS_COLUMNS in the same order as the parameters,
		// so a new field goes into both the parameter list and this call at the matching position.
		return DbSchema.values(DbSchema.QOS_COLUMNS, connId, date, ul, dl, latency, linkSpeed, rssi, location, jitter,
				discard, txBytes, txPackets, rxBytes, rxPackets, loss, time, velocity, freeMem, cpu, battery, batteryState,
				freeDisk, deltaTx, deltaRx, rsrp, rsrq, rssnr, cqi, ta, ecio, evdoSnr, asu, gsmBer, level, signal, dlSize,
				ulSize, trigger, uptime, dlServer, ulServer, srServer, dlStatus, ulStatus, srConfig, srStatus, appState,
				voiceState, duplex, vpn, downBandwidth, upBandwidth);
	}
}
