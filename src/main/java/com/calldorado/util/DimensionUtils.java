package com.calldorado.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.permissions.CalldoradoPermissionHandler;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Opt-in, EULA and WIC-mode decisions, and a few view helpers of the caller-ID screens.
 */
public class DimensionUtils {
    private static final String TAG = "DimensionUtils";

    public enum AnalyticsTarget {firebase}

    public static void sendAnalyticsEvent(Context context, String event, AnalyticsTarget target, String label) {
        if (target == AnalyticsTarget.firebase) {
            CalldoradoUtils.sendFirebaseEvent(context, event, "label", label);
        }
    }

    // Opt-in and EULA

    /** The opt-in shows the EULA to everyone but campaign users. */
    public static boolean isEulaEnabled(Context context) {
        return !CalldoradoApplication.getInstance(context).isCampaignUser();
    }

    /**
     * Records the user's answer on the opt-in page; eea marks the EEA page, whose terms follow
     * the answer too. Accepting also accepts the EULA and privacy conditions.
     */
    public static void setEulaAccepted(Context context, boolean accepted, boolean eea, String from) {
        Logger.d(TAG, "setEulaAccepted " + accepted + " eea=" + eea + " from " + from);
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        CalldoradoUtils.updateConsentState(context, accepted, eea);
        if (accepted) {
            CalldoradoUtils.saveAcceptedConditions(context, "eula,privacy,");
        }
        config.setOptInHasBeenShown(true);
    }

    public static boolean isConsentGiven(Context context) {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        return app.isEeaOptin() ? app.getClientConfig().getEeaTermsAccepted() : app.getClientConfig().isOptInAccepted();
    }

    public static boolean shouldRequestOverlay(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.canDrawOverlays(context);
    }

    public static boolean isCallLogSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && CalldoradoUtils.hasRequestedPermission(context, Manifest.permission.READ_CALL_LOG);
    }

    /** The permissions the page left switched on, as a comma list. */
    public static void saveEnabledPermissions(Context context, String permissions) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("optinEnabledPermissions", permissions).apply();
    }

    /** Asks, through the permission screen, for the core permissions that are still missing. */
    public static void requestMissingPermissions(Context context, String from) {
        Activity activity = CalldoradoPermissionHandler.getActivityContext();
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION}) {
            if (CalldoradoUtils.hasRequestedPermission(context, permission) && !PermissionUtil.isPermissionGranted(context, permission)) {
                missing.add(permission);
            }
        }
        Logger.d(TAG, "requestMissingPermissions from " + from + ": " + missing);
        if (activity != null && !missing.isEmpty()) {
            CalldoradoPermissionHandler.startPermissionCheck(activity, null, missing, true, false, missing);
        }
    }

    /** The settings screen that opened the opt-in shows the new state. */
    public static void onOptinFromSettings(Context context) {
        final Activity activity = CalldoradoPermissionHandler.getActivityContext();
        if (activity instanceof SettingsActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((SettingsActivity) activity).refreshCheckBoxes();
                }
            });
        }
    }

    public static void onContactsPermissionGranted(Context context) {
        onOptinFromSettings(context);
    }

    // WIC

    /** The WIC is drawn over other apps when that is allowed. */
    public static boolean useOverlayWic(Context context) {
        return PermissionUtil.canDrawOverlays(context);
    }

    /** Otherwise it is shown as an activity. */
    public static boolean useActivityWic(Context context) {
        return !useOverlayWic(context);
    }

    /** Dialogs of an activity WIC run in their own activity. */
    public static boolean shouldStartDialogActivity(Context context) {
        return useActivityWic(context);
    }

    /** Notes the time of a step for the debug screen, under key in "investigation_prefs". */
    public static void logInvestigation(Context context, String key) {
        context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis()).apply();
    }

    public static String getCountryName(Context context, String isoCountry) {
        String name = new Locale("", isoCountry).getDisplayCountry();
        return name.isEmpty() || name.equalsIgnoreCase(isoCountry) ? null : name;
    }

    /** A filled circle of the given diameter behind the view. */
    public static void setCircleBackground(View view, int color, int diameter) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(diameter, diameter);
        view.setBackground(drawable);
    }
}
