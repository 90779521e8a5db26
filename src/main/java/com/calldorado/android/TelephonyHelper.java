/*
 * Wraps the phone's internal telephony service object, obtained through reflection, so that
 * callers can end the current call. getInstance gets TelephonyManager, calls its non-public
 * getITelephony method and caches the returned object in a static singleton on the first
 * successful call, so later calls ignore their context. endCall and invokeMethod2 look up a named
 * no-argument method declared on that object's class and invoke it reflectively.
 */
package com.calldorado.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TelephonyHelper {

    /**
     * Assigned only after every reflective step succeeds, so if getInstance throws it stays null
     * and the next call tries again.
     */
    private static TelephonyHelper      instance  = null;
    private       Object                telephony = null;

    private TelephonyHelper(Object service) {telephony = service;}

    public static TelephonyHelper getInstance(Context context) throws SecurityException,
                                                                      NoSuchMethodException,
                                                                      IllegalArgumentException,
                                                                      IllegalAccessException,
                                                                      InvocationTargetException {

        if (instance == null) {
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method           getITelephonyMethod =
                    TelephonyManager.class.getDeclaredMethod("getITelephony");
            // getITelephony is not public, so without this the invoke below throws
            // IllegalAccessException.
            getITelephonyMethod.setAccessible(true);
            Object telephony = getITelephonyMethod.invoke(telephonyService);
            instance = new TelephonyHelper(telephony);
        }
        return instance;
    }

    /**
     * Returns whatever the named no-argument method returns, or null when it returns nothing or
     * when any of the caught reflection exceptions is logged instead of thrown.
     */
    private Object invokeMethod2(String paramString) {
        Object localObject = null;

        try {
            Logger.debug("Telephony", "invokeMethod()    paramString = " + String.valueOf(paramString));
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones, so a name that exists only on a superclass gives
            // NoSuchMethodException.
            Method m = telephony.getClass().getDeclaredMethod (paramString);
            m.setAccessible (true);
            localObject = m.invoke (telephony);

        }
        catch (SecurityException localSecurityException) {
            Logger.debug ("Telephony", "SecurityExcpetion    errorCode = " + String.valueOf(localSecurityException));

        }
        catch (NoSuchMethodException localNoSuchMethodException) {
            Logger.debug ("Telephony", "NoSuchMethodExcpetion    errorCode = " + String.valueOf(localNoSuchMethodException));

        }
        catch (IllegalArgumentException localIllegalArgumentException) {
            Logger.debug ("Telephony", "IllegalArgumentExcpetion    errorCode = " + String.valueOf(localIllegalArgumentException));
        }
        catch (IllegalAccessException localIllegalAccessException) {
            Logger.debug ("Telephony", "IllegalAccessExcpetion    errorCode = " + String.valueOf(localIllegalAccessException));
        }
        catch (InvocationTargetException localInvocationTargetException) {
            Logger.debug ("Telephony", "InvocationTargetExcpetion    errorCode = " + String.valueOf(localInvocationTargetException));
        }
        return localObject;
    }

    /**
     * Ends a call
     */
    public final void endCall() throws SecurityException, NoSuchMethodException,
                                        IllegalArgumentException, IllegalAccessException,
                                        InvocationTargetException {
        // Unlike invokeMethod2, this passes every reflection failure to the caller, so the caller
        // must handle a missing or inaccessible method.
        Logger.debug("Telephony", "endCall()");
        Method m = telephony.getClass().getDeclaredMethod ("endCall");
        m.setAccessible (true);
        m.invoke (telephony);
    }
}
