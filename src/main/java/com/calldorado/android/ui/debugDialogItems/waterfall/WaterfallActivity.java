/*
 * Hosts a ViewPager with one page per ad zone, and lets the user add, remove, clear and jump to
 * zones through option-menu dialogs. On create it parses the stored zone JSON, which is only
 * logged. The pages come from the ad storage's zones whose names contain "interstitial" or equal
 * one business-bottom name. ZonePagerAdapter holds the working ZoneList, and each page's fragment
 * writes profile edits back into its AdZone. onPause serialises the adapter's zones under the same
 * preference key and pauses the ad storage.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLogger;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdBannerStorage;
import com.calldorado.android.ad.AdHelper;
import com.calldorado.android.ui.debugDialogItems.waterfall.fragment_zones.ZoneFragment;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdZone;
import com.calldorado.data.ZoneList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WaterfallActivity extends AppCompatActivity {

    private static final String TAG = "WaterfallActivity";

    /**
     * Built in onCreate. onPause and every menu handler read and replace zones through it.
     */
    ZonePagerAdapter pagerAdapter;
    ViewPager viewPager;
    private AdBannerStorage adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdo_activity_waterfall);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        adContainer = CalldoradoApplication.getInstance(this).getAdBannerStorage();

        // Mode 0 is MODE_PRIVATE, and this file and key are the same ones onPause writes.
        SharedPreferences sp = getSharedPreferences("calldorado.banners", 0);
        String adZonesString = sp.getString("adZones", "");
        JSONArray adzonesarr = null;

        // With nothing stored, the "" default fails to parse, so the catch leaves adzonesarr null
        // before it is passed to fromJson.
        try {
            adzonesarr = new JSONArray(adZonesString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ZoneList adZoneList = ZoneList.fromJson(adzonesarr);
        com.calldorado.android.CalldoradoLogger.logInfo(TAG, "Loading this adZoneList = " + adZoneList.toString());

        viewPager = findViewById(R.id.activity_waterfall_vp);

        // The pager shows this filtered copy from the ad storage, not the list parsed from
        // preferences above.
        ZoneList adzoneslist = new ZoneList();
        if (adContainer != null && adContainer.getAdZoneList() != null) {
            for (AdZone adZone : adContainer.getAdZoneList()) {

                // For example, "aftercall_exit_interstitial" is kept, while a name without
                // "interstitial" is kept only on this exact match.
                if (adZone.getName().contains("interstitial") || adZone.getName().equals("completed_in_phonebook_business_bottom")) {
                    adzoneslist.add(adZone);
                }
            }
        }
        pagerAdapter = new ZonePagerAdapter(this, getSupportFragmentManager(), adzoneslist, R.id.activity_waterfall_vp);

        viewPager.setAdapter(pagerAdapter);


    }

    @Override
    protected void onPause() {
        // The adapter's live list, including any adds and removals made in the dialogs.
        ZoneList adZoneList = pagerAdapter.getZones();

        com.calldorado.android.CalldoradoLogger.logInfo(TAG, "Saving this adZoneList = " + adZoneList.toString());


        SharedPreferences sp = getSharedPreferences("calldorado.banners", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("adZones", String.valueOf(ZoneList.toJson(WaterfallActivity.this, adZoneList)));
        // commit() writes synchronously, so the zones are stored before the pause continues.
        editor.commit();

        if (adContainer != null) {
            adContainer.pause();
        }

        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.cdo_waterfall_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        if (id == R.id.action_add_zone) {

            // The offer is these five names minus those already shown. For example, with two of
            // them already present, three are offered, and none when all five exist.
            final List<String> fixedZones = new ArrayList<>();
            fixedZones.add(AdHelper.getBusinessBottomKey());
            fixedZones.add("aftercall_enter_interstitial");
            fixedZones.add("aftercall_exit_interstitial");
            fixedZones.add("settings_enter_interstitial");
            fixedZones.add("settings_exit_interstitial");

            final List<String> excludedZoneNames = new ArrayList<>();

            for (AdZone adZone : pagerAdapter.getZones()) {
                excludedZoneNames.add(adZone.getName());
            }

            fixedZones.removeAll(excludedZoneNames);

            final AlertDialog d =
                    new AlertDialog.Builder(this).create();


            LayoutInflater li = getLayoutInflater();
            View convertView = li.inflate(R.layout.cdo_list, null);
            d.setView(convertView);

            d.setTitle("Add zone");
            final ListView lv = (ListView) convertView
                    .findViewById(R.id.listView1);
            final ArrayAdapter adapter = new ArrayAdapter(this,
                    android.R.layout.simple_list_item_1,
                    fixedZones);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int i,
                                        long k) {

                    ZoneList zoneList = pagerAdapter.getZones();
                    // i indexes fixedZones after removeAll, which is the same list backing the
                    // dialog's adapter, so the tapped name is used.
                    AdZone adZone = new AdZone(fixedZones.get(i));
                    zoneList.add(adZone);

                    pagerAdapter.setZones(zoneList);
                    // size() is one past the last index. ViewPager clamps it to the final page,
                    // which is the zone just added.
                    viewPager.setCurrentItem(pagerAdapter.zones.size());
                    // Asks every fragment in the manager to refresh after the pager has been
                    // notified.
                    pagerAdapter.refreshFragments();
                    d.dismiss();
                }
            });
            d.show();
            return true;
        } else if (id == R.id.action_remove_zone) {
            showRemoveZoneDialog();
            return true;
        } else if (id == R.id.action_remove_all) {

            final List<String> excludedZoneNames = new ArrayList<>();

            // A single entry serves as the confirmation: tapping it clears every zone.
            excludedZoneNames.add("Remove all zones!!!");


            final AlertDialog d =
                    new AlertDialog.Builder(this).create();

            LayoutInflater li = getLayoutInflater();
            View convertView = li.inflate(R.layout.cdo_list, null);
            d.setView(convertView);

            d.setTitle("Remove all");
            ListView lv = (ListView) convertView.findViewById(R.id.listView1);
            final ArrayAdapter adapter = new ArrayAdapter(this,
                    android.R.layout.simple_list_item_1,
                    excludedZoneNames);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int i,
                                        long k) {
                    // Moves to the first page before the zone list becomes empty.
                    viewPager.setCurrentItem(0);
                    pagerAdapter.setZones(new ZoneList());

                    d.dismiss();
                }
            });
            d.show();
            return true;
        } else if (id == R.id.action_search) {
            showGoToZoneDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showGoToZoneDialog() {
        final List<String> currentZoneNames = new ArrayList<>();

        for (AdZone adZone : pagerAdapter.getZones()) {
            currentZoneNames.add(adZone.getName());
        }

        final AlertDialog d =
                new AlertDialog.Builder(this).create();

        LayoutInflater li = getLayoutInflater();
        View convertView = li.inflate(R.layout.cdo_list, null);
        d.setView(convertView);

        d.setTitle("Go to zone..");
        final ListView lv = (ListView) convertView.findViewById(R.id.listView1);
        final ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                currentZoneNames);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i,
                                    long k) {

                // Names were collected in adapter order, so the list index equals the page index.
                viewPager.setCurrentItem(i);
                d.dismiss();
            }
        });
        d.show();
    }

    private void showRemoveZoneDialog() {
        final List<String> currentZoneNames = new ArrayList<>();

        for (AdZone adZone : pagerAdapter.getZones()) {
            currentZoneNames.add(adZone.getName());
        }

        final AlertDialog d =
                new AlertDialog.Builder(this).create();

        LayoutInflater li = getLayoutInflater();
        View convertView = li.inflate(R.layout.cdo_list, null);
        d.setView(convertView);

        d.setTitle("Remove zone");
        final ListView lv = (ListView) convertView.findViewById(R.id.listView1);
        final ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                currentZoneNames);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i,
                                    long k) {
                ZoneList zoneList = pagerAdapter.getZones();
                // The zone is removed by name through ZoneList, not by position.
                String removeZoneName = currentZoneNames.get(i);
                com.calldorado.android.CalldoradoLogger.logDebug(TAG, "removing zone: " + String.valueOf(removeZoneName));
                zoneList.removeZone(removeZoneName);


                pagerAdapter.setZones(zoneList);
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * A FragmentPagerAdapter over a ZoneList that can be replaced. Pages are built lazily by
     * getItem.
     */
    public static final class ZonePagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;
        ZoneList zones;
        private int containerId;
        private WaterfallActivity activity;


        public ZonePagerAdapter(WaterfallActivity activity, FragmentManager fm, ZoneList zoneList, int containerId) {
            super(fm);
            this.zones = zoneList;
            this.activity = activity;
            this.fragmentManager = fm;
            this.containerId = containerId;

        }

        @Override
        public final int getCount() {
            return zones.size();

        }

        @Override
        public final Fragment getItem(int position) {
            // A new fragment is bound to the zone at this position. The base adapter calls getItem
            // only when it has no fragment stored for that position.
            final ZoneFragment zoneFragment = ZoneFragment.newInstance();
            final AdZone adZone = zones.get(position);
            zoneFragment.setAdZone(adZone);
            zoneFragment.setProfilesListener(new ProfilesListener() {
                @Override
                public final void onProfilesChanged(AdProfileList newProfiles) {
                    // The zone is captured when the fragment is created, so edits stay with that
                    // zone even if zones are later removed or reordered.
                    adZone.setAdProfiles(newProfiles);
                }
            });

            return zoneFragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // An empty-list check that yields a placeholder title instead of a zone name.
            return zones.size() == 0 ? "make zone" : zones.get(position).getName();
        }

        public final ZoneList getZones() {
            return zones;
        }

        public final void setZones(ZoneList zoneList) {
            // Only an empty list triggers clearing. Every fragment in the manager is cast to
            // ZoneFragment and cleared before the reference is swapped.
            if (zoneList.isEmpty()) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                for (Fragment f : fragmentList) {
                    ZoneFragment zoneFragment = (ZoneFragment) f;
                    zoneFragment.clear();
                }
            }
            // Replaces the list and notifies, so the page count follows the new list.
            zones = zoneList;
            notifyDataSetChanged();
        }

        public final void refreshFragments() {
            // With no zones this does nothing. Otherwise every managed fragment, cast to
            // ZoneFragment, reloads.
            if (!zones.isEmpty()) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                for (Fragment f : fragmentList) {
                    ZoneFragment zoneFragment = (ZoneFragment) f;
                    zoneFragment.refresh();
                }
            }
        }
    }

    /**
     * Called by a zone page with its edited profile list. getItem stores that list into the page's
     * AdZone.
     */
    public interface ProfilesListener {
        void onProfilesChanged(AdProfileList profiles);
    }
}
