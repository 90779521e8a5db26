package com.pritavex.connection.sdk.framework;

/**
 * Base of the connection information classes: when the connection was seen and in what state.
 */
abstract class ConnectionInfo {

	private final long scts;
	private final ConnectionState connectionState;

	ConnectionInfo(long scts, ConnectionState connectionState) {
		this.scts = scts;
		this.connectionState = connectionState;
	}

	long getScts() {
		return scts;
	}

	ConnectionState getConnectionState() {
		return connectionState;
	}
}
