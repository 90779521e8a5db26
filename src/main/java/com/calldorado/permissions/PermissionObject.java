/*
 * Models one runtime permission with its localized label and its granted and denied texts, and
 * checks and requests permissions. createPermissionObjects builds one object per permission name
 * from AppStrings and takes each grant state once, at creation; markGranted can update it later.
 * The overlay settings action is a special case: it is checked with canDrawOverlays and requested
 * through its settings screen for a result. Other names go through PermissionChecker and
 * ActivityCompat. When the PermissionChecker class cannot be loaded, checkGranted decides from the
 * app's target SDK instead.
 */
package com.calldorado.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import app.callerid.AppStrings;

import com.calldorado.android.Logger;
import com.calldorado.util.PermissionUtil;

import java.io.Serializable;
import java.util.ArrayList;

public final class PermissionObject implements Serializable {
    /**
     * Replaced by a new list on each createPermissionObjects call.
     */
    private ArrayList<PermissionObject> permissionObjects;
    private String permission;
    private String label;
    private String grantedText;
    private String deniedText;
    /**
     * Captured in the constructor; later grants show up only through markGranted.
     */
    private boolean granted;
    /**
     * Its low three bits give one decodeString argument in checkGranted.
     */
    private static int decodeKey = 113;
    /**
     * Table read by decodeString; entry 38 also supplies arguments to it.
     */
    private static final byte[] encodedBytes = new byte[]{28, 18, -41, -44, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};

    public PermissionObject() {
    }

    private PermissionObject(String str, String str2, String str3, String str4, Context context) {
        this.permission = str;
        this.label = str2;
        this.grantedText = str3;
        this.deniedText = str4;
        this.granted = isPermissionGranted(context.getApplicationContext(), str);
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getText(boolean z) {
        // true selects the granted text, false the denied text.
        return z ? this.grantedText : this.deniedText;
    }

    public final boolean isGranted() {
        return this.granted;
    }

    public final String getPermission() {
        return this.permission;
    }

    public final void markGranted() {
        this.granted = true;
    }

    /**
     * Returns a new list of the names not currently granted, in input order and keeping
     * duplicates. A null input gives an empty list.
     */
    public static ArrayList<String> getUngrantedPermissions(Context context, ArrayList<String> arrayList) {
        ArrayList<String> arrayList2 = new ArrayList<>();
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (!isPermissionGranted(context, arrayList.get(i))) {
                    Logger.e("PermissionObject", "permission is not granted: " + arrayList.get(i));
                    arrayList2.add(arrayList.get(i));
                }
            }
        }
        return arrayList2;
    }

    public final ArrayList<PermissionObject> createPermissionObjects(Context context, ArrayList<String> arrayList) {
        // A null input returns null here, unlike getUngrantedPermissions.
        if (arrayList == null) {
            return null;
        }
        this.permissionObjects = new ArrayList<>();
        new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            // Three AppStrings lookups keyed by the permission name supply the label and both
            // texts.
            PermissionObject permissionObject = new PermissionObject(arrayList.get(i), AppStrings.getInstance(context).getPermissionLabel(arrayList.get(i)), AppStrings.getInstance(context).getPermissionGrantedText(arrayList.get(i)), AppStrings.getInstance(context).getPermissionDeniedText(arrayList.get(i)), context);
            this.permissionObjects.add(permissionObject);
        }
        return this.permissionObjects;
    }

    public static boolean isPermissionGranted(Context context, String str) {
        boolean z = true;
        // Below API 23 permissions are granted at install, so every name reports true.
        if (Build.VERSION.SDK_INT >= 23) {
            // Starts as -1; the hash match is confirmed with equals, and only the overlay action
            // string maps to case 0.
            char c = 65535;
            switch (str.hashCode()) {
                case 604372044:
                    if (str.equals("android.settings.action.MANAGE_OVERLAY_PERMISSION")) {
                        c = 0;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    if (Build.VERSION.SDK_INT >= 23 && !PermissionUtil.canDrawOverlays(context)) {
                        z = false;
                    }
                    break;
                default:
                    // Every name other than the overlay action is checked through checkGranted.
                    z = checkGranted(context, str);
                    break;
            }
        }
        return z;
    }

    private static boolean checkGranted(Context context, String str) {
        try {
            int checkSelfPermission;
            try {
                checkSelfPermission = PermissionChecker.checkSelfPermission(context, str);
            } catch (NoClassDefFoundError e) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    String value;
                    try {
                        byte b = encodedBytes[38];
                        byte b2 = encodedBytes[38];
                        // The class and method names are built by decodeString. The method is
                        // invoked on the context with no arguments, and its String result is used
                        // as the package name below.
                        Class cls = Class.forName(decodeString(b, (byte) (b2 + 1), (byte) b2));
                        byte b3 = (byte) (decodeKey & 7);
                        byte b4 = encodedBytes[38];
                        byte b5 = (byte) (b4 + 1);
                        value = (String) cls.getMethod(decodeString(b3, b4, b5), new Class[0]).invoke(context, new Object[0]);
                    } catch (Throwable th) {
                        // Reflection wraps failures, so the cause, when there is one, is rethrown
                        // instead; the outer catch passes it through sneakyThrow.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    if (packageManager.getPackageInfo(value, 0).applicationInfo.targetSdkVersion < 23) {
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e2) {
                    Logger.e("PermissionObject", "NameNotFoundException: " + e2.getMessage());
                    return false;
                }
                Logger.e("PermissionObject", "NoClassDefFoundError when looking for androidx.core.content.PermissionChecker -a bad version of v4 may be used");
                return false;
            }
            // 0 is PERMISSION_GRANTED; any other result counts as denied.
            if (checkSelfPermission == 0) {
                Logger.d("PermissionObject", "GRANTED " + String.valueOf(str));
                return true;
            }
            Logger.w("PermissionObject", "DENIED " + String.valueOf(str));
            return false;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The overlay action opens its settings screen with request code i, and only on API 23+ when
     * overlays are not yet allowed; otherwise it returns without asking. Other names go to
     * ActivityCompat with the same code.
     */
    public static void requestPermission(Activity activity, String str, int i) {
        char c = 65535;
        switch (str.hashCode()) {
            case 604372044:
                if (str.equals("android.settings.action.MANAGE_OVERLAY_PERMISSION")) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                if (Build.VERSION.SDK_INT >= 23 && !PermissionUtil.canDrawOverlays(activity)) {
                    activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())), i);
                    return;
                }
                return;
        }
        ActivityCompat.requestPermissions((Activity) activity, new String[]{str}, i);
    }

    // Decodes an obfuscated string from the encoded byte table.
    private static String decodeString(byte b, byte b2, byte b3) {
        byte[] table = PermissionObject.encodedBytes;
        // The output length, start index and first byte value are each linear in one of the three
        // arguments.
        int length = b2 * 9 + 14;
        int index = b3 * 22 + 4;
        int value = b * 6 + 97;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            pos = 0;
            index++;
            value = -value + last - 8;
        } else {
            pos = 0;
        }
        // Writes the current value, then derives the next one as value minus the next table byte
        // minus 8, until all length bytes are filled.
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The two-argument String constructor uses 0 as the high byte, so each byte
                // becomes one char.
                return new String(out, 0);
            }
            byte next = table[index];
            pos++;
            index++;
            value = -next + value - 8;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown undeclared; the RuntimeException return
     * type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
