/*
 * Exercises the ad waterfall end to end. storeZone writes a zone list built from JSON into the
 * banner storage, then WaterfallLoader or the load job walks that zone's profiles in order and
 * hands the results to a collecting list or the application's AdQueue. Tests check which profile
 * filled, the priority recorded, each profile's load status, the queue's replacement rules, and
 * how a filled ad view moves from the after-call screen to the settings screen. The queue belongs
 * to the shared application instance, so setUp clears it.
 */
package com.calldorado.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.ZoneList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.callerid.AdQueue;

/** E1: the ad waterfall, from the zone config through the adapters into AdQueue and onto the screens. */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
    private Context context;
    private CalldoradoApplication app;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(context, true);
        app = CalldoradoApplication.getInstance(context);
        app.getAdQueue().clear();
    }

    /** Stores the bottom zone with the given profiles, as the server config does. */
    public static ZoneList storeZone(Context context, String zone, String profiles) throws Exception {
        // Builds [{name, profiles}] so that one zone holds the given profiles. JSONArray parses
        // the profile string leniently, which is why callers can write unquoted keys and single
        // quotes.
        JSONArray zones = new JSONArray().put(new JSONObject().put("name", zone).put("profiles", new JSONArray(profiles)));
        ZoneList list = ZoneList.fromJson(zones);
        // Later loads read from the banner storage; the returned list lets callers reach the
        // stored profile objects.
        CalldoradoApplication.getInstance(context).getAdBannerStorage().setAdZoneList(list);
        return list;
    }

    private AdProfileList bottomProfiles() {
        // Reads the profiles back from storage so that their load status shows what the waterfall
        // wrote.
        return app.getAdBannerStorage().getAdZoneList().getZone(AdHelper.getBusinessBottomKey()).getAdProfiles();
    }

    private List<AdResultSet> runWaterfall() {
        final List<AdResultSet> results = new ArrayList<>();
        // The loader is not kept: it starts when constructed and reports each result to the list
        // through the callback. Idling lets the adapters' posted callbacks run before the list is
        // returned.
        new WaterfallLoader(context, results::add, AdResultSet.LoadTrigger.CALL);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void callLoadTriesProvidersInOrderAndTheFillReachesAfterCallAndSettings() throws Exception {
        // The first profile has an empty adunit and is expected to fail; the second fills, so the
        // third is never requested.
        storeZone(context, AdHelper.getBusinessBottomKey(), "[{provider:dfp, adsize:BANNER, adunit:''},"
                + "{provider:mopub, adunit:'m-1'}, {provider:smaato, adunit:'1', publisher:'2'}]");

        // The SDK's call start: the ringing broadcast through ActionReceiver's AdHandler schedules the load job.
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new ActionReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // The ringing broadcast is expected to have scheduled a job under id 5000. Its id is read
        // back and passed in the JobParameters so that the service handles that job.
        int jobId = context.getSystemService(JobScheduler.class).getPendingJob(5000).getId();
        AdLoadingJobService job = Robolectric.setupService(AdLoadingJobService.class);
        // onStartJob returns true for work that goes on after it returns; the idle lets that work
        // finish and call jobFinished, which the shadow records.
        assertTrue(job.onStartJob(new JobParameters(null, null, jobId, null, null, null, 0, false, false, false, null, null, null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(job).getIsJobFinished());

        AdQueue queue = app.getAdQueue();
        assertEquals(1, queue.size());
        AdResultSet result = queue.get(0);
        assertTrue(result.isFillResultSuccess());
        assertEquals("mopub", result.getAdLoader().getProviderName());
        // The priority matches the profile's index: 1 here, after the profile at 0 failed.
        assertEquals(1, result.getPriority());
        assertTrue(bottomProfiles().get(0).getLoadStatus().startsWith("FAILED"));
        assertEquals("NOT_REQUESTED", bottomProfiles().get(2).getLoadStatus());

        // The first-time dialog is marked as shown before the after-call screen is built.
        app.getClientConfig().markFirstTimeDialogShown();
        ActivityController<CallerIdActivity> afterCallController = Robolectric.buildActivity(CallerIdActivity.class,
                new Intent(context, CallerIdActivity.class).putExtra("phone", "+4512345678")
                        .putExtra("callType", 2).putExtra("completedCall", true)).setup();
        CallerIdActivity afterCall = afterCallController.get();
        ViewGroup adView = result.getAdLoader().getAdView();
        // The same view object, not a copy, must sit in the ad container, and taking it must empty
        // the queue.
        assertSame(adView, ((ViewGroup) afterCall.findViewById(R.id.cdo_ad_container)).getChildAt(0));
        assertTrue(queue.isEmpty());
        // what a load in debug mode does first: release the bottom ad on screen
        AdHelper.releaseBottomAd(context);
        assertNull(adView.getParent());

        // The result travels as an intent extra; the settings screen must put the same view into
        // its own window, which the root-view check confirms.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class).putExtra("adResultSet", result)).setup().get();
        assertSame(settings.getWindow().getDecorView(), adView.getRootView());
        // The after-call controller is destroyed at the end because its activity held the ad
        // earlier in the test.
        afterCallController.destroy();
    }

    @Test
    public void loadType4RefreshesTheBufferThroughItsTimer() throws Exception {
        storeZone(context, AdHelper.getBusinessBottomKey(), "[{provider:mopub, adunit:'m-1'}]");
        // With load type 4, the job is expected to leave an alarm whose saved intent has the
        // action TIMER_INTENT.
        app.getClientConfig().setLoadType(4);
        Robolectric.setupService(AdLoadingJobService.class)
                .onStartJob(new JobParameters(null, null, 2000, null, null, null, 0, false, false, false, null, null, null));
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the next scheduled alarm's PendingIntent and its saved intent, then starts
        // AdLoadingService with that intent, as the alarm firing would.
        Intent timer = shadowOf(shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation)
                .getSavedIntent();
        assertEquals("TIMER_INTENT", timer.getAction());
        Robolectric.buildService(AdLoadingService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // the full one-ad buffer still loads on the timer, and the fresh ad replaces the older one
        assertEquals(1, app.getAdQueue().size());
        // The buffer holds one ad both before and after the timer load; the remaining ad reports
        // TIMER as its trigger, which shows it is the new one.
        assertEquals(AdResultSet.LoadTrigger.TIMER, app.getAdQueue().get(0).getLoadedFrom());
    }

    @Test
    public void forcedNoFillAndFailedSetupPassToTheNextProfile() throws Exception {
        // nofill:true forces the first profile to fail with "FAILED=Forced nofill", and the
        // non-numeric adunit makes the second fail its setup. The third profile, at index 2,
        // fills, so its priority is 2.
        storeZone(context, AdHelper.getBusinessBottomKey(), "[{provider:mopub, adunit:'m-1', nofill:true},"
                + "{provider:smaato, adunit:'not-a-number', publisher:'2'}, {provider:flurry, adunit:'f-1', apikey:'k'}]");

        List<AdResultSet> results = runWaterfall();

        assertEquals(1, results.size());
        assertEquals("flurry", results.get(0).getAdLoader().getProviderName());
        assertEquals(2, results.get(0).getPriority());
        assertEquals("FAILED=Forced nofill", bottomProfiles().get(0).getLoadStatus());
        assertTrue(bottomProfiles().get(1).getLoadStatus().startsWith("FAILED"));
    }

    @Test
    public void lastFailureEndsTheWaterfallWithANoFill() throws Exception {
        storeZone(context, AdHelper.getBusinessBottomKey(), "[{provider:mopub, adunit:''}, {provider:smaato, adunit:'0', publisher:'0'}]");

        List<AdResultSet> results = runWaterfall();

        assertEquals(1, results.size());
        assertFalse(results.get(0).isFillResultSuccess());
        // When every profile fails, the single result is a no-fill whose priority is 50 rather
        // than a profile index.
        assertEquals(50, results.get(0).getPriority());
    }

    @Test
    public void waterfallEditorOrderIsTheOrderTried() throws Exception {
        ZoneList zones = storeZone(context, AdHelper.getBusinessBottomKey(),
                "[{provider:mopub, adunit:'m-1'}, {provider:facebook, adunit:'p-1'}]");
        // Round-trips the zones through toJson and fromJson to get a separate copy to edit.
        ZoneList edited = ZoneList.fromJson(ZoneList.toJson(context, zones));
        AdProfileList profiles = edited.getZone(AdHelper.getBusinessBottomKey()).getAdProfiles();
        // Moves the second profile to the front, so the order becomes the second profile, then the
        // first.
        profiles.add(0, profiles.remove(1));
        // What WaterfallActivity.onPause does with the edited zones.
        context.getSharedPreferences("calldorado.banners", 0).edit()
                .putString("adZones", String.valueOf(ZoneList.toJson(context, edited))).commit();
        // Once the edited zones are written straight to the prefs, pause is called on the storage;
        // the next waterfall is expected to try the moved profile first.
        app.getAdBannerStorage().pause();

        assertEquals("facebook", runWaterfall().get(0).getAdLoader().getProviderName());
    }

    @Test
    public void withoutAStoredConfigTheShippedZonesAreUsed() {
        // No zone list is stored at the start; the run fills from the zones shipped with the SDK
        // and leaves them stored.
        assertNull(app.getAdBannerStorage().getAdZoneList());

        List<AdResultSet> results = runWaterfall();

        assertTrue(results.get(0).isFillResultSuccess());
        assertEquals("dfp", results.get(0).getAdLoader().getProviderName());
        assertNotNull(app.getAdBannerStorage().getAdZoneList().getZone(AdHelper.getBusinessBottomKey()));
    }

    @Test
    public void fullQueueKeepsFillsAndReplacesANoFill() throws Exception {
        // A profile from a throwaway zone "z" is enough, since the queue only needs a profile
        // object.
        AdProfile profile = storeZone(context, "z", "[{provider:mopub, adunit:'m'}]").get(0).getAdProfiles().get(0);
        AdQueue queue = new AdQueue();
        AdResultSet fill = new AdResultSet(null, true, System.currentTimeMillis(), 0, profile, AdResultSet.LoadTrigger.CALL);
        // The no-fill is built with 50, the priority the waterfall gives a no-fill.
        AdResultSet noFill = new AdResultSet(null, false, System.currentTimeMillis(), 50, profile, AdResultSet.LoadTrigger.CALL);
        queue.offerAd(context, fill);
        queue.offerAd(context, noFill);
        assertTrue("a no-fill asks for a new load", queue.containsNoFillResults());

        AdResultSet newFill = new AdResultSet(null, true, System.currentTimeMillis(), 1, profile, AdResultSet.LoadTrigger.CALL);
        // Offered to a queue that holds a fill and a no-fill, the new fill replaces the no-fill
        // and the older fill stays first.
        queue.offerAd(context, newFill);

        assertEquals(2, queue.size());
        assertSame(fill, queue.get(0));
        assertSame(newFill, queue.get(1));
        assertFalse(queue.containsNoFillResults());

        // A load time of 0 makes this result stale; the next offer drops it, leaving only the new
        // fill.
        AdResultSet stale = new AdResultSet(null, true, 0, 0, profile, AdResultSet.LoadTrigger.CALL);
        AdQueue expiring = new AdQueue();
        expiring.offerAd(context, stale);
        expiring.offerAd(context, newFill);
        assertEquals(1, expiring.size());
        assertSame(newFill, expiring.get(0));
    }
}
