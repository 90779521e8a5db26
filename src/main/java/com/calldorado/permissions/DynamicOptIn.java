/*
 * Hosts a local HTML opt-in page in a WebView and runs the consent and runtime-permission flow
 * around it. A bridge object built from this activity is exposed to the page's JavaScript as
 * "Android". The public methods request permissions, record the EULA result, send stats and close
 * the opt-in. onCreate loads the page and, when progress first reaches 100, hides the loading view
 * and broadcasts the shown stats. Permission results under request code 2800 become a status of 0,
 * 1 or 2, which is stored per index in default preferences, pushed back to the page through
 * permissionCallback and reported as stats. One-time stats are gated by boolean flags in the
 * "conversion_prefs" file, and markOptinEventSent sets those flags when the user leaves by back or
 * through finishOptin.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.CalldoradoLogger;
import com.calldorado.util.CalldoradoUtils;
import com.calldorado.util.DimensionUtils;
import com.calldorado.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding the WebView, the loading views and per-instance tracking flags. webView is
 * package-visible so the dialog runnables in this package can evaluate JavaScript on it.
 */
public class DynamicOptIn extends Activity {

    private static final String TAG = "DynamicOptIn";
    WebView webView;
    private ClientConfig clientConfig;
    /**
     * Ordinal of the OptinSource this activity was started for, read from the "origin" extra.
     * onEulaResult maps it to a source sub-action stat.
     */
    private int origin;
    private LinearLayout loadingLayout;
    private LinearLayout tryAgainLayout;
    /**
     * Set the first time the page reports 100 percent, so the loaded-page work and its stats run
     * once per activity instance even if progress reaches 100 again.
     */
    private boolean pageLoaded = false;
    private TextView progressText;
    /**
     * Back presses within backBlockDelay milliseconds of lastBackTime are ignored. For example,
     * lastBackTime 1000 and delay 500 block a press at 1400 (difference 400) but not one at 1500
     * (500 is not below 500). With both at 0 the difference is the current time, so no press is
     * blocked.
     */
    private int backBlockDelay = 0;
    private long lastBackTime = 0;
    private String optinUrl;
    /**
     * True while the EULA page counts as on screen, which makes onPause and onResume send away and
     * shown stats. It is cleared when a permission request starts, when the EULA result arrives,
     * by arePermissionsHandled and on destroy.
     */
    private boolean eulaShown;
    /**
     * Records which permission dialog was opened last; trackPermissionState leaves at most one of
     * these three true.
     */
    private boolean phonePermissionTracked;
    private boolean contactsPermissionTracked;
    private boolean locationPermissionTracked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
            // Paired with getTimingStartTime to log how many milliseconds after the timing start
            // the activity was created.
            clientConfig.setOptinCreatedTime(System.currentTimeMillis());

            CalldoradoLogger.debug("timing", "optin create activity " + (clientConfig
                    .getOptinCreatedTime() - clientConfig.getTimingStartTime()));


            // Without an intent, origin keeps its field default of 0 and no "from" value is
            // logged.
            if (getIntent() != null) {
                origin = getIntent().getIntExtra("origin", Calldorado.OptinSource.APP_OPEN.ordinal());
                CalldoradoLogger.debug(TAG, "Started from " + getIntent().getStringExtra("from"));
            }


            optinUrl = "file:///android_asset/optin16-cdo50/index.html";
            if (CalldoradoApplication.getInstance(this).isEeaOptin()) {
                // EEA mode swaps only the file name, so index_eea.html loads from the same asset
                // folder.
                optinUrl = optinUrl.replace("index.html", "index_eea.html");
            }
            CalldoradoLogger.debug(TAG, "cdoUrl = " + optinUrl);

            FrameLayout layout = (FrameLayout) View.inflate(this,
                    R.layout.cdo_activity_dynamic_optin, null);

            if (Calldorado.isEEAMode(this)) {
                layout.setBackgroundColor(Color.WHITE);
            } else {
                layout.setBackgroundColor(Color.parseColor("#e3dcd8"));
            }

