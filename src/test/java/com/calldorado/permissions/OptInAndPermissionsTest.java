/*
 * Robolectric tests cover the opt-in screen and the permission flows the host app starts.
 * DynamicOptIn loads a bundled HTML page into a WebView and exposes OptinJsBridge to it as
 * Android. The tests call the bridge directly and check the activity's state, the JavaScript it
 * evaluates and the stored preferences. Calldorado.requestPermissions, requestOverlayPermission
 * and startCalldorado start PermissionCheckActivity, which the tests build from the started
 * intent, answer with chosen results and check against the host's callback. setUp initialises
 * CalldoradoApplication before every test.
 */
package com.calldorado.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

/** B3: the opt-in page and its bridge, and a permission request from the host app. */
@RunWith(RobolectricTestRunner.class)
public class OptInAndPermissionsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(app, true);
    }

    @Test
    public void optInPageBridgeReachesDynamicOptIn() throws Exception {
        // setup runs the activity through its lifecycle, so the WebView has been told which page
        // to load.
        DynamicOptIn optIn = Robolectric.buildActivity(DynamicOptIn.class).setup().get();
        ShadowWebView web = shadowOf(optIn.webView);
        // The default page comes from the optin16-cdo50 asset folder.
        assertTrue(web.getLastLoadedUrl().startsWith("file:///android_asset/optin16-cdo50/index"));
        // the page asks for the contacts permission the opt-in keeps a status and stats for, as the EEA page does
        assertTrue(asksForContacts(web.getLastLoadedUrl()));
        // A German SIM country places the device in the EEA, so a second activity loads the page
        // ending in index_eea.html.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        String eeaPage = shadowOf(Robolectric.buildActivity(DynamicOptIn.class).setup().get().webView).getLastLoadedUrl();
        assertTrue(eeaPage.endsWith("index_eea.html") && asksForContacts(eeaPage));
        // The bridge object registered on the WebView under the JavaScript name Android.
        OptinJsBridge bridge = (OptinJsBridge) web.getJavascriptInterface("Android");

        // A page request is answered to the page and stored like the opt-in's own requests.
        bridge.requestPermission(Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest request = shadowOf(optIn).getLastRequestedPermission();
        // 2800 is the request code the activity uses for permission requests coming from the page.
        assertEquals(2800, request.requestCode);
        // A denial (-1) is reported to the page as status '2' through permissionCallback. Position
        // 0 of the stored status string, which defaults to three zeros, becomes '2'.
        optIn.onRequestPermissionsResult(2800, request.requestedPermissions, new int[]{-1});
        assertEquals("permissionCallback('android.permission.READ_PHONE_STATE', '2')", web.getLastEvaluatedJavascript());
        assertEquals('2', PreferenceManager.getDefaultSharedPreferences(app)
                .getString("permissionDeniedDoNotAskAgainStatus", "000").charAt(0));

        // Accepting from the page records the EULA condition as accepted.
        bridge.acceptCalldorado(true);
        assertEquals(Boolean.TRUE, Calldorado.getAcceptedConditions(app).get(Calldorado.Condition.EULA));

        // The page locks back for a while after it loaded.
        bridge.setTimePageShouldBeLocked(60000);
        bridge.setTimePageHasBeenLoaded(System.currentTimeMillis());
        // Back pressed within the 60 seconds the page asked to stay locked does not finish the
        // activity.
        optIn.onBackPressed();
        assertFalse(optIn.isFinishing());

        // Closing from the page finishes the activity.
        bridge.closeWebOptin();
        assertTrue(optIn.isFinishing());
    }

    /** The page asks for a dialog from the bridge thread; it still appears. */
    @Test
    public void pageDialogShowsWhenAskedFromBridgeThread() throws Exception {
        DynamicOptIn optIn = Robolectric.buildActivity(DynamicOptIn.class).setup().get();
        OptinJsBridge bridge = (OptinJsBridge) shadowOf(optIn.webView).getJavascriptInterface("Android");
        // The bridge method runs on a plain thread, as WebView calls JavaScript interfaces off the
        // main thread. After the thread ends, draining the main looper lets the dialog show.
        Thread bridgeThread = new Thread(() -> bridge.showDialog("Title", "Text", "undefined", "undefined"));
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // With undefined passed for the button texts, the positive button shows Ok.
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    private boolean asksForContacts(String url) throws Exception {
        return new String(app.getAssets().open(url.substring("file:///android_asset/".length())).readAllBytes(),
                "UTF-8").contains("\"" + Manifest.permission.WRITE_CONTACTS + "\"");
    }

    @Test
    public void requestPermissionsEndsInCallbackWithResults() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One-slot arrays let the callback hand its arguments back to the test.
        final String[][] names = new String[1][];
        final int[][] codes = new int[1][];
        Calldorado.requestPermissions(host, new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION)), new Calldorado.CalldoradoPermissionCallback() {
            @Override
            public void onInitDone(String[] perms, int[] grantResults) {
                names[0] = perms;
                codes[0] = grantResults;
            }
        });

        // The request is carried out by PermissionCheckActivity, which the host starts.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionCheckActivity.class.getName(), started.getComponent().getClassName());
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(check).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // Every asked permission is answered as denied (-1) except the first, which is granted
        // (0). The first is also granted in the shadow app, so a later permission check agrees
        // with the result.
        int[] results = new int[asked.length];
        Arrays.fill(results, -1);
        results[0] = 0;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        check.onRequestPermissionsResult(request.requestCode, asked, results);

        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION}, names[0]);
        // The callback gets both names, with 0 for the granted one and 2 for the denied one, the
        // same status 2 the opt-in stores for a denial.
        assertArrayEquals(new int[]{0, 2}, codes[0]);
        assertTrue(check.isFinishing());
    }

    /** A developer permission asked alone is judged by its own stored status, not a core permission's. */
    @Test
    public void developerPermissionAskedAloneKeepsItsOwnStatus() {
        // Positions 0 and 1 of the stored status string are set to 2. READ_PHONE_STATE, which the
        // opt-in test shows uses position 0, drops out of the ask-again list, while CAMERA must
        // remain as its only entry.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("permissionDeniedDoNotAskAgainStatus", "220").commit();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Calldorado.requestPermissions(host, new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA)), (perms, grantResults) -> { });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), started.getSerializableExtra("askAgainPermissionList"));
    }

    /** The developer's permissions stay stored whole after start has read them. */
    @Test
    public void developerPermissionsSurviveBeingRead() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> devPerms = new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        Calldorado.startCalldorado(host, devPerms, null, (perms, grantResults) -> { });
        // The list returned later must still equal the full list passed in.
        assertEquals(devPerms, CalldoradoPermissionHandler.getConfigPermissions(app));
    }

    /** With overlays not allowed, the overlay request ends in the callback with what the user chose in settings. */
    @Test
    public void overlayRequestReportsTheSettingsResult() {
        // With overlays not allowed, the check activity shows a dialog before it opens settings.
        ShadowSettings.setCanDrawOverlays(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final Boolean[] allowed = new Boolean[1];
        Calldorado.requestOverlayPermission(host, success -> allowed[0] = success);

        Intent started = shadowOf(host).getNextStartedActivity();
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class, started).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button led the check activity to open the overlay permission settings.
        Intent settings = shadowOf(check).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Overlays are allowed before the settings result comes back, so the check made on that
        // result reports success.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(check).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(Boolean.TRUE, allowed[0]);
    }
}
