/*
 * Handles the banner-state broadcast as one link in a chain of intent handlers. When the action
 * matches and the link is enabled, it reads a boolean extra and, if both the package name found by
 * reflection and the intent's target package pass PackageChecker.isCia, stores that value through
 * the client config held by repository_. Other intents, and every intent while disabled, go to
 * nextLink when one is set. The reflective lookups build their class and method names with
 * decodeString from keyTable, which the static initializer fills before any instance exists, and
 * every throwable inside handleIntent leaves through rethrow.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import app.callerid.PackageChecker;

import com.calldorado.android.Logger;

public class BannerStateHandler extends ChainLink {

    private static int keyMarker;
    /**
     * Byte table indexed by the reflective lookups and read by decodeString; assigned only by
     * initKeys during class initialization.
     */
    private static byte[] keyTable;
    private static final String TAG;

    static {
        // initKeys runs first so keyTable is set before TAG and before any handleIntent call
        // indexes it.
        initKeys();
        TAG = BannerStateHandler.class.getSimpleName();
    }

    public BannerStateHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        try {
            // A null action makes equals throw, and that throwable leaves through rethrow; enabled
            // gates only this handler, so a disabled link forwards the intent instead.
            if (intent.getAction().equals("com.calldorado.android.intent.BANNERSTATE") && enabled) {
                Logger.debug(TAG, " processing intent ...");
                currentIntent = intent;
                // A broadcast without the bannerState extra stores true if the package check below
                // passes.
                boolean bannerState = currentIntent.getBooleanExtra("bannerState", true);
                String str = TAG;
                StringBuilder stringBuilder = new StringBuilder("Current packagename = ");
                Context applicationContext = context.getApplicationContext();
                String packageName;
                // Looks up the own package name through reflection
                try {
                    byte classKey = (byte) (keyTable[8] - 1);
                    Class<?> contextClass = Class.forName(decodeString(classKey, classKey, classKey));
                    byte methodKey = keyTable[38];
                    packageName = (String) contextClass.getMethod(decodeString(methodKey, methodKey, methodKey), new Class[0]).invoke(applicationContext, new Object[0]);
                } catch (Throwable th) {
                    // Reflection wraps a failure of the invoked method in
                    // InvocationTargetException, so the cause is rethrown when present; a failure
                    // without a cause, such as a missing class, is rethrown unchanged.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                Logger.debug(str, stringBuilder.append(packageName).append(" : Sending packagename = ").append(currentIntent.getPackage()).toString());
                // The lookup is repeated instead of reusing packageName; only this second result
                // feeds the isCia check.
                Context applicationContext2 = context.getApplicationContext();
                String ownPackageName;
                try {
                    byte classKey = (byte) (keyTable[8] - 1);
                    Class<?> contextClass = Class.forName(decodeString(classKey, classKey, classKey));
                    byte methodKey = keyTable[38];
                    ownPackageName = (String) contextClass.getMethod(decodeString(methodKey, methodKey, methodKey), new Class[0]).invoke(applicationContext2, new Object[0]);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // Both the name from the reflective lookup and the intent's explicit target
                // package must pass isCia; getPackage() is handed over as it is, even when the
                // intent names no package.
                if (PackageChecker.isCia(ownPackageName) && PackageChecker.isCia(currentIntent.getPackage())) {
                    Logger.debug(TAG, "from an cia application and in the CIA/KA App");
                    repository_.getClientConfig().setBannerState(bannerState);
                }
            } else if (nextLink != null) {
                nextLink.handleIntent(intent);
            }
        } catch (Throwable undeclared) {
            // Checked throwables from reflection can't be declared by handleIntent, so rethrow
            // throws them unchanged while the compiler sees a thrown RuntimeException.
            throw rethrow(undeclared);
        }
    }

    private static void initKeys() {
        keyTable = new byte[]{};
        keyMarker = 180;
    }

    // Builds a string from running sums over the key table
    private static String decodeString(byte lengthKey, short offsetKey, short startKey) {
        byte[] bArr = keyTable;
        // The output length is lengthKey*9+14, reading starts at table index 26-offsetKey*22 and
        // the first byte is 103-startKey*6; each later byte adds the next table byte to the
        // previous value minus 8. With all three keys equal to 1 that gives 23 bytes, reading from
        // index 4, starting at 97.
        int length = lengthKey * 9 + 14;
        int offset = 26 - offsetKey * 22;
        int value = 103 - startKey * 6;
        byte[] out = new byte[length];
        int index;
        int position;
        if (bArr == null) {
            index = 0;
            position = offset;
            position++;
            value = offset + length - 8;
        } else {
            index = 0;
            position = offset;
        }
        while (true) {
            out[index] = (byte) value;
            if (++index == length) {
                // The high-byte constructor uses 0 as the upper byte of each char, so every byte
                // maps to a char from 0 to 255.
                return new String(out, 0);
            }
            byte next = bArr[position];
            position++;
            value = next + value - 8;
        }
    }

    // Throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is and the method
        // never returns normally.
        throw (T) thrown;
    }
}