            loadingLayout = (LinearLayout) layout.findViewById(R.id
                    .activity_dynamic_optin_loading_ll);
            tryAgainLayout = (LinearLayout) layout.findViewById(R.id
                    .activity_dynamic_optin_tryagain_ll);
            progressText = (TextView) layout.findViewById(R.id.spinner_progress_tv);

            webView = (WebView) layout.findViewById(R.id.activity_dynamic_optin_wv);

            webView.loadUrl(optinUrl);
            // Color 0 is fully transparent ARGB, so the layout's background color set above shows
            // through the page.
            webView.setBackgroundColor(0);

            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            // LOAD_DEFAULT uses cached content while it is valid and the network otherwise.
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.getSettings().setJavaScriptEnabled(true);
            // Makes the bridge callable from page JavaScript under the global name "Android"; this
            // works only because JavaScript is enabled on the line above.
            webView.addJavascriptInterface(new OptinJsBridge(this), "Android");

            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // pageLoaded limits this block to the first time progress reaches 100 in this
                    // activity; later updates only refresh the percentage text.
                    if (progress == 100 && !pageLoaded) {
                        tryAgainLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);

                        pageLoaded = true;
                        // Marks the opt-in as visible in the shared ClientConfig; onStop clears
                        // it.
                        clientConfig.setOptinVisible(true);

                        clientConfig.setOptinLoadedTime(System.currentTimeMillis());

                        CalldoradoLogger.debug("timing", "web page loaded " + (clientConfig
                                .getOptinLoadedTime() - clientConfig.getTimingStartTime()));

