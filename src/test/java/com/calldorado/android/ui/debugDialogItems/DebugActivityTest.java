/*
 * Tests build the debug screen and its waterfall editor after seeding the stores they read.
 * Network events and a stat event are saved, or ad zones written as JSON into shared preferences,
 * before the activity is created. After setup the main looper is idled so posted work, such as
 * fragment creation, has run. The tests check page titles and views, the listed network events,
 * that a reordered waterfall is written back when the editor is destroyed, and that the Ads page
 * takes a loaded-ad broadcast.
 */
package com.calldorado.android.ui.debugDialogItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calldorado.analytics.StatEvent;
import com.calldorado.analytics.StatsDatabase;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ui.CallerIdActivityTest;
import com.calldorado.android.ui.debugDialogItems.waterfall.ItemTouchCallback;
import com.calldorado.android.ui.debugDialogItems.waterfall.RecyclerListAdapter;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallActivity;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdZone;
import com.calldorado.data.ZoneList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

import ads.DebugPagerAdapter;
import app.callerid.DebugEventList;
import app.callerid.NetworkEvent;

/** The hidden debug screen and its waterfall editor. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void debugScreenShowsItsPagesAndSwitchesBetweenThem() {
        Context context = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(context, true);
        // Two events are saved before the screen is built; the network page must list exactly
        // these two.
        DebugEventList events = new DebugEventList();
        events.add(new NetworkEvent("1", "onLost", "wifi", null, 1000L));
        events.add(new NetworkEvent("2", "onAvailable", "mobile", null, 2000L));
        DebugEventStore.save(context, events);
        // One stored stat gives the Stats page data to list.
        StatsDatabase.getInstance(context).insertEvent(new StatEvent("ActiveUsers", System.currentTimeMillis(), null, null));
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        DebugActivity activity = controller.get();
        // Runs the tasks setup posted to the main looper, which the pager needs before its pages
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.debug_pager);
        PagerAdapter adapter = pager.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = String.valueOf(adapter.getPageTitle(i));
        }
        // The pager must offer these five titles in this order; index 3 is then used as the Stats
        // page.
        assertEquals(Arrays.asList("Settings", "Ads", "Server", "Stats", "Network"), Arrays.asList(titles));
        for (int i = 0; i < titles.length; i++) {
            // Jumping without smooth scrolling and idling the looper lets each page's fragment
            // build its view before it is checked.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = ((DebugPagerAdapter) adapter).getFragment(i);
            assertNotNull(titles[i] + " page has a view", page.getView());
        }
        // "Get all stats" lists the stored stats, which carry no count of their own.
        CallerIdActivityTest.findFirst(((DebugPagerAdapter) adapter).getFragment(3).getView(), Button.class).performClick();
        // Every page was shown above, so the network list is found from the activity's root.
        RecyclerView networkLog = activity.findViewById(R.id.fragment_debug_network_rv);
        assertEquals("stored network events are listed", 2, networkLog.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void waterfallEditorSavesTheOrderItShows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(context, true);
        AdZone zone = new AdZone("aftercall_enter_interstitial");
        AdProfileList profiles = new AdProfileList();
        profiles.add(AdProfile.fromJson(new JSONObject().put("name", "first")));
        profiles.add(AdProfile.fromJson(new JSONObject().put("name", "second")));
        zone.setAdProfiles(profiles);
        ZoneList zones = new ZoneList();
        zones.add(zone);
        // commit writes synchronously, so the zone list is stored before the editor reads it; the
        // order saved is "first" then "second".
        context.getSharedPreferences("calldorado.banners", 0).edit()
                .putString("adZones", ZoneList.toJson(context, zones).toString()).commit();

        ActivityController<WaterfallActivity> controller = Robolectric.buildActivity(WaterfallActivity.class).setup();
        WaterfallActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = CallerIdActivityTest.findFirst(activity.findViewById(R.id.activity_waterfall_vp), RecyclerView.class);
        assertNotNull("zone page is shown", list);
        RecyclerListAdapter adapter = (RecyclerListAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Measure and layout bind view holders; without them findViewHolderForAdapterPosition
        // returns null for positions 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Moving position 0 onto position 1 should swap the two profiles in the adapter.
        new ItemTouchCallback(adapter).onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1));
        // The saved order is read only after destroy, so the editor is expected to write it while
        // closing.
        controller.pause().stop().destroy();

        // If nothing was stored, the default "" makes the JSONArray constructor throw
        // JSONException and the test fails.
        JSONArray saved = new JSONArray(context.getSharedPreferences("calldorado.banners", 0).getString("adZones", ""));
        JSONArray savedProfiles = saved.getJSONObject(0).getJSONArray("profiles");
        // The stored profiles must now be "second" then "first", the reverse of the seeded order.
        assertEquals("second", savedProfiles.getJSONObject(0).getString("name"));
        assertEquals("first", savedProfiles.getJSONObject(1).getString("name"));
    }

    /** AdRequest2 reports a loaded ad as an AdResultSet; the Ads page takes it. */
    @Test
    public void adsPageTakesALoadedAdUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        CalldoradoApplication.initialize(context, true);
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // sendBroadcastSync delivers to registered receivers on this thread before returning, so
        // the test fails if handling the update throws.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("AD_DEBUG_BROADCAST_ACTION").putExtra(
                "AD_DEBUG_BROADCAST_EXTRA", new AdResultSet(null, true, 0, 0, new AdProfile(), AdResultSet.LoadTrigger.CALL)));
        controller.pause().stop().destroy();
    }
}
