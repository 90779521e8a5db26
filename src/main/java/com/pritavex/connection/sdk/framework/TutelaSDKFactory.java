package com.pritavex.connection.sdk.framework;

/**
 * Gives the measurement SDK's single instance.
 */
public final class TutelaSDKFactory {

	private static final TutelaSDK SDK = new TutelaSDK();

	private TutelaSDKFactory() {
	}

	public static TutelaSDK getTheSDK() {
		return SDK;
	}
}