                        //First time optin shown
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "conversion_prefs", 0);

                        // Sent once, and only for a new user: the flag is committed right after
                        // the broadcast, so later loads skip it.
                        if (!sharedPreferences
                                .getBoolean("firstTimeOptinShownSent", false)
                                && clientConfig.isNewUser()) {
                            StatsReceiver.broadcastStats(DynamicOptIn.this,
                                    "first_optin_shown", null);
                            sharedPreferences.edit()
                                    .putBoolean("firstTimeOptinShownSent", true)
                                    .commit();
                        }

                        StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_shown", null);

                        // Unlike the block above, this block does not set its flag;
                        // firstTimeOptinEventAlreadySent is written by markOptinEventSent on back
                        // or finish.
                        if (!sharedPreferences.getBoolean("firstTimeOptinEventAlreadySent",
                                false)
                                && clientConfig.isNewUser()) {
                            StatsReceiver.broadcastStats(DynamicOptIn.this,
                                    "first_optin_web_shown", null);
                        }

                        // Campaign stats go out only when DimensionUtils reports the EULA
                        // disabled. The first-time campaign stat is gated by the flag that
                        // markOptinEventSent writes in the same case.
                        if (!DimensionUtils.isEulaEnabled(DynamicOptIn.this)) {
                            StatsReceiver.broadcastStats(DynamicOptIn.this,
                                    "optin_shown_campaign", null);

                            if (!sharedPreferences.getBoolean("firstTimeOptinWithoutEula",
                                    false)
                                    && clientConfig.isNewUser()){
                                StatsReceiver.broadcastStats(DynamicOptIn.this,
                                        "first_optin_shown_campaign", null);
                            }
                        }

                        // From here on, pause and resume report EULA away and shown until a
                        // permission request or the EULA result clears the flag.
                        eulaShown = true;
                        StatsReceiver.broadcastStats(DynamicOptIn.this,
                                "optin_web_eula_shown", null);
                    }
                    // Runs on every progress update, including the ones after the first 100.
                    progressText.setText(progress + "%");
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    // A load failure is shown as a long toast with the WebView error code and
                    // description.
                    Toast.makeText(DynamicOptIn.this
                            , "Webview errorcode=" + errorCode + ", error message=" + description
                            , Toast.LENGTH_LONG).show();
                }
            });
            // The loading view stays visible until the page first reports 100 percent.
            loadingLayout.setVisibility(View.VISIBLE);

            setContentView(layout);
        } catch (Exception e) {
            e.printStackTrace();
            // Empty arrays report no permission results at all.
            CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);

            finish();
        }
    }

    @Override
    protected void onPause() {
        CalldoradoLogger.debug(TAG, "onPause ()");

        SharedPreferences sharedPreferences = getSharedPreferences(
                "conversion_prefs", 0);
        sharedPreferences
                .edit()
                .putBoolean("firstTimeEulaAccepted", true)
                .commit();

        if (eulaShown) {
            StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_eula_away", null);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalldoradoLogger.debug(TAG, "onResume ()");

        if (eulaShown) {
            StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_eula_shown", null);
        }
    }

    @Override
    protected void onStop() {
        clientConfig.setOptinVisible(false);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        markOptinEventSent();
        long difference = System.currentTimeMillis() - lastBackTime;
        if (difference < backBlockDelay) {

            CalldoradoLogger.debug(TAG, "Back blocked!");

            return;
        }

        // The third argument is true for the EEA opt-in and false otherwise, and the log tag
        // differs between the two calls.
        if (!isConsentGiven()) {
            if (CalldoradoApplication.getInstance(this).isEeaOptin()) {
                DimensionUtils.setEulaAccepted(DynamicOptIn.this, false,
                        true, TAG);

            } else {
                DimensionUtils.setEulaAccepted(DynamicOptIn.this
                        , false, false, TAG + " 2");
            }
        }
        StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_click_back", null);

        CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);

        requestPermissionsIfNeeded();

        super.onBackPressed();
    }

    /**
     * Non-null arrays go straight to CalldoradoPermissionHandler. If either array is null, the
     * method builds its own list: phone state, contacts and coarse location, plus the overlay
     * action when DimensionUtils asks for it, plus call log on SDK above 27 when
     * CalldoradoUtils.hasRequestedPermission is true for it. It passes the list through
     * PermissionUtil.filterPermissions and reports each entry's current state.
     */
    public static void sendCallback(Context context, String[] permissions, int[]
            grantResults) {
        CalldoradoLogger.debug(TAG, "sendCallBack()");

        if (permissions != null && grantResults != null) {
            CalldoradoPermissionHandler.sendCallback(permissions,
                    grantResults);

        } else {
            List<String> fullPermissionList = new ArrayList<>();

            fullPermissionList.add(Manifest.permission.READ_PHONE_STATE);
            fullPermissionList.add(Manifest.permission.READ_CONTACTS);
            fullPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            if (DimensionUtils.shouldRequestOverlay(context)) {
                // The overlay setting is an intent action rather than a runtime permission, so it
                // shares the list but is checked with canDrawOverlays in the switch below.
                fullPermissionList.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            }

            if (android.os.Build.VERSION.SDK_INT > 27
                    && CalldoradoUtils.hasRequestedPermission(context, Manifest.permission
                    .READ_CALL_LOG)) {
                fullPermissionList.add(Manifest.permission.READ_CALL_LOG);
            }

            PermissionUtil.filterPermissions(fullPermissionList);

            // Sized after filtering, so both arrays match the final list one to one.
            String[] grantedPermissionsString = new String[fullPermissionList.size()];
            int[] permissionStatus = new int[fullPermissionList.size()];

            CalldoradoLogger.debug(TAG, "fullPermissionList.size() = "
                    + fullPermissionList.size());

            for (int i = 0; i < fullPermissionList.size(); i++) {

                switch (fullPermissionList.get(i)) {
                    case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                        CalldoradoLogger.debug(TAG, "case: " + Settings
                                .ACTION_MANAGE_OVERLAY_PERMISSION);

                        grantedPermissionsString[i] = fullPermissionList.get(i);
                        if (PermissionUtil.canDrawOverlays(context)) {
                            // 0 equals PERMISSION_GRANTED; any state that is not granted is
                            // written as 1, the same denial code updatePermissionStatus uses.
                            permissionStatus[i] = 0;
                        } else {
                            permissionStatus[i] = 1;
                        }
                        break;

                    default:
                        CalldoradoLogger.debug(TAG, "case: " + fullPermissionList.get(i));

                        grantedPermissionsString[i] = fullPermissionList.get(i);

                        if (PermissionUtil.isPermissionGranted(context, fullPermissionList.get(i))) {
                            permissionStatus[i] = 0;
                        } else {
                            permissionStatus[i] = 1;
                        }
                        break;
                }
            }

            CalldoradoPermissionHandler.sendCallback(grantedPermissionsString,
                    permissionStatus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2800 && grantResults != null && grantResults.length > 0) {

            CalldoradoLogger.debug(TAG, "onRequestPermissionsResult" +
                    " permissions = " + Arrays.toString(permissions) +
                    ", grantResults = " + Arrays.toString(grantResults));
            Log.d(TAG, "onRequestPermissionsResult: permissions = " + Arrays.toString(permissions)
                    + ", grantResults = " + Arrays.toString(grantResults));

            // Indexes both arrays by grantResults length; the platform returns permissions and
            // grantResults with the same length.
            for (int i = 0; i < grantResults.length; i++) {
                // ANSWER_PHONE_CALLS results are skipped
                if (Manifest.permission.ANSWER_PHONE_CALLS.equals(permissions[i])) {
                    continue;
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    // Report the accepted phone permission to Firebase
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                        DimensionUtils.sendAnalyticsEvent(DynamicOptIn.this,
                                "cdo_phone_accepted",
                                DimensionUtils.AnalyticsTarget.firebase,
                                "phone permission accepted in cdo");
                    }
                    // Contacts granted after the user acted in settings
                    if (Manifest.permission.READ_CONTACTS.equals(permissions[i])
                            && PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                            .getBoolean("hasUserTakenActionSettings", false)) {
                        DimensionUtils.onContactsPermissionGranted(getApplicationContext());
                    }
                    updatePermissionStatus(permissions[i], 0);
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permissions[i])) {
                        // Denied, may be asked again
                        updatePermissionStatus(permissions[i], 1);

                    } else {
                        // With no rationale available, this check separates a plain denial from a
                        // permanent one.
                        if (!CalldoradoUtils.hasRequestedPermission(getApplicationContext(),
                                permissions[i])) {
                            updatePermissionStatus(permissions[i], 1);
                        } else {
                            // Denied with never ask again
                            updatePermissionStatus(permissions[i], 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores a permission's status as one character of the "permissionDeniedDoNotAskAgainStatus"
     * string, at the index that CalldoradoPermissionHandler.getPermissionIndex returns. For
     * example, "000" with index 1 and status 2 becomes "0" + "2" + "0" = "020", and index 2 gives
     * "00" + "2" = "002" with no tail. An index of -1 or one past the end leaves the string
     * unchanged and skips the page callback and the stats.
     */
    private void updatePermissionStatus(String permission, int status) {
        String permissionDeniedStatus = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("permissionDeniedDoNotAskAgainStatus", "000");

        int permissionIndex = CalldoradoPermissionHandler.getPermissionIndex(permission);

        if (permissionIndex != -1 && permissionIndex < permissionDeniedStatus.length()) {
            String state = permissionDeniedStatus.substring(0, permissionIndex) + status;

            // The tail after the replaced character is appended only when one exists.
            if (permissionIndex < permissionDeniedStatus.length() - 1) {
                state += permissionDeniedStatus.substring(permissionIndex + 1);
            }
            // The page receives the new status through permissionCallback before the preference is
            // committed.
            notifyWebPermission(permission, status);
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putString("permissionDeniedDoNotAskAgainStatus", state)
                    .commit();

            fillPermissionStats(permission, status);
        }

        // On SDK above 27, the call log status is also stored on its own under
        // "newCallLogPermissionStatus", whether or not the index check above matched.
        if (Build.VERSION.SDK_INT > 27 && permission.equals(Manifest.permission.READ_CALL_LOG)) {
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putString("newCallLogPermissionStatus", String.valueOf(status))
                    .commit();
            fillPermissionStats(permission, status);
        }
    }

    /**
     * Builds a stat name from the "optin_web_" prefix, a permission word and the status; for
     * example, READ_PHONE_STATE with status 2 gives "optin_web_phone_neverask". Sends it, adds a
     * "_campaign" copy when the EULA is disabled, and for a new user whose first opt-in event is
     * not yet marked, also sends a first stat on accept, such as "first_phone_accept".
     */
    private void fillPermissionStats(String permission, int status) {
        String action = "optin_web_";

        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            action += "phone_" + (status == 0 ? "accept" :
                    status == 1 ? "deny" :
                            status == 2 ? "neverask" : null);
        }

        if (permission.equals(Manifest.permission.WRITE_CONTACTS)) {
            action += "contacts_" + (status == 0 ? "accept" :
                    status == 1 ? "deny" :
                            status == 2 ? "neverask" : null);
        }

        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            action += "location_" + (status == 0 ? "accept" :
                    status == 1 ? "deny" :
                            status == 2 ? "neverask" : null);
        }

        if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
            action += "calllog_" + (status == 0 ? "accept" :
                    status == 1 ? "deny" :
                            status == 2 ? "neverask" : null);
        }

        // No call log stats unless the call log permission is declared
        if (permission.equals(Manifest.permission.READ_CALL_LOG)
                && !CalldoradoUtils.hasRequestedPermission(this, Manifest
                .permission.READ_CALL_LOG)) {
            return;
        }

        Log.d(TAG, "fillStats: " + action);
        sendStats(action, "");

        // Extra campaign stat when the EULA is disabled
        if (!DimensionUtils.isEulaEnabled(this)) {
            sendStats(action + "_campaign", "");
        }

        // User is new and not first ever event sent yet
        if (!getSharedPreferences("conversion_prefs", MODE_PRIVATE)
                .getBoolean("firstTimeOptinEventAlreadySent", false)
                && clientConfig.isNewUser()) {
            // Uses the same status mapping as above; only an accept produces a first-time stat.
            String first_status = status == 0 ? "accept" :
                    status == 1 ? "deny" :
                            status == 2 ? "neverask" : null;
            if ("accept".equals(first_status)) {
                String firstAction = "first_" + action.replace("optin_web_", "");
                sendStats(firstAction, "");

                // Extra campaign stat when the EULA is disabled
                if (!DimensionUtils.isEulaEnabled(this)) {
                    sendStats(firstAction + "_campaign", "");
                }
            }
        }
    }

    /**
     * Calls the page's permissionCallback with the permission and status as quoted strings, for
     * example permissionCallback('android.permission.READ_CONTACTS', '1'). The result callback is
     * null, so any return value is dropped.
     */
    private void notifyWebPermission(String permission, int status) {
        webView.evaluateJavascript(
                "permissionCallback('" + permission + "', '" + status + "')",
                null);
    }

    /**
     * Opens the platform dialog with request code 2800, then records which permission is on screen
     * and broadcasts its shown stat. Names are compared ignoring case. A call log request also
     * tries the one-time first call log stat.
     */
    public final void requestSinglePermission(String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, 2800);

        if (permission != null) {
            if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                CalldoradoLogger.debug(TAG, "Permission single READ_PHONE_STATE active");
                trackPermissionState(Manifest.permission.READ_PHONE_STATE);
                StatsReceiver.broadcastStats(DynamicOptIn.this,
                        "optin_web_phone_shown", null);

            } else if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {
                CalldoradoLogger.debug(TAG, "Permission single READ_CONTACTS active");
                trackPermissionState(Manifest.permission.READ_CONTACTS);
                StatsReceiver.broadcastStats(DynamicOptIn.this,
                        "optin_web_contacts_shown", null);

            } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                CalldoradoLogger.debug(TAG, "Permission single ACCESS_COARSE_LOCATION active");
                trackPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION);
                StatsReceiver.broadcastStats(DynamicOptIn.this,
                        "optin_web_location_shown", null);

            } else if (permission.equalsIgnoreCase(Manifest.permission.READ_CALL_LOG)) {
                CalldoradoLogger.debug(TAG, "Permission single READ_CALL_LOG active");
                trackPermissionState(Manifest.permission.READ_PHONE_STATE);
                StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_calllog_shown", null);
                maybeSendFirstCallLogStat();
            }
        }
    }

    /**
     * Requests every given permission in one dialog under code 2800. It then finds the first
     * phone, contacts or location entry in array order, tracks it, sends its shown stat and stops;
     * for example, {READ_CONTACTS, READ_PHONE_STATE} reports only contacts. The call log shown
     * stat is sent only when phone state is the first of the three to match.
     */
    public final void requestPermissionList(String[] permissions) {
        Log.d(TAG, "requestPermissions: " + permissions.toString());
        ActivityCompat.requestPermissions(this, permissions, 2800);

        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null) {
                    if (permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                        CalldoradoLogger.debug(TAG, "Permission READ_PHONE_STATE active");
                        trackPermissionState(Manifest.permission.READ_PHONE_STATE);
                        StatsReceiver.broadcastStats(DynamicOptIn.this,
                                "optin_web_phone_shown", null);

                        // Matches on the text of the joined array, so any entry that contains the
                        // call log name counts.
                        if (Arrays.toString(permissions)
                                .contains(Manifest.permission.READ_CALL_LOG)) {
                            StatsReceiver.broadcastStats(DynamicOptIn.this,
                                    "optin_web_calllog_shown", null);
                            maybeSendFirstCallLogStat();
                        }

                        break;
                    } else if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {
                        CalldoradoLogger.debug(TAG, "Permission READ_CONTACTS active");
                        trackPermissionState(Manifest.permission.READ_CONTACTS);
                        StatsReceiver.broadcastStats(DynamicOptIn.this,
                                "optin_web_contacts_shown", null);

                        break;
                    } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        CalldoradoLogger.debug(TAG, "Permission ACCESS_COARSE_LOCATION active");
                        trackPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION);
                        StatsReceiver.broadcastStats(DynamicOptIn.this,
                                "optin_web_location_shown", null);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Clears eulaShown and sets at most one of the three flags for the given permission; any other
     * name, such as "none" from arePermissionsHandled, clears all of them.
     */
    private void trackPermissionState(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                eulaShown = false;
                phonePermissionTracked = true;
                contactsPermissionTracked = false;
                locationPermissionTracked = false;
                break;

            case Manifest.permission.READ_CONTACTS:
                eulaShown = false;
                phonePermissionTracked = false;
                contactsPermissionTracked = true;
                locationPermissionTracked = false;
                break;

            case Manifest.permission.ACCESS_COARSE_LOCATION:
                eulaShown = false;
                phonePermissionTracked = false;
                contactsPermissionTracked = false;
                locationPermissionTracked = true;
                break;

            default:
                eulaShown = false;
                phonePermissionTracked = false;
                contactsPermissionTracked = false;
                locationPermissionTracked = false;
                break;

        }
    }

    // Sends the first call log stat once
    private void maybeSendFirstCallLogStat() {
        // The flag is set in ClientConfig before the broadcast, and the stat is skipped when
        // DimensionUtils.isCallLogSupported is false.
        if (clientConfig != null && clientConfig.isFirstCallLogShownSent() == false
                && DimensionUtils.isCallLogSupported(this)) {
            clientConfig.setFirstCallLogShownSent();
            StatsReceiver.broadcastStats(this, "first_calllog_shown", null);
        }
    }

    /**
     * Clears eulaShown and the tracking flags before asking CalldoradoPermissionHandler, so pause
     * and resume stop sending EULA stats after this call.
     */
    public final boolean arePermissionsHandled() {
        trackPermissionState("none");
        return CalldoradoPermissionHandler.permissionsWereHandled(this);
    }

    /**
     * Broadcasts action with subAction, which is logged as the log level. Before that, the first
     * "optin_web_eula_accepted" for a new user also sends "first_eula_accept", guarded by
     * firstTimeEulaAccepted, a flag that onPause and markOptinEventSent also set.
     */
    public final void sendStats(String action, String subAction) {
        CalldoradoLogger.debug(TAG, "sendStats: " + action + ", loglevel: " + subAction);
        SharedPreferences sharedPreferences = getSharedPreferences("conversion_prefs", 0);

        if (action != null
                &&
                (action.equals("optin_web_eula_accepted")
                        && !sharedPreferences
                        .getBoolean("firstTimeEulaAccepted", false)
                        && clientConfig.isNewUser())) {

            sharedPreferences
                    .edit()
                    .putBoolean("firstTimeEulaAccepted", true)
                    .commit();

            CalldoradoLogger.debug(TAG, "Sending stat first_eula_accept");
            StatsReceiver.broadcastStats(DynamicOptIn.this,
                    "first_eula_accept", subAction);

        }

        StatsReceiver.broadcastStats(DynamicOptIn.this, action, subAction);
    }

    public final String getDeviceInfo() {
        CalldoradoLogger.debug(TAG, "getDeviceInfo");

        // Builds a query string for the page. With locale "en_US", splitting on "_" gives "en" and
        // substring(0, 2) keeps "en".
        String params = "lang=" + Locale.getDefault().toString().split("_")[0].substring(0, 2)
                + "&sdkInt=" + android.os.Build.VERSION.SDK_INT
                + "&targetSdk=" + CalldoradoUtils.getTargetSdkVersion(this)
                +
                "&cdoVersion=" + CalldoradoApplication.getInstance(this).getSdkVersion()
                + "&newUser=" + CalldoradoApplication.getInstance(this).getClientConfig().isNewUser();
        CalldoradoLogger.debug(TAG, "getDeviceInfo params:" + params);

        // Screen size is appended only if reading the metrics succeeds; on an exception the params
        // are returned without width and height.
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            // Height leaves out the status bar, taken as the top of the visible frame; for
            // example, 2000 px with a top of 60 reports height=1940.
            params += "&width=" + width + "&height=" + (height - statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public final boolean isOptinEnabled() {
        return CalldoradoUtils.isLocalOptinEnabled(getApplicationContext());
    }

    public final void setLastBackTime(long lastBackTime) {
        this.lastBackTime = lastBackTime;
    }

    /**
     * Paired with setLastBackTime for the back-block check in onBackPressed, which compares
     * currentTimeMillis differences, so the delay is in milliseconds.
     */
    public final void setBackBlockDelay(int delay) {
        backBlockDelay = delay;
    }

    /**
     * Calls finish first, then marks the one-time events and requests missing permissions; the
     * rest still runs because finish only schedules the close. When DimensionUtils asks for the
     * overlay and phone state is granted, CalldoradoPermissionHandler.handlePermissions takes
     * over. Otherwise sendCallback builds and reports the default permission list.
     */
    public final void finishOptin() {
        finish();
        markOptinEventSent();

        requestPermissionsIfNeeded();

        if (DimensionUtils.shouldRequestOverlay(this)) {
            // Checks phone state for this app's own process through the application context.
            int granted = getApplicationContext()
                    .checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE);

            if (granted == PackageManager.PERMISSION_GRANTED) {
                CalldoradoPermissionHandler.handlePermissions(this, true);

            } else {
                CalldoradoLogger.debug(TAG, "sending callback11");
                sendCallback(getApplicationContext(), null, null);
            }

        } else {
            CalldoradoLogger.debug(TAG, "sending callback12");
            sendCallback(getApplicationContext(), null, null);
        }
    }

    /**
     * When CalldoradoPermissionHandler says permissions should be requested, DimensionUtils
     * requests the missing ones unless hasUserTakenActionSettings is set. Otherwise, if the "from"
     * extra equals the SETTINGS source name, DimensionUtils.onOptinFromSettings runs.
     */
    private void requestPermissionsIfNeeded() {
        if (CalldoradoPermissionHandler.shouldRequestPermissions(this)) {
            if (!PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                    .getBoolean("hasUserTakenActionSettings", false)) {
                DimensionUtils.requestMissingPermissions(getApplicationContext(), TAG);
            }
        } else if (getIntent() != null
                && getIntent().getStringExtra("from") != null
                && getIntent().getStringExtra("from").equals(Calldorado.OptinSource.SETTINGS
                .toString())) {
            DimensionUtils.onOptinFromSettings(getApplicationContext());
        }
    }

    /**
     * Commits the flags that stop first-time stats from repeating: the opt-in event flag, the
     * without-EULA flag when the EULA is disabled, and firstTimeEulaAccepted. Each edit is
     * committed separately and synchronously.
     */
    private void markOptinEventSent() {
        SharedPreferences sharedPreferences = getSharedPreferences("conversion_prefs", 0);

        sharedPreferences
                .edit()
                .putBoolean("firstTimeOptinEventAlreadySent", true)
                .commit();

        // Marks that the optin ran without the EULA
        if (!DimensionUtils.isEulaEnabled(this)) {
            sharedPreferences
                    .edit()
                    .putBoolean("firstTimeOptinWithoutEula", true)
                    .commit();
        }

        sharedPreferences
                .edit()
                .putBoolean("firstTimeEulaAccepted", true)
                .commit();
    }

    @Override
    protected void onDestroy() {
        eulaShown = false;
        super.onDestroy();
    }

    public final void showToast(String message) {
        // Toasts only when ClientConfig enables opt-in toasts; a null config, as after an early
        // failure in onCreate, shows nothing.
        if (clientConfig != null && clientConfig.isOptinToastEnabled()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the EULA answer through DimensionUtils with true as the third argument. On acceptance
     * it sends a source stat based on origin (RE_OPTIN_DIALOG gives "eula_accepted_from_dialog")
     * and an after-install or after-update stat based on new-user state, all with the sub-action
     * "uitest". A refusal only stores the answer. The local clientConfig shadows the field:
     * isNewUser reads the field and the EEA log reads the local copy.
     */
    public final void onEulaResult(boolean response) {
        eulaShown = false;
        ClientConfig clientConfig = CalldoradoApplication.getInstance(DynamicOptIn.this).getClientConfig();
        DimensionUtils.setEulaAccepted(DynamicOptIn.this, response
                , true, TAG);

        if (response) {
            String subAction = null;

            if (origin == Calldorado.OptinSource.APP_OPEN.ordinal()) {
                subAction = "eula_accepted_from_app_open";
            } else if (origin == Calldorado.OptinSource.RE_OPTIN_DIALOG.ordinal()) {
                subAction = "eula_accepted_from_dialog";
            } else if (origin == Calldorado.OptinSource.RE_OPTIN_NOTIFICATION.ordinal()) {
                subAction = "eula_accepted_from_notification";
            } else if (origin == Calldorado.OptinSource.SETTINGS.ordinal()) {
                subAction = "eula_accepted_from_settings";
            }

            // An origin outside the four listed sources sends no source stat.
            if (subAction != null) {
                sendStats(subAction, "uitest");
            }

            if (this.clientConfig.isNewUser()) {
                sendStats("eula_accepted_after_install", "uitest");
            } else {
                sendStats("eula_accepted_after_update", "uitest");
            }
        }

        CalldoradoLogger.debug(TAG, "isCountryInEEA " + CalldoradoApplication.getInstance(this).isEeaUser());
        CalldoradoLogger.debug(TAG, "isEEAModeEnabled " + CalldoradoApplication.getInstance(this).isEEAMode());
        CalldoradoLogger.debug(TAG, "isEEATermsAccepted " + clientConfig.isEeaTermsAccepted());
    }

    /**
     * Joins the names whose enabled flag is true, each followed by a comma; for example, {a, b, c}
     * with {true, false, true} gives "a,c,". If the arrays differ in length, an empty string is
     * saved.
     */
    public final void storePermissionList(String[] permissions, boolean[] enabled) {
        String enabledList = "";

        if (permissions.length == enabled.length) {
            for (int c = 0; c < permissions.length; c++) {
                if (enabled[c]) {
                    enabledList += permissions[c] + ",";
                }
            }
        }
        DimensionUtils.saveEnabledPermissions(this, enabledList);
    }

    public final boolean isConsentGiven() {
        return DimensionUtils.isConsentGiven(this);
    }

    public final boolean isNewUser() {
        return CalldoradoApplication.getInstance(this).getClientConfig().isNewUser();
    }

    public void onTryAgain(View view) {
        // Reloads optinUrl with the loading view shown only when CalldoradoUtils reports a network
        // connection; otherwise shows a short toast.
        if (CalldoradoUtils.isNetworkConnected(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            tryAgainLayout.setVisibility(View.GONE);
            webView.loadUrl(optinUrl);
        } else {
            Toast.makeText(this, "No network available", Toast.LENGTH_SHORT).show();
        }
    }
}
