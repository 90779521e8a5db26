/*
 * Switches several bundled third-party SDKs on or off, each only when its ClientConfig flag is set
 * and SdkUtils reports its conditions accepted. P3 and Tutela are actively switched off when those
 * checks fail, while Mars Media only logs. Tutela setup takes two steps: initTutela stores the
 * advertising id in aaid and registers tutelaReceiver, whose later broadcast hands that id to the
 * SDK. Tenjin is reached only through reflection, using an API key from the host app's manifest
 * meta-data; initTenjin stops once its callback marks Tenjin as run, while sendTenjinEvent can
 * fire on every call. Keys and some class and method names are produced at runtime by the static
 * decode helpers, whose tables the static initializer fills.
 */
package com.calldorado.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import config.InsightKeys;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.mobknowsdk.sdk.MobKnowSdk;
import com.jalralin.InsightCore;
import com.pritavex.connection.sdk.framework.TutelaSDKFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ThirdPartyLibraries {
	
	private static final String TAG = ThirdPartyLibraries.class.getSimpleName();
	private final Context context;
	private ClientConfig config;
	/**
	 * Written by initTutela and read by tutelaReceiver; when it is null, the receiver fetches an
	 * id itself through AdvertisingIdTask.
	 */
	String aaid = "";

	/**
	 * Handles the Tutela deployment-key broadcast, whose boolean extra says whether the key was
	 * accepted. The receiver unregisters itself after the first broadcast, even when the extra is
	 * false or the body throws, so it acts at most once per registration.
	 */
	private final BroadcastReceiver tutelaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			try {
				if (intent.getBooleanExtra("tutelaSdkDeploymentKeyStatusExtra", false)) {
					Logger.debug(TAG, "Tutela SDK successfully initialized. Setting ID");
					if (aaid == null) {
						// The id arrives asynchronously in the listener, after onReceive has
						// returned and the receiver has already been unregistered.
						new AdvertisingIdTask(context, new AdvertisingIdTask.AdIdListener() {
							@Override
							public void onAdvertisingId(String adId) {
								// This context is the onReceive parameter, captured by the
								// anonymous listener.
								if (context != null) {
									TutelaSDKFactory.getTheSDK().setAaid(adId, context);
								}
							}

						}).execute();

					} else {
						TutelaSDKFactory.getTheSDK().setAaid(aaid, context.getApplicationContext());
					}
				} else {
					Logger.debug(TAG, "Tutela SDK not successfully initialized.");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			TutelaSDKFactory.getTheSDK().unRegisterReceiver(context, tutelaReceiver);

		}
	};

	public ThirdPartyLibraries(Context context, ClientConfig config) {
		this.context = context;
		this.config = config;
	}

	public final void initP3() {
		// Both the enable flag and the accepted conditions are required; if either fails, the else
		// branch turns the services off again.
		if(config.isP3Enabled() && SdkUtils.areConditionsAccepted(config.getAcceptedConditions(), config.getP3Conditions())) {
			try {
				InsightCore.init(context.getApplicationContext(), InsightKeys.PROJECT_KEY);
				Logger.debug(TAG, "P3 GUID: "+InsightCore.getGUID());
				if(InsightCore.isInitialized()) {
					Logger.debug(TAG, "P3 is initialized!");
					// Each service is enabled only when it is currently off, so repeated calls
					// leave services that are already running untouched.
					if (!InsightCore.getConnectivityTestEnabled()) {
						InsightCore.setConnectivityTestEnabled(true);
					}
					if (!InsightCore.getCoverageMapperServiceEnabled()) {
						InsightCore.setCoverageMapperServiceEnabled(true);
					}
					if (!InsightCore.getVoiceServiceEnabled()) {
						InsightCore.setVoiceServiceEnabled(true);
					}
					if (!InsightCore.getAppUsageServiceEnabled()) {
						InsightCore.setAppUsageServiceEnabled(true);
					}
					if (!InsightCore.getTrafficAnalyzerEnabled()) {
						InsightCore.setTrafficAnalyzerEnabled(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Services can only be disabled on an initialized instance; otherwise the method only
			// logs the three values behind the decision.
			if (InsightCore.isInitialized()) {
				InsightCore.setConnectivityTestEnabled(false);
				InsightCore.setCoverageMapperServiceEnabled(false);
				InsightCore.setVoiceServiceEnabled(false);
				InsightCore.setAppUsageServiceEnabled(false);
				InsightCore.setTrafficAnalyzerEnabled(false);
				Logger.debug(TAG, "Deactivating P3");
			} else {
				Logger.warn(TAG, "P3 not initialized. Here are the conditions: isP3Enabled = " + config.isP3Enabled()
						+ ", conditionsAccepted = " + SdkUtils.areConditionsAccepted(config.getAcceptedConditions(),
						config.getP3Conditions()) + ", P3 isInitialized = " + InsightCore.isInitialized());
			}
		}
	}

	public final void initMarsMedia() {
		// Also requires API level 17 or higher. This SDK has no shutdown path here, so a failed
		// check only produces a warning.
		if (config.isMarsMediaEnabled()
				&& SdkUtils.areConditionsAccepted(config.getAcceptedConditions(), config.getMarsMediaConditions())
				&& Build.VERSION.SDK_INT >= 17) {
			Logger.debug(TAG, "Mars Media is initialized!");
			MobKnowSdk.setApp(context.getApplicationContext(), "true");
			// The key is built at runtime by decodeString and interned.
			MobKnowSdk.setKey(decodeString("",
					new int[]{}, true).intern());
		} else {
			Logger.warn(TAG, "Mars Media not initialized. Here are the conditions: isMarsMediaEnabled = "
					+ config.isMarsMediaEnabled() + ", conditionsAccepted = "
					+ SdkUtils.areConditionsAccepted(config.getAcceptedConditions(), config.getMarsMediaConditions())
					+ ", " + "Build SDK " + Build.VERSION.SDK_INT + "");
		}
	}

	public final void initTutela(String advertisingId) {
		// Stored before any check, so the receiver always sees the id passed to the most recent
		// call.
		this.aaid = advertisingId;
		if (config.isTutelaEnabled() && SdkUtils.areConditionsAccepted(config.getAcceptedConditions(),
				config.getTutelaConditions()) && Build.VERSION.SDK_INT >= 17) {
			IntentFilter filter = new IntentFilter("tutelaSdkDeploymentKeyBroadcast");
			// Registered before initializeWithApiKey, so the status broadcast that follows
			// initialization can reach tutelaReceiver.
			TutelaSDKFactory.getTheSDK().registerReceiver(context, tutelaReceiver, filter);

			try {
				TutelaSDKFactory.getTheSDK().initializeWithApiKey(decodeString("",
						new int[]{}, true).intern(), context.getApplicationContext());
				Logger.debug(TAG, "Tutela is initialized!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (TutelaSDKFactory.getTheSDK().isTutelaServiceActive(context)) {
			Logger.debug(TAG, "Tutela stopped!");
			TutelaSDKFactory.getTheSDK().stopTutelaService(context);
		} else {
			Logger.warn(TAG, "Tutela not initialized. Here are the conditions: isTutelaEnabled = " +
					"" + config.isTutelaEnabled() + ", conditionsAccepted = " + SdkUtils
					.areConditionsAccepted(config.getAcceptedConditions(), config.getTutelaConditions()) + ", Build SDK "
					+ Build.VERSION.SDK_INT + "");
		}
	}

	public final void initTenjin() {
		if (!config.isTenjinEnabled() || !SdkUtils.areConditionsAccepted(config.getAcceptedConditions(),
				config.getTenjinConditions()) || config.hasTenjinRun()) {
			Logger.warn(TAG, "Tenjin not running. Here are the conditions: getTenjinEnabled = " +
					"" + config.isTenjinEnabled() + ", conditionsAccepted = " + SdkUtils
					.areConditionsAccepted(config.getAcceptedConditions(), config.getTenjinConditions())
					+ ", Has Tenjin run already " + "" + config.hasTenjinRun());
			return;
		}
		ApplicationInfo applicationInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName;
			// the package name is read through reflection on the context
			try {
				// The context class name and method name are produced by decodeBytes from keys
				// derived from xorKey and cipherBytes[38].
				byte seed = (byte) (xorKey & 5);
				Class<?> contextClass = Class.forName(decodeBytes(seed, seed, cipherBytes[38]));
				byte methodKey = cipherBytes[38];
				packageName = (String) contextClass.getMethod(decodeBytes(methodKey, methodKey,
						(byte) (methodKey + 1)), (Class<?>[]) null).invoke(context, (Object[]) null);
			} catch (Throwable t) {
				// Reflective invoke wraps failures, so the cause is unwrapped and rethrown
				// unchanged through sneakyThrow to reach the catches below.
				Throwable cause = t.getCause();
				if (cause != null) {
					throw sneakyThrow(cause);
				}
				throw sneakyThrow(t);
			}
			// GET_META_DATA is needed for applicationInfo.metaData to be filled. Any failure here,
			// reported or silent, leaves applicationInfo null.
			applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		Bundle bundle = null;
		if(applicationInfo != null) {
			bundle = applicationInfo.metaData;
		} else {
			Logger.warn(TAG, "ApplicationInfo is null");
		}

		String tenjinKey = null;
		if (bundle != null) {
			// The API key comes from the host app's manifest meta-data; without it, nothing is
			// started.
			tenjinKey = bundle.getString("com.calldorado.TenjinAPIKey");
		} else {
			Logger.warn(TAG, "Tenjin metadata is null");
		}
		if (tenjinKey != null) {
			try {
				// Both classes must exist, because the callback below is a dynamic proxy of the
				// Callback interface.
				if (SdkUtils.isClassAvailable("com.tenjin.android.TenjinSDK")) {
					if (SdkUtils.isClassAvailable("com.tenjin.android.Callback")) {
						Logger.debug(TAG, "Tenjin detected in the app");
						Class<?> clazz = SdkUtils.loadClass("com.tenjin.android.TenjinSDK");

						try {
							byte seed = (byte) (xorKey & 5);
							// getInstance takes the runtime-decoded context type and a String, and
							// is invoked statically with the context and the manifest key.
							java.lang.reflect.Method get_instance = clazz.getDeclaredMethod("getInstance", Class
									.forName(decodeBytes(seed, seed, cipherBytes[38])), String.class);

							Object tenjin = get_instance.invoke(null, context, tenjinKey);

							// get the tenjin version
							Field field = tenjin.getClass().getDeclaredField("sdkVersion");
							field.setAccessible(true);
							// get(null) reads sdkVersion as a static field.
							Logger.debug(TAG, "Tenjin version = " + field.get(null));

							// callback method from tenjin
							Object callback = Proxy.newProxyInstance(Class
											.forName("com.tenjin.android.Callback")
											.getClassLoader(),
									new Class[]{Class.forName("com.tenjin.android" +
											".Callback")},
									new InvocationHandler() {
										@Override
										public Object invoke(Object o, Method method, Object[] objects) throws
												Throwable {
											String cb = method.getName();
											if ("onSuccess".equals(cb)) {
												// Marked as run before the arguments are checked, so
												// even an argument-less onSuccess ends further
												// initTenjin runs.
												config.setTenjinHasRun();
												if (objects != null) {
													// The arguments are read by position: two Booleans,
													// then a map of deeplink parameters.
													boolean clickedTenjinLink = ((Boolean) objects[0]);
													boolean isFirstSession = ((Boolean) objects[1]);
													Map<String, String> args = (Map<String, String>) objects[2];
													StringBuilder sb = new StringBuilder();
													for (Object key : args.keySet()) {
														sb.append("key=").
																append((String) key)
																.append(";value=")
																.append(args.get(key))
																.append("\n");
														// Only campaign_id is stored in the config; all
														// other keys are only logged.
														if ("campaign_id".equals((String) key)) {
															config.setTenjinCampaignId(args.get(key));
														}
													}
													sb.append("clickedTenjinLink=").append(clickedTenjinLink).append("\n");
													sb.append("isFirstSession=").append(isFirstSession).append("\n");
													Logger.debug(TAG, "Tenjin callback = \n" + sb.toString());
													// onSuccess returns this string; every other path
													// returns null.
													return objects[0] + " tenjin is back!";
												} else {
													Logger.debug(TAG, "No arguments in the callback");
												}
											} else {
												Logger.warn(TAG, "No callback with overriding method called onSuccess");
											}
											return null;
										}
									});

							// request the deeplink with the callback
							java.lang.reflect.Method getDeeplink = tenjin.getClass()
									.getDeclaredMethod(
											"getDeeplink",
											Class.forName(
													"com.tenjin.android.Callback")
									);
							// The deeplink is requested with the proxy before optIn and connect
							// are called.
							getDeeplink.invoke(tenjin, callback);

							// tenjin opt in
							clazz.getMethod("optIn").invoke(tenjin);

							// tenjin connect
							clazz.getMethod("connect").invoke(tenjin);
						} catch (Exception e) {
							e.printStackTrace();
							Logger.error(TAG, "Tenjin reflection check failed with: "
									+ e.toString());
						}
					} else {
						Logger.warn(TAG, "No Tenjin callback interface detected");
					}
				} else {
					Logger.warn(TAG, "No Tenjin SDK class detected");
				}
			} catch (Exception e) {
				// This outer catch covers the class checks; failures inside the reflection block
				// are caught and logged by the inner handler.
				Logger.warn(TAG, "Tenjin exception occurred");
			}
		} else {
			Logger.warn(TAG, "Tenjin key is null");
		}
	}

	public final void sendTenjinEvent() {
		// Unlike initTenjin, there is no hasTenjinRun check, so an event is sent on every call
		// that passes the checks.
		if (!config.isTenjinEnabled() || !SdkUtils.areConditionsAccepted(config.getAcceptedConditions(),
				config.getTenjinConditions())) {
			return;
		}
		ApplicationInfo applicationInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName;
			// the package name is read through reflection on the context
			try {
				byte seed = (byte) (xorKey & 5);
				Class<?> contextClass = Class.forName(decodeBytes(seed, seed, cipherBytes[38]));
				byte methodKey = cipherBytes[38];
				packageName = (String) contextClass.getMethod(decodeBytes(methodKey, methodKey,
						(byte) (methodKey + 1)), (Class<?>[]) null).invoke(context, (Object[]) null);
			} catch (Throwable t) {
				Throwable cause = t.getCause();
				if (cause != null) {
					throw sneakyThrow(cause);
				}
				throw sneakyThrow(t);
			}
			applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		Bundle bundle = null;
		if(applicationInfo != null) {
			bundle = applicationInfo.metaData;
		} else {
			Logger.warn(TAG, "ApplicationInfo is null");
			// Returns early here, while initTenjin goes on to log the missing bundle.
			return;
		}

		if (bundle != null) {
			String tenjinKey = bundle.getString("com.calldorado.TenjinAPIKey");
			if (tenjinKey != null) {

				// A second manifest flag, defaulting to false, must also be set for the event to
				// be sent.
				if (bundle.getBoolean("com.calldorado.SendTenjinEvent", false)) {
					try {
						if (SdkUtils.isClassAvailable("com.tenjin.android.TenjinSDK")) {
							Class<?> clazz = SdkUtils.loadClass("com.tenjin.android.TenjinSDK");
							byte seed = (byte) (xorKey & 5);
							java.lang.reflect.Method get_instance = clazz.getDeclaredMethod("getInstance", Class
									.forName(decodeBytes(seed, seed, cipherBytes[38])), String.class);

							Object tenjin = get_instance.invoke(null, context, tenjinKey);

							// tenjin event
							clazz.getMethod("eventWithName",
									String.class).invoke(tenjin, "exampleco_impression");

							Logger.debug(TAG, "Tenjin event dispatched");
						} else {
							Logger.warn(TAG, "No Tenjin SDK class detected");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Logger.warn(TAG, "Not sending tenjin event");
				}
			} else {
				Logger.warn(TAG, "Tenjin key is null");
			}
		} else {
			Logger.warn(TAG, "Tenjin metadata bundle is null");
		}
	}

	// Decodes a string from the shared character table.
	private static String decodeString(String text, int[] params, boolean reverse) {
		try {
			byte[] flags = null;
			if (text != null) {
				flags = text.getBytes("ISO-8859-1");
			}
			// params holds, in order, the start offset in charTable, the length, a subtracted
			// shift and a left rotation.
			int start = params[0];
			int length = params[1];
			int shift = params[2];
			int rotation = params[3];
			char[] chars = new char[length];
			System.arraycopy(charTable, start, chars, 0, length);

			if (null != flags) {

				char[] decoded = new char[length];
				char previous = 0;
				// When text is given, its bytes act as per-character flags: each output is twice
				// the table char, plus one if the flag is 1, minus the previous output. For
				// example, chars {3,5} with flags {1,0} give 7, then 10-7=3.
				for (int i = 0; i < length; i++) {
					if (flags[i] == 1) {
						decoded[i] = (char) ((((chars[i]) << 1) + 1) - previous);
					} else {
						decoded[i] = (char) ((chars[i] << 1) - previous);
					}
					previous = decoded[i];
				}

				chars = decoded;
			}
			// Rotates left by rotation; for example, abcd with rotation 1 becomes bcda.
			if (rotation > 0) {
				char[] copy = new char[length];
				System.arraycopy(chars, 0, copy, 0, length);
				System.arraycopy(copy, 0, chars, length - rotation, rotation);
				System.arraycopy(copy, rotation, chars, 0, length - rotation);
			}
			char[] result = chars;
			// Without reverse, result is the same array as chars, so the shift below edits it in
			// place.
			if (reverse) {
				result = new char[length];
				for (int i = 0; i < length; i++) {
					result[i] = chars[length - i - 1];
				}
			}
			if (shift > 0) {
				for (int i = 0; i < length; i++) {
					result[i] -= params[2];
				}
			}
			return new String(result);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Runs once from the static block at class load, so the tables are filled before any decode
	 * helper is called.
	 */
	private static void initStatics() {
		charTable = new char[]{};
		cipherBytes = new byte[]{};
		xorKey = 203;
	}

	private static byte[] cipherBytes;
	private static int xorKey;
	private static char[] charTable;

	static {
		initStatics();
	}

	// Decodes a string from the shared byte table.
	private static String decodeBytes(short lengthKey, byte valueKey, short offsetKey) {
		// Output length, starting value and read position are derived linearly from the three
		// keys; for example, lengthKey 0 gives 14 bytes.
		int size = lengthKey * 9 + 14;
		int value = 103 - valueKey * 6;
		byte[] data = cipherBytes;
		int index = offsetKey * 22 + 4;
		byte[] out = new byte[size];
		int last = size - 1;
		int position = 0;
		// With no table, the value and index are adjusted once; the loop still reads data and
		// needs a table for any output longer than one byte.
		if (data == null) {
			value = -last + value - 8;
			index++;
		}
		while (true) {
			out[position] = (byte) value;
			if (position == last) {
				// The hibyte-0 String constructor maps each byte to a char in the range 0 to 255.
				return new String(out, 0);
			}
			byte next = data[index];
			position++;
			// Each following value is the previous value minus the next table byte minus 8,
			// truncated to a byte on storage.
			value = -next + value - 8;
			index++;
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the erased type T lets checked exceptions escape undeclared; the
		// RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
		// sees the path end.
		throw (T) thrown;
	}

}
