/*
 * Holds the serving cell's fields read from the telephony list; mcc and mnc are fixed at
 * construction and the rest are set afterwards. Several getters are second names for one field:
 * getLac and getLocationAreaCode both return lac, getPsc and getCellSubId return psc, getFrequency
 * returns arfcn, getSignalStrength returns bsic, and getReportedTechnology returns cellClass.
 */
package com.pritavex.connection.sdk.framework;

/**
 * The serving cell's identity as read from the telephony cell list. Unread fields hold the error
 * code; cell priority and quality have no source and keep the default value.
 */
class CellIdentity {

	private final int mcc, mnc;
	/**
	 * Location area and cell id start at the error code, while the other numbers start at the
	 * default code.
	 */
	private int lac = TUException.getErrorCode();
	private int cellId = TUException.getErrorCode();
	private int pci = TUException.getDefaultCode();
	private int psc = TUException.getDefaultCode();
	private int bandwidth = TUException.getDefaultCode();
	private int arfcn = TUException.getDefaultCode();
	private int bsic = TUException.getDefaultCode();
	private int cellClass = ConnectionInformation.TYPE_NONE;

	/**
	 * Without arguments, mcc and mnc both take the default code.
	 */
	CellIdentity() {
		this(TUException.getDefaultCode(), TUException.getDefaultCode());
	}

	CellIdentity(int mcc, int mnc) {
		this.mcc = mcc;
		this.mnc = mnc;
	}

	int getMcc() { return mcc; }
	int getMnc() { return mnc; }
	void setLac(int v) { lac = v; }
	int getLac() { return lac; }
	int getLocationAreaCode() { return lac; }
	void setCellId(int v) { cellId = v; }
	int getCellId() { return cellId; }
	void setPci(int v) { pci = v; }
	int getPci() { return pci; }
	int getPhysicalCellId() { return pci; }
	void setPsc(int v) { psc = v; }
	int getPsc() { return psc; }
	int getCellSubId() { return psc; }
	void setBandwidth(int v) { bandwidth = v; }
	int getBandwidth() { return bandwidth; }
	void setArfcn(int v) { arfcn = v; }
	int getFrequency() { return arfcn; }
	void setBsic(int v) { bsic = v; }
	int getSignalStrength() { return bsic; }
	void setCellClass(int v) { cellClass = v; }
	int getCellClass() { return cellClass; }
	int getReportedTechnology() { return cellClass; }
	/**
	 * Both use the default value, not the default code that the unset fields hold.
	 */
	int getCellPriority() { return TUException.getDefaultValue(); }
	int getCellQuality() { return TUException.getDefaultValue(); }
}
