package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Signal strength and service state cached from a phone state listener, for the Android versions
 * where TelephonyManager cannot be asked directly.
 */
class SignalUtils {

	private static volatile SignalStrength signalStrength;
	private static volatile long signalTime;
	private static volatile int serviceState = TUException.getDefaultCode();
	private static volatile int duplexMode = TUException.getDefaultCode();
	private static PhoneStateListener listener;

	/** Starts the listener on the main thread's looper; does nothing where it is not needed. */
	@SuppressWarnings("deprecation")
	static synchronized void listen(final Context context) {
		if (listener != null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return;
		}
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm == null) {
					return;
				}
				listener = new PhoneStateListener() {
					@Override
					public void onSignalStrengthsChanged(SignalStrength strength) {
						signalStrength = strength;
						signalTime = System.currentTimeMillis();
					}

					@Override
					public void onServiceStateChanged(ServiceState state) {
						serviceState = state.getState();
					}
				};
				tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
			}
		});
	}

	/** The last signal strength, when it was seen after the connection started; else null. */
	static SignalStrength getSignalStrength(long connectionStart) {
		return signalTime >= connectionStart ? signalStrength : null;
	}

	static int getServiceState() {
		return serviceState;
	}

	static int getDuplexMode() {
		return duplexMode;
	}
}
