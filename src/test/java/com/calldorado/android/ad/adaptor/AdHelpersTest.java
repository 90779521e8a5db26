/*
 * Joins helper classes to the code that calls them. DFP banner requests built by WaterfallLoader
 * must carry the targeting options and, for an EEA user, an npa flag. The interstitial manager
 * must fall back from a failing profile to DFP and count a shown interstitial. A manual search
 * with a listener must schedule an ad load and open the after-call screen, and PersistentPageList
 * must write its pages to shared preferences and reload them. Zones are stored through
 * AdWaterfallTest.storeZone, so the same JSON format applies.
 */
package com.calldorado.android.ad.adaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.calldorado.Calldorado;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.AdHelper;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.AdWaterfallTest;
import com.calldorado.android.ad.WaterfallLoader;
import com.calldorado.android.ad.interstitial.InterstitialCallback;
import com.calldorado.android.ad.interstitial.InterstitialListener;
import com.calldorado.android.ad.interstitial.InterstitialLoader;
import com.calldorado.android.ad.interstitial.InterstitialManager;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.service.ShadowWorkQueue;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.CallerSearchTest;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.ManualSearchHandler;
import ads.PageEntry;
import ads.PersistentPageList;

/** E2: the ads/ and app/core helpers joined to the classes that call them. */
@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(context, true);
    }

    private void storeZone(String zone, String profiles) throws Exception {
        AdWaterfallTest.storeZone(context, zone, profiles);
    }

    /** Runs the bottom zone's DFP banner and returns the extras its request carried. */
    private Bundle dfpRequestExtras() throws Exception {
        // The adsize string lists two sizes, a named one and width:height, and the view must end
        // up holding both.
        storeZone(AdHelper.getBusinessBottomKey(), "[{provider:dfp, adsize:'MEDIUM_RECTANGLE,300:100', adunit:'d-1'}]");
        final List<AdResultSet> results = new ArrayList<>();
        new WaterfallLoader(context, results::add, AdResultSet.LoadTrigger.CALL);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.get(0).isFillResultSuccess());
        PublisherAdView view = (PublisherAdView) results.get(0).getAdLoader().getAdView();
        assertEquals(2, view.getAdSizes().length);
        // The targeting and npa values are read from the request's network extras for
        // AdMobAdapter.
        return view.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class);
    }

    private static void setTargeting(Context context) {
        HashMap<Calldorado.TargetingOption, String> options = new HashMap<>();
        options.put(Calldorado.TargetingOption.Gender, "male");
        // The space in this value comes back as "+" in the request extras, as the targeting test
        // checks.
        options.put(Calldorado.TargetingOption.Education, "master degree");
        Calldorado.setTargetingOptions(context, options);
    }

    @Test
    public void targetingOptionsReachTheDfpRequest() throws Exception {
        setTargeting(context);

        Bundle extras = dfpRequestExtras();

        assertEquals("male", extras.getString("gender"));
        assertEquals("master+degree", extras.getString("education"));
        // Without an EEA SIM country, no npa extra is set.
        assertNull(extras.getString("npa"));
    }

    @Test
    public void eeaUserWithoutConsentGetsNonPersonalisedAdsNextToTheTargeting() throws Exception {
        // An EEA SIM country ("dk") without consent makes the request carry npa=1 while it keeps
        // the targeting extras.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("dk");
        setTargeting(context);

        Bundle extras = dfpRequestExtras();

        assertEquals("1", extras.getString("npa"));
        assertEquals("male", extras.getString("gender"));
    }

    private static boolean impressionCounted() {
        // Scans the intents caught by ShadowWorkQueue for the event string of a dfp interstitial
        // impression.
        for (Intent work : ShadowWorkQueue.WORK) {
            if ("ad_interstitial_impression_dfp".equals(work.getStringExtra(StatsReceiver.PARAM_EXTRA_EVENT_STRING))) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(shadows = ShadowWorkQueue.class)
    public void interstitialFallsBackToDfpShowsAndCloses() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String zone = "settings_enter_interstitial";
        // The first profile's empty adunit makes it fail, so the manager is expected to fall back
        // to the dfp profile.
        storeZone(zone, "[{provider:facebook, adunit:''}, {provider:dfp, adunit:'d-1'}]");
        final boolean[] events = new boolean[3]; // ready, failed, closed
        InterstitialManager manager = InterstitialManager.getInstance(screen);
        manager.loadZone(zone, new InterstitialListener() {
            @Override
            public void onReady() {
                events[0] = true;
            }

            @Override
            public void onFailed() {
                events[1] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(events[0]);
        InterstitialLoader loader = manager.getLoader(zone);
        assertTrue(loader.getInterstitial() instanceof DfpInterstitialAdaptor);
        // Two seconds of looper time pass without a show, so an impression counted here would mean
        // it was counted on load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(impressionCounted()); // loaded, not shown
        // The callback is set before the show so that the close can be recorded.
        loader.setCallback(new InterstitialCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                events[2] = true;
            }
        });
        // Showing returns true and raises the shown count to 1.
        assertTrue(InterstitialManager.showInterstitial(screen, zone));
        assertEquals(1, CalldoradoApplication.getInstance(context).getClientConfig().getTotalInterstitialsShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(impressionCounted());
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The close control is taken to be the last child added to the content view.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(events[2]);
        // onFailed must not have fired, even though the first profile failed.
        assertEquals(false, events[1]);
    }

    @Test
    public void manualSearchWithAListenerLoadsAnAdAndOpensTheAfterCallScreen() throws Exception {
        // ManualSearchHandler keeps a static instance; reflection nulls it so that this search
        // starts from a new handler.
        Field instance = ManualSearchHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Resetting the contact API makes the search find the phone book that setupPhoneBook
        // writes.
        ContactApi.getApi().reset();
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        // Load type 4 and a completed server handshake are set before the search.
        config.setLoadType(4);
        config.setServerHandshake(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        CallerSearchTest.setupPhoneBook(); // the number is a contact's, so the search ends at once
        final List<String> heard = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        Calldorado.search(host, new CDOPhoneNumber("+4512345678"), new CDOSearchProcessListener() {
            @Override
            public void onSearchSent() {
                heard.add("sent");
            }

            @Override
            public void onSearchSuccess(boolean success) {
                heard.add("success");
            }

            @Override
            public void onSearchFailed(String reason) {
                heard.add(reason);
            }
        });

        // Both callbacks fire in order before search returns, because the number is a contact and
        // the lookup ends at once.
        assertEquals("[sent, success]", heard.toString());
        boolean searchLoad = false;
        // Looks for a pending job with id 6000 among all the scheduled jobs.
        for (JobInfo job : context.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            searchLoad |= job.getId() == 6000;
        }
        assertTrue("SEARCH_INTENT ad load scheduled", searchLoad);
        Intent afterCall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallerIdActivity.class.getName(), afterCall.getComponent().getClassName());
        assertTrue(afterCall.getBooleanExtra("manualSearch", false));
        assertEquals("+4512345678", afterCall.getStringExtra("searchNumber"));
    }

    @Test
    public void pageListReloadsInTheSavedOrder() throws Exception {
        PersistentPageList pages = new PersistentPageList(context, "tabs");
        // Pages are added older first.
        pages.add(new PageEntry("older", 1L, 1, 1, false));
        pages.add(new PageEntry("newer", 2L, 2, 2, false));

        PersistentPageList reloaded = new PersistentPageList(context, "tabs");

        // The reloaded list holds the newer page first, the reverse of the order in which they
        // were added.
        assertEquals("newer", reloaded.get(0).getTitle());
        assertEquals("older", reloaded.get(1).getTitle());
        // The list is stored as a JSON array under its name in the cdo_pager preferences file, one
        // element per page.
        String stored = context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE).getString("tabs", null);
        assertEquals(2, new JSONArray(stored).length());
    }
}
