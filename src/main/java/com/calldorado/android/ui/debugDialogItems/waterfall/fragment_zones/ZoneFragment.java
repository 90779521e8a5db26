/*
 * The zone and listener are injected through setters after newInstance and must be set before
 * onCreateView. onCreateView builds a RecyclerView whose adapter works on the zone's profile list
 * directly. An adapter observer turns each full change, removal or move into a profilesListener
 * callback, and an ItemTouchHelper wraps the adapter for drag and swipe. onStartDrag, clear and
 * refresh all go through the adapter or helper created in onCreateView, so before then clear and
 * refresh do nothing.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall.fragment_zones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.ui.debugDialogItems.waterfall.DragStartListener;
import com.calldorado.android.ui.debugDialogItems.waterfall.ItemTouchCallback;
import com.calldorado.android.ui.debugDialogItems.waterfall.RecyclerListAdapter;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallActivity;
import com.calldorado.data.AdProfileList;
import com.calldorado.data.AdZone;

/**
 * One page of the waterfall editor: the providers of one ad zone in waterfall order. Rows are
 * reordered by dragging their handle (or a long press) and removed by a swipe or delete; every
 * change is reported to the ProfilesListener with the zone's list.
 */
public class ZoneFragment extends Fragment implements DragStartListener {

    private AdZone adZone;
    private WaterfallActivity.ProfilesListener profilesListener;
    private RecyclerListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    public static ZoneFragment newInstance() {
        return new ZoneFragment();
    }

    public void setAdZone(AdZone adZone) {
        this.adZone = adZone;
    }

    public void setProfilesListener(WaterfallActivity.ProfilesListener profilesListener) {
        this.profilesListener = profilesListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // With no zone or no list, the page edits a fresh empty list that is not the zone's, so
        // changes there do not appear in getAdProfiles.
        final AdProfileList profiles = adZone == null || adZone.getAdProfiles() == null ? new AdProfileList() : adZone.getAdProfiles();
        adapter = new RecyclerListAdapter(inflater.getContext(), profiles, this, 0);
        // Only full changes, removals and moves are reported; inserts and single-item changes do
        // not reach the listener.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyProfiles();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyProfiles();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyProfiles();
            }
        });
        recyclerView.setAdapter(adapter);
        // Kept in a field because onStartDrag hands drag starts from row handles to it.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return recyclerView;
    }

    private void notifyProfiles() {
        if (profilesListener != null && adZone != null) {
            // Sends the zone's list, which is the same list the adapter edited whenever the zone
            // had one.
            profilesListener.onProfilesChanged(adZone.getAdProfiles());
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Works only after onCreateView has created the helper.
        itemTouchHelper.startDrag(viewHolder);
    }

    /** Empties the page's list (the zone's own list). */
    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    /** Rebinds the page to its zone's current list. */
    public void refresh() {
        // Skipped when the zone has no list, which leaves the adapter on whatever list it already
        // had.
        if (adapter != null && adZone != null && adZone.getAdProfiles() != null) {
            adapter.setProfiles(adZone.getAdProfiles());
        }
    }
}
