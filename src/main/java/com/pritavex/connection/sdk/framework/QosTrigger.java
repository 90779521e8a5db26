package com.pritavex.connection.sdk.framework;

/**
 * What caused a QoS record or connection event; the value is stored as the QoS row's TQ27.
 */
enum QosTrigger {
	OnStart(1), OnStop(2), OnExport(3), ConnectionChange(4), ConnectionEnd(5), ExportStart(6), LocationChange(7);

	private final int value;

	QosTrigger(int value) {
		this.value = value;
	}

	int getValue() {
		return value;
	}

	/** The trigger with the given value, or null. */
	static QosTrigger fromValue(int value) {
		for (QosTrigger trigger : values()) {
			if (trigger.value == value) {
				return trigger;
			}
		}
		return null;
	}
}
