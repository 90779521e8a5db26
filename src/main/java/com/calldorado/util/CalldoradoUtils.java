/*
 * Collects static helpers for the SDK. Consent and opt-in helpers read and write flags on the
 * app's ClientConfig, so the value that updateConsentState stores is what hasConsent later reads
 * back. Other helpers query the package, activity, connectivity and telephony services. Phone
 * numbers are split using the CountryCodeProvider code table. The class also builds alert dialogs,
 * drawables and bitmaps for views. Apart from ClientConfig and two shared-preference writes, it
 * keeps no state, so the methods can be called in any order.
 */
package com.calldorado.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.service.scrapping.Country;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers of the SDK: consent and opt-in state, dialogs, phone numbers, views and network.
 */
public class CalldoradoUtils {

    /**
     * Receives the button clicks of the dialogs built below, each time with the dialog whose
     * button was pressed.
     */
    public interface DialogCallback {
        void onYesClicked(Dialog dialog);

        void onNoClicked(Dialog dialog);
    }

    // Consent and opt-in

    /** Stores the opt-in answer; the EEA terms follow it when eeaTerms is set. */
    public static void updateConsentState(Context context, boolean accepted, boolean eeaTerms) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        config.setOptInAccepted(accepted);
        // When eeaTerms is false, the stored EEA acceptance is left as it was, even if the opt-in
        // is being withdrawn.
        if (eeaTerms) {
            config.setEeaTermsAccepted(accepted);
        }
    }

    /** The conditions as a comma list such as "eula,privacy,", read back by getAcceptedConditions. */
    public static void saveAcceptedConditions(Context context, String conditions) {
        CalldoradoApplication.getInstance(context).getClientConfig().setAcceptedConditions(conditions);
    }

    /** Ads may be personalised: the user opted in and, in the EEA, accepted the terms. */
    public static boolean hasConsent(Context context) {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        ClientConfig config = app.getClientConfig();
        // Outside EEA mode only the opt-in counts. In EEA mode both flags are needed, so opt-in
        // true with EEA terms false gives false.
        return config.isOptInAccepted() && (!app.isEEAMode() || config.getEeaTermsAccepted());
    }

    /** Opens the system's ad personalisation settings. */
    public static void showConsentScreen(Activity activity) {
        try {
            // Falls back to the general settings screen when no activity handles the ads-privacy
            // action on the device.
            activity.startActivity(new Intent("com.google.android.gms.settings.ADS_PRIVACY"));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    }

    /** After the server took the revocation: wipes the app's data, which also closes the app. */
    public static void handleConsentRevoked(Context context) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
    }

    public static boolean isLocalOptinEnabled(Context context) {
        return CalldoradoApplication.getInstance(context).getClientConfig().isOptinEnabled();
    }

    /** No install referrer, or the store's own (organic) source. */
    public static boolean isDefaultUtmSource(Context context) {
        String referral = CalldoradoApplication.getInstance(context).getClientConfig().getGooglePlayReferral();
        // For example, null gives true, "utm_source=google-play&utm_medium=organic" gives true,
        // and "utm_source=partner" gives false. Because the check is a substring test, any source
        // that starts with "google-play" also counts as default.
        return referral == null || !referral.contains("utm_source=") || referral.contains("utm_source=google-play");
    }

    /** The host turned blocking on with its own screen, so the SDK shows no blocking entry. */
    public static boolean isActiveButNotVisibleBlockingEnabled(Context context) {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        String activity = config.getHostAppBlockActivity();
        // Requires both blocking to be on and a non-empty host activity name; either one alone
        // gives false.
        return config.isBlockingActivated() && activity != null && !activity.isEmpty();
    }

    public static boolean isBlockingDisabled(Context context) {
        return isActiveButNotVisibleBlockingEnabled(context);
    }

    /** The user went to the app's system settings from the SDK; automatic requests stop. */
    public static void markSettingsOpened(Context context) {
        // Written to the default shared preferences, so any code that reads that key sees it
        // across restarts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hasUserTakenActionSettings", true).apply();
    }

    /** The app's manifest asks for this permission, so a request for it can be answered. */
    public static boolean wasPermissionRequested(Context context, String permission) {
        return hasRequestedPermission(context, permission);
    }

    // App and system

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean isTargetingOreoOrLater(Context context) {
        // Compares the app's target SDK, not the device's version, so an app with a lower target
        // on a newer phone gives false.
        return getTargetSdkVersion(context) >= Build.VERSION_CODES.O;
    }

    public static String getAppName(Context context) {
        // The label is a CharSequence, so it is turned into a String here.
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    public static Bitmap getAppIconBitmap(PackageManager packageManager, String packageName) {
        try {
            // An unknown package name gives null instead of throwing.
            return drawableToBitmap(packageManager.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getShareLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permission is declared in the app's manifest. */
    public static boolean hasRequestedPermission(Context context, String permission) {
        try {
            // GET_PERMISSIONS is needed, because without it requestedPermissions is null and the
            // loop below finds nothing.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    // The match is exact and case-sensitive, so a short name such as "CAMERA" does
                    // not match "android.permission.CAMERA".
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isActivityOnTop(Activity activity, String simpleName) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single front task is asked for. Newer Android versions report just the caller's
        // own tasks here.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // The leading dot stops partial matches: "MainActivity" matches "com.x.MainActivity" but
        // not "com.x.OtherMainActivity".
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().endsWith("." + simpleName);
    }

    /** The window type of the SDK's overlays. */
    public static int getOverlayType() {
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static int getOverlayWindowType() {
        return getOverlayType();
    }

    public static int getMaxDateYear() {
        return getOverlayType();
    }

    public static void sendFirebaseEvent(Context context, String event, String key, String value) {
        Bundle bundle = new Bundle();
        // Sends one key-value parameter per event.
        bundle.putString(key, value);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /** The last ad waterfall error, shown on the debug screen. */
    public static void saveWaterfallError(Context context, String error) {
        // Kept in its own preference file, and each call overwrites the previous error.
        context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit()
                .putString("INVESTIGATION_KEY_WATERFALL_ERROR", error).apply();
    }

    // Network

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Returns false with no active network, as well as when a network exists but is not yet
        // connected.
        return info != null && info.isConnected();
    }

    public static NetworkInfo.State getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // With no active network this reports UNKNOWN rather than DISCONNECTED.
        return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
    }

    public static NetworkInfo.DetailedState getNetworkDetailedState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // With no active network this reports IDLE.
        return info == null ? NetworkInfo.DetailedState.IDLE : info.getDetailedState();
    }

    public static String getActiveNetworkInfoString(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Gives text such as "MOBILE LTE". Wi-Fi usually has an empty subtype, which leaves a
        // trailing space.
        return info == null ? "none" : info.getTypeName() + " " + info.getSubtypeName();
    }

    /** In Kbps, 0 when unknown. */
    public static int getLinkDownstreamBandwidth(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork exists only from Android M, so older devices always report 0.
        if (cm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps == null ? 0 : caps.getLinkDownstreamBandwidthKbps();
    }

    // Phone numbers

    /** Calling code for a lower-case ISO country, e.g. "dk" gives "45"; "" when unknown. */
    public static String getCountryCallingCode(String isoCountry) {
        // Lower-cases with Locale.US so that "DK" works on any device locale, including ones with
        // special casing rules.
        Integer code = isoCountry == null ? null : CountryCodeProvider.CODES.get(isoCountry.toLowerCase(Locale.US));
        return code == null ? "" : String.valueOf(code);
    }

    /**
     * Splits a number into {national number, calling code}. A number that starts with + or 00 gets
     * its own code (the longest that matches); any other gets the device's country code.
     */
    public static String[] cleanNumber(Context context, String number) {
        String[] result = new String[]{"", ""};
        if (number == null) {
            return result;
        }
        // A leading "+" is checked before non-digits are removed, because stripping would drop it.
        boolean international = number.trim().startsWith("+");
        String digits = number.replaceAll("[^0-9]", "");
        // Handles the "00" prefix form. For example, "0045 1234" becomes international with digits
        // "451234".
        if (!international && digits.startsWith("00")) {
            international = true;
            digits = digits.substring(2);
        }
        if (international) {
            String best = "";
            // Picks the longest table code that prefixes the digits. If both 4 and 45 were in the
            // table, "451234" would use 45 and leave "1234". If no code matches, best stays "", so
            // the national part is every digit and the code is "".
            for (Integer code : CountryCodeProvider.CODES.values()) {
                String c = String.valueOf(code);
                if (digits.startsWith(c) && c.length() > best.length()) {
                    best = c;
                }
            }
            result[0] = digits.substring(best.length());
            result[1] = best;
        } else {
            result[0] = digits;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Uses the network's country first, then the device locale when there is no SIM or
            // network, so a local number can get a different code when roaming.
            String iso = tm != null ? tm.getNetworkCountryIso() : null;
            if (iso == null || iso.isEmpty()) {
                iso = Locale.getDefault().getCountry();
            }
            result[1] = getCountryCallingCode(iso);
        }
        return result;
    }

    /** Every country with its calling code, sorted by name. */
    public static List<Country> getAllCountries2() {
        List<Country> countries = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : CountryCodeProvider.CODES.entrySet()) {
            Country country = new Country();
            country.countryCode = entry.getKey();
            // Country names come from the device language, so the sorted order changes with the
            // locale.
            country.countryName = new Locale("", entry.getKey()).getDisplayCountry();
            country.extraInfo = String.valueOf(entry.getValue());
            countries.add(country);
        }
        Collections.sort(countries);
        return countries;
    }

    public static boolean isNumeric(String s) {
        // Accepts an optional leading minus followed by digits only. Null, "", "+45" and "1.5" all
        // give false.
        return s != null && s.matches("-?\\d+");
    }

    // Dialogs

    public static void showConfirmDialog(Activity activity, String title, String message, String yes, String no, final DialogCallback callback) {
        // Reuses the one-button dialog and adds the negative button before showing it, so both
        // callbacks receive the same dialog object.
        final AlertDialog dialog = (AlertDialog) createOptinDialog(activity, title, message, yes, callback);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callback.onNoClicked(dialog);
            }
        });
        dialog.show();
    }

    /** A dialog with one button; the caller shows it. */
    public static Dialog createOptinDialog(Activity activity, String title, String message, String yes, final DialogCallback callback) {
        // The one-element array lets the click listener, created before create() returns, refer to
        // the finished dialog.
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog is not shown here; the caller shows it.
                        callback.onYesClicked(dialog[0]);
                    }
                }).create();
        return dialog[0];
    }

    // Views

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel. For example, 3dp at density 1.5 is 4.5, which becomes 5px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPixels(Context context, int dp) {
        return dpToPx(dp, context);
    }

    public static int generateViewId(View view) {
        // Generated ids do not clash with ids from resources, and the id is also set on the view.
        int id = View.generateViewId();
        view.setId(id);
        return id;
    }

    public static void setUniqueId(View view) {
        generateViewId(view);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the system dimension by name and returns 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int adjustAlpha(int color, float factor) {
        // Only alpha is scaled. For example, factor 0.5 on a fully opaque color gives alpha 128
        // (127.5 rounded), with red, green and blue unchanged.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The colour a touched control shows: a little darker. */
    public static int getPressedColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value (brightness) to 80% while keeping hue, saturation and the original
        // alpha. For example, pure white becomes a light grey.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static Drawable createColorStateDrawable(int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added first, because StateListDrawable uses the first matching
        // entry and the empty set below matches any state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }

    public static Drawable createColorStateDrawableFromHex(String pressedColor, String normalColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // one without "#".
        return createColorStateDrawable(Color.parseColor(pressedColor), Color.parseColor(normalColor));
    }

    public static Drawable createSelectorDrawable(String normalColor, int pressedColor) {
        return createColorStateDrawable(pressedColor, Color.parseColor(normalColor));
    }

    public static GradientDrawable createRoundedGradient(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The corner radius is fixed at 4dp, converted to pixels for the given context.
        drawable.setCornerRadius(dpToPx(4, context));
        return drawable;
    }

    public static Drawable createRippleDrawable(Context context, View view, int color, boolean borderless) {
        // A bordered ripple keeps the view's current background as content and uses a white mask
        // to clip the ripple to the view's bounds. A borderless ripple has neither, so it draws
        // outside the view.
        Drawable content = borderless ? null : view.getBackground();
        return new RippleDrawable(ColorStateList.valueOf(color), content, borderless ? null : new ColorDrawable(Color.WHITE));
    }

    public static void setRippleBackground(Context context, View view, boolean borderless) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(borderless ? android.R.attr.selectableItemBackgroundBorderless
                : android.R.attr.selectableItemBackground, value, true);
        // A theme without the attribute leaves resourceId at 0, and the background is then left
        // unchanged.
        if (value.resourceId != 0) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    public static void setSelectableBackground(Context context, View view) {
        setRippleBackground(context, view, false);
    }

    public static void setRoundedBackground(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is given in dp and converted with the view's own context.
        drawable.setCornerRadius(dpToPx(radius, view.getContext()));
        view.setBackground(drawable);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setViewBackground(View view, GradientDrawable drawable) {
        view.setBackground(drawable);
    }

    /** Makes the text size smaller until the text fits the view's width. */
    public static void shrinkTextToWidth(TextView view) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        // Before layout the width is 0, so nothing happens. Callers must run this after the view
        // is measured.
        if (width <= 0) {
            return;
        }
        float size = view.getTextSize();
        // Shrinks by 1px per step down to a floor of 8px, so very long text may still overflow.
        // setTextSize updates the paint, so each measurement uses the new size.
        while (size > 8 && view.getPaint().measureText(view.getText().toString()) > width) {
            size -= 1;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** The host's custom view, taken out of any earlier parent so it can be added again. */
    public static View getCustomView(CalldoradoCustomView customView) {
        View view = customView.getRootView();
        // A view can have only one parent, and adding one that is still attached throws
        // IllegalStateException.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** Draws a view (e.g. an icon glyph) at its measured size. */
    public static Bitmap getViewBitmap(View view) {
        // The view is measured with no limits so it reports its natural size, then laid out at
        // that size before drawing.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Clamps to at least 1, because Bitmap.createBitmap throws for zero width or height.
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Drawable getViewDrawable(Context context, View view) {
        return new BitmapDrawable(context.getResources(), getViewBitmap(view));
    }

    public static Drawable svgToDrawable(Context context, View view) {
        return getViewDrawable(context, view);
    }

    public static Bitmap decodeSampledBitmap(byte[] bytes) {
        // Null input gives null, and decodeByteArray also returns null for data it cannot decode.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable already holds a bitmap, so it is returned without redrawing.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so the size is clamped to 1 to keep
        // createBitmap valid.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
