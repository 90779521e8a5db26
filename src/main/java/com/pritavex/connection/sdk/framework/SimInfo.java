/*
 * Describes one SIM, filled by whichever constructor fits what the caller could read: the default
 * TelephonyManager, a slot in a subscription list with a reflection fallback, or a subscription
 * id. Fields start at sentinel values and keep them when a read yields nothing, so hasMccMnc and
 * hasSubscriptionId tell a real reading from a missing one.
 */
package com.pritavex.connection.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * One SIM or subscription: operator codes and name, state, slot, subscription id and the services
 * (bit 1 voice, 2 SMS, 4 data) it carries.
 */
class SimInfo {

	private static final int SERVICE_DATA = 4;
	private int mcc = TUException.getDefaultCode();
	private int mnc = TUException.getDefaultCode();
	private String carrierName = "";
	private int simState = TelephonyManager.SIM_STATE_UNKNOWN;
	/**
	 * Invalid id until a slot is known; subscriptionId starts at -1, and hasSubscriptionId treats
	 * both -1 and the invalid id as absent.
	 */
	private int slotIndex = TUException.getInvalidId();
	private int subscriptionId = -1;
	private int serviceType = 0;

	SimInfo() {
	}

	SimInfo(int simState, int slotId) {
		this.simState = simState;
		this.slotIndex = slotId;
	}

	/** The device's only SIM, as the default telephony manager reports it. */
	@SuppressLint("MissingPermission")
	SimInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return;
		}
		simState = tm.getSimState();
		slotIndex = 0;
		// 7 is voice, SMS and data together, since the single SIM carries every service.
		serviceType = 7;
		setOperator(tm.getSimOperator());
		carrierName = orEmpty(tm.getSimOperatorName());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Only from Android N; on older versions the id stays -1.
			subscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
		}
	}

	/** The SIM in a slot, read from the subscription list when it holds the slot, else by reflection. */
	SimInfo(TelephonyManager tm, List<?> subs, int slot, int simState, int serviceMask, boolean readPhoneState) {
		this.simState = simState;
		this.slotIndex = slot;
		this.serviceType = serviceMask;
		// The list is read only with phone state permission; the first entry in the requested slot
		// wins and skips the reflection fallback below.
		if (readPhoneState && subs != null) {
			for (Object o : subs) {
				SubscriptionInfo info = (SubscriptionInfo) o;
				if (info.getSimSlotIndex() == slot) {
					fromSubscription(info);
					return;
				}
			}
		}
		// A null result from reflection leaves mcc and mnc at their defaults and the name empty.
		setOperator(invokeSlotMethod(tm, "getSimOperator", slot));
		carrierName = orEmpty(invokeSlotMethod(tm, "getSimOperatorName", slot));
	}

	SimInfo(boolean hasPhoneState, TelephonyManager tm, SubscriptionInfo info, int slot, int subId, int simState, int serviceMask) {
		this.slotIndex = slot;
		this.subscriptionId = subId;
		this.simState = simState;
		this.serviceType = serviceMask;
		// fromSubscription overwrites the slot and id given here with the SubscriptionInfo's own
		// values.
		if (hasPhoneState && info != null) {
			fromSubscription(info);
		} else if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			TelephonyManager subTm = tm.createForSubscriptionId(subId);
			setOperator(subTm.getSimOperator());
			carrierName = orEmpty(subTm.getSimOperatorName());
		}
	}

	@SuppressWarnings("deprecation")
	private void fromSubscription(SubscriptionInfo info) {
		mcc = info.getMcc();
		mnc = info.getMnc();
		carrierName = info.getCarrierName() == null ? "" : info.getCarrierName().toString();
		subscriptionId = info.getSubscriptionId();
		slotIndex = info.getSimSlotIndex();
	}

	private void setOperator(String operator) {
		// Needs at least five characters: the first three are the mcc and the rest the mnc, so
		// "310260" gives 310 and 260, and "310026" gives 310 and 26 with the leading zero lost;
		// null or shorter strings leave both fields as they were.
		if (operator != null && operator.length() >= 5) {
			try {
				mcc = Integer.parseInt(operator.substring(0, 3));
				mnc = Integer.parseInt(operator.substring(3));
			} catch (NumberFormatException e) {
				// A non-digit marks both codes with the error value, which hasMccMnc rejects
				// because it is negative.
				mcc = mnc = TUException.getErrorCode();
			}
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	int getMcc() { return mcc; }
	int getMnc() { return mnc; }
	String getCarrierName() { return carrierName; }
	String getOperatorName() { return carrierName; }
	int getSimState() { return simState; }
	int getSlotIndex() { return slotIndex; }
	int getServiceType() { return serviceType; }
	int getPhoneId() { return slotIndex; }
	int getSubscriptionId() { return subscriptionId; }
	boolean hasSubscriptionId() { return subscriptionId != -1 && subscriptionId != TUException.getInvalidId(); }
	boolean hasMccMnc() { return mcc > 0 && mnc >= 0; }
	boolean isDataSim() { return (serviceType & SERVICE_DATA) != 0; }
	boolean isActive() { return simState == TelephonyManager.SIM_STATE_READY; }

	/** Calls a hidden TelephonyManager method taking a subscription or phone id; null on failure. */
	static String invokeTelephonyMethod(TelephonyManager tm, String name, int id) {
		try {
			// getMethod finds only public methods with one int parameter; any failure, including
			// an exception thrown inside the call, gives null.
			Method m = tm.getClass().getMethod(name, int.class);
			Object result = m.invoke(tm, id);
			return result == null ? null : result.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** Calls a hidden TelephonyManager method taking a slot index; null on failure. */
	static String invokeSlotMethod(TelephonyManager tm, String name, int slot) {
		return invokeTelephonyMethod(tm, name, slot);
	}

	/** Calls a no-argument int method by reflection; -1 on failure. */
	static int invokeIntMethod(Class<?> cls, String name, Object target) {
		try {
			Object result = cls.getMethod(name).invoke(target);
			// A genuine -1 result cannot be told apart from a failure.
			return result instanceof Integer ? (Integer) result : -1;
		} catch (Exception e) {
			return -1;
		}
	}
}
