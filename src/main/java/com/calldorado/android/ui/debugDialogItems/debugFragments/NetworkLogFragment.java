/*
 * Shows the network debug log in a RecyclerView and offers buttons to clear it or send it by
 * email. On Lollipop and later the adapter starts from the list saved in DebugEventStore. On older
 * versions the fragment binds to AdLoadingService, starts with an empty list and receives events
 * through a DebugEventListener. Every adapter refresh goes through AdapterUpdateTask on the UI
 * thread, and only while isResumed is set, which onResume and onPause toggle. isBound ties the
 * bindService call in setupViews to the unbindService call in onDestroy.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.callerid.DebugEventList;
import app.callerid.DebugEventListener;
import callerid.NetworkLogAdapter;

import com.calldorado.android.Logger;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.android.ui.debugDialogItems.DebugEventStore;

public class NetworkLogFragment extends DebugFragment
{ private static final String TAG = NetworkLogFragment.class.getSimpleName();
    /**
     * Package-visible so AdapterUpdateTask can reach it; it stays null until setupViews runs.
     */
    NetworkLogAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * True between onResume and onPause; it gates every adapter update, so events arriving while
     * the fragment is paused are not applied.
     */
    private boolean isResumed = false;
    /**
     * Set once bindService succeeds, so onDestroy unbinds only a registered connection.
     */
    private boolean isBound = false;

    /**
     * Creates the fragment with a PAGE_NAME_KEY argument of "Network", matching getTitle.
     */
    public static NetworkLogFragment newInstance()
    {
        Bundle extras = new Bundle();
        extras.putString("PAGE_NAME_KEY", "Network");
        NetworkLogFragment f = new NetworkLogFragment();
        f.setArguments(extras);
        return f;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.cdo_fragment_debug_network;
    }

    @Override
    protected final View setupViews(final View v)
    {
        // v is the inflated cdo_fragment_debug_network layout, since getLayoutId never returns -1
        // here.
        recyclerView = v.findViewById(R.id.fragment_debug_network_rv);
        // Below Lollipop the log comes from the bound AdLoadingService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adapter = new NetworkLogAdapter((DebugActivity) getActivity(), DebugEventStore.load((DebugActivity) getActivity()));
        } else {
            Intent intent = new Intent((DebugActivity) getActivity(), AdLoadingService.class);
            // BIND_AUTO_CREATE starts the service if needed; events arrive later through
            // serviceConnection, hence the empty starting list.
            isBound = ((DebugActivity) getActivity()).bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            adapter = new NetworkLogAdapter((DebugActivity) getActivity(), new DebugEventList());
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager((DebugActivity) getActivity());
        // Reverse layout places adapter item 0 at the bottom and later items above it.
        mLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        final FloatingActionButton fab_clear = v.findViewById(R.id.fab_clear);
        final FloatingActionButton fab_email = v.findViewById(R.id.fab_email);
        // Both the enabled and pressed states map to the same orange, so the tint does not change
        // when a button is pressed.
        ColorStateList mColorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{android.R.attr.state_pressed}}, new int[]{ContextCompat.getColor((DebugActivity) getActivity(), R.color.cdo_orange), ContextCompat.getColor((DebugActivity) getActivity(), R.color.cdo_orange)});
        fab_clear.setBackgroundTintList(mColorStateList);
        fab_clear.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(final View fabView)
            {
                // The dialog's only content is a list; picking an entry clears the log, and
                // closing the dialog without a pick leaves it untouched.
                final AlertDialog alert = new AlertDialog.Builder((DebugActivity) getActivity()).create();
                LayoutInflater inflater = getLayoutInflater();
                View convertView = inflater.inflate(R.layout.cdo_list, null);
                alert.setView(convertView);
                alert.setTitle("Clear all network logs");
                ListView lv = convertView.findViewById(R.id.listView1);
                lv.setAdapter(new ArrayAdapter<>((DebugActivity) getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.network_items)));
                // The listener ignores which row was tapped, so choosing any entry from
                // network_items clears the log.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        DebugEventList emptyList = new DebugEventList();
                        if ((DebugActivity) getActivity() != null) {
                            // Persisting the empty list clears the stored log that later
                            // setupViews calls load on Lollipop and above.
                            DebugEventStore.save((DebugActivity) getActivity(), emptyList);
                        }
                        // While paused the adapter is left as it is; the saved store is already
                        // empty.
                        if (isResumed) {
                            ((DebugActivity) getActivity()).runOnUiThread(new AdapterUpdateTask(NetworkLogFragment.this, emptyList));
                        }
                        alert.dismiss();
                        // The snackbar is anchored to the tapped clear button's view.
                        Snackbar.make(fabView, "Cleared logs", Snackbar.LENGTH_SHORT).show();
                    }
                });
                alert.show();
            }
        });
        fab_email.setBackgroundTintList(mColorStateList);
        fab_email.setOnClickListener(new View.OnClickListener()
        {
            @Override public final void onClick(View view) {
                // The email is sent only when the adapter exists and returns a list; otherwise the
                // click does nothing.
                DebugEventList list = adapter != null ? adapter.getEvents() : null;
                if (list != null) {
                    String[] TO = {"developer@company.example"};
                    String[] CC = {"tester@company.example"};
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);
                    emailIntent.putExtra(android.content.Intent.EXTRA_CC, CC);
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Network issue");
                    // The body is a fixed prompt followed by the event list's getLog() text.
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Describe the network problem or the scenario:\n\n\n --------------------------------\nNetwork log: \n" + (adapter != null ? adapter.getEvents() : list).getLog());

                    // createChooser lets the user pick a mail app; with none available,
                    // startActivity throws ActivityNotFoundException and a toast is shown instead.
                    try {
                        ((DebugActivity) getActivity()).startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText((DebugActivity) getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return v;
    }

    @Override public void onResume()
    {
        super.onResume();
        isResumed = true;
    }
    @Override public void onPause()
    {
        // Cleared before super.onPause so no new AdapterUpdateTask is posted once pausing starts.
        isResumed = false;
        super.onPause();
    }
    @Override public void onDestroy()
    {
        // Unbinds only when a binding was registered, whether because bindService returned true or
        // because onServiceConnected ran.
        if (isBound) {
            ((DebugActivity) getActivity()).unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override public final void scrollToLatest()
    {
        // Scrolls to the position equal to the adapter's event count, for example position 12 with
        // 12 events; without a view or a list it only logs both values.
        if (recyclerView != null && (adapter != null ? adapter.getEvents() : null) != null) {
            Logger.log(TAG, "smoothScrollToPosition " + (adapter != null ? adapter.getEvents() : null).size());
            recyclerView.smoothScrollToPosition((adapter != null ? adapter.getEvents() : null).size());
        } else {
            Logger.log(TAG, "recyclerView=" + recyclerView + ", networkModelsList=" + (adapter != null ? adapter.getEvents() : null));
        }
    }

    @Override
    public final String getTitle() {
        return "Network";
    }

    /**
     * Used only on pre-Lollipop versions, where setupViews binds to AdLoadingService with it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public final void onServiceConnected(ComponentName className, IBinder binder)
        {
            Logger.log(TAG, "Bound to AdLoadingService");
            // The cast assumes AdLoadingService's local binder; any other binder would throw
            // ClassCastException.
            AdLoadingService adLoadingService = ((AdLoadingService.LocalBinder) binder).getService();
            isBound = true;
            // The listener lets the service push each updated event list, which is forwarded to
            // the adapter only while the fragment is resumed.
            adLoadingService.setListener(new DebugEventListener()
            {
                @Override
                public final void onEventsUpdated(final DebugEventList eventList)
                {
                    if (isResumed) {
                        ((DebugActivity) getActivity()).runOnUiThread(new AdapterUpdateTask(NetworkLogFragment.this, eventList));
                    }
                }
            });
            adLoadingService.reregisterNetworkCallback();
            // Loads the service's current log right away so the list fills without waiting for the
            // next update, then scrolls to the newest entry.
            if (isResumed) {
                ((DebugActivity) getActivity()).runOnUiThread(new AdapterUpdateTask(NetworkLogFragment.this, adLoadingService.getEventLog()));
            }
            scrollToLatest();
        }

        @Override
        public final void onServiceDisconnected(ComponentName arg0) {
            // The binding stays registered after a lost connection, so onDestroy still unbinds it.
            Logger.log(TAG, "unbinding from AdLoadingService");
        }
    };
}
