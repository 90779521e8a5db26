/*
 * Captures the device's connection at one timestamp by joining the connectivity state, the serving
 * cell details from CellInfoConnection, the MCC and MNC from TelephonyManager and the Wi-Fi access
 * point data. read gathers everything, and the private constructor copies it into final fields.
 * Every getter therefore returns what was seen at capture time, and nothing here re-reads the
 * device later.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

/**
 * One connection as it is stored in the Connection table: the state, the serving cell (from
 * CellInfoConnection) and, on Wi-Fi, the access point.
 */
class ConnectionContainer extends ConnectionInfo {

	/**
	 * All fields are final and set once in the constructor.
	 */
	private final int technology, cellId, lac, mcc, mnc, timeZone, pci, psc, bandwidth, cellChannel, wifiFrequency, bsic;
	private final String serviceProvider, bssid, ssid;

	/**
	 * mccMnc must hold at least two elements, with the MCC at index 0 and the MNC at index 1.
	 */
	private ConnectionContainer(long scts, ConnectionState state, CellInfoConnection cell, int[] mccMnc,
			String bssid, String ssid, int wifiFrequency) {
		super(scts, state);
		technology = cell.getNetworkTypeRep();
		serviceProvider = cell.getOperatorName();
		cellId = cell.getCellId();
		lac = cell.getLocationAreaCode();
		pci = cell.getPhysicalCellId();
		psc = cell.getCellSubId();
		bandwidth = cell.getBandwidth();
		cellChannel = cell.getFrequency();
		bsic = cell.getSignalStrength();
		mcc = mccMnc[0];
		mnc = mccMnc[1];
		// getOffset includes daylight saving at scts, and its milliseconds are divided into
		// minutes; for UTC+5:30 that is 19800000 / 60000 = 330.
		timeZone = TimeZone.getDefault().getOffset(scts) / 60000;
		this.bssid = bssid;
		this.ssid = ssid;
		this.wifiFrequency = wifiFrequency;
	}

	/** Reads the current connection of the device. */
	static ConnectionContainer read(Context context, long scts) {
		ConnectionState state = ConnectionInformation.getConnectivityState(context);
		CellInfoConnection cell = new CellInfoConnection(context, scts, state);
		// Both codes stay at the default when the device has no telephony service.
		int[] mccMnc = {TUException.getDefaultCode(), TUException.getDefaultCode()};
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			// When telephony exists, the returned pair replaces both defaults; the technology
			// comes from the current network type, and location permission is passed in as a flag.
			mccMnc = ConnectionInformation.getMccMnc(tm, DeviceUtils.hasLocationPermission(context),
					ConnectionInformation.getTechnology(tm.getNetworkType()), false, null);
		}
		// WifiManager is taken from the application context.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The Wi-Fi frequency is read only in the two Wi-Fi states and is the default code
		// otherwise, while the BSSID and SSID are read in every state.
		boolean onWifi = state == ConnectionState.WIFI || state == ConnectionState.WIFI_ROAMING;
		return new ConnectionContainer(scts, state, cell, mccMnc,
				ConnectionInformation.getBssid(context), ConnectionInformation.getSsid(context),
				onWifi ? ConnectionInformation.getWifiFrequency(context, wifi) : TUException.getDefaultCode());
	}

	ConnectionState getConnectionType() { return getConnectionState(); }
	int getTechnology() { return technology; }
	String getServiceProvider() { return serviceProvider; }
	int getCellId() { return cellId; }
	int getLac() { return lac; }
	String getBssid() { return bssid; }
	String getSsid() { return ssid; }
	/** DHCP and authentication times are not measured on this platform. */
	long getDhcpResponseTime() { return TUException.getDefaultValue(); }
	long getAuthenticationTime() { return TUException.getDefaultValue(); }
	int getMcc() { return mcc; }
	int getMnc() { return mnc; }
	/**
	 * Offset from UTC in minutes at scts.
	 */
	int getTimeZone() { return timeZone; }
	int getPci() { return pci; }
	int getPsc() { return psc; }
	int getBandwidth() { return bandwidth; }
	int getCellChannel() { return cellChannel; }
	int getWifiFrequency() { return wifiFrequency; }
	int getBsic() { return bsic; }
}
