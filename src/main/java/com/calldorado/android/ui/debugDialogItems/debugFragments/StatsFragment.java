/*
 * Builds a debug page that inspects and drives the local statistics pipeline: it lists stored
 * events, previews and triggers a stats dispatch, fills the store with test events, and toggles
 * dispatch-related flags in the client config. setupViews runs first, storing the context and
 * config in fields and creating the text views that the button and checkbox listeners later
 * update. Status lines for the last dispatch time, its source and the WorkManager job state are
 * read once, while the page is built, and do not refresh afterwards. refreshEventList fills the
 * event list and the local count, and is reached through the "Get all stats" button.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.analytics.AlarmEventSender;
import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.analytics.EventList;
import com.calldorado.analytics.StatEvent;
import com.calldorado.analytics.StatsDatabase;
import com.calldorado.analytics.StatsReporter;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLogger;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugStatEntry;
import com.calldorado.android.ui.debugDialogItems.DebugViewHelper;
import com.calldorado.android.ui.debugDialogItems.DebugEventStore;
import com.calldorado.util.EventDispatcher;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Random;

public class StatsFragment extends DebugFragment {

    /**
     * Used both as the log tag and as the source label passed to EventDispatcher.dispatchStats.
     */
    static final String TAG = StatsFragment.class.getSimpleName();
    TextView statsSizeText;
    /**
     * Set at the start of setupViews; every listener and helper in this class reads it, so none of
     * them may run before setupViews.
     */
    Context context;
    ClientConfig config;
    TextView memorySizeText;
    private TextView workManagerStatusText;

    private TextView localStatsText, lastSentAtText, eventsText;

    @Override
    protected View setupViews(View view) {
        // The config is fetched once here and shared by all checkbox listeners, which write
        // straight into it.
        context = getContext();
        config = CalldoradoApplication.getInstance(context).getClientConfig();

        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(params);

        Button showEvents = new Button(context);
        showEvents.setText("Get all stats");
        showEvents.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                refreshEventList();
            }
        });
        ll.addView(showEvents);

        Button sendEvents = new Button(context);
        sendEvents.setText("Send Stats");
        sendEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalldoradoLogger.debug(TAG, "send stats pressed");
                // The batch fetched here only feeds the size and count shown on screen and in the
                // toast; the actual sending is started by the two dispatch calls at the end of
                // this listener.
                StatsDatabase statsManager = StatsDatabase.getInstance(context);
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                int rowLimit = CalldoradoApplication.getInstance(context).getClientConfig().getRowLimit();
                // Passes 80% of currently available memory as the batch size argument; for
                // example, 1,000,000,000 available bytes gives 800,000,000.
                long statsSize = Math.round(memoryInfo.availMem * 0.8);
                EventList payload = statsManager.getEventBatch(statsSize, rowLimit);
                // statsSizeText and memorySizeText are created later in setupViews, but a click
                // can only happen after setupViews returns, so both exist by then. The size shown
                // is the byte length of the log string in the platform default charset.
                statsSizeText.setText("Stats send size: " + payload.toLogString().getBytes().length + " bytes");
                memorySizeText.setText("Available memory size: " + memoryInfo.availMem + " bytes");
                CalldoradoLogger.debug(TAG, "RowLimit = " + rowLimit);
                CalldoradoLogger.debug(TAG, "Stats send = " + payload.size());

                Toast.makeText(context, "Send-stat job enqueued for " + payload.size() +
                        " stats", Toast.LENGTH_SHORT).show();
                // Two separate dispatch paths are started one after the other, and each receives
                // the context.
                StatsCommunicationService.dispatchStatEvent(context);
                EventDispatcher.dispatchStats(context, TAG);
            }
        });
        ll.addView(sendEvents);
        ll.addView(createDivider());

        Button addEvents = new Button(context);
        addEvents.setText("Generate 6000 random test stats");
        addEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalldoradoLogger.debug(TAG, "create stats pressed");
                StatsDatabase statsManager = StatsDatabase.getInstance(context);
                String eventName = "Event ";
                String eventCat = "xxx";

                // Names run from "Event 0" to "Event 5999", all share category "xxx", and each
                // value is a random integer from 5 to 10 inclusive (nextInt(6) yields 0 to 5, plus
                // 5).
                for (int i = 0; i < 6000; i++) {
                    int nanos = new Random().nextInt(6) + 5;
                    StatEvent statsEntry = new StatEvent(eventName + i,
                            System.currentTimeMillis(), eventCat, String.valueOf(nanos));
                    statsManager.insertEvent(statsEntry);
                }

                Toast.makeText(context, "Created 6000 stats", Toast.LENGTH_SHORT).show();

            }
        });
        ll.addView(addEvents);
        ll.addView(createDivider());

        statsSizeText = new TextView(context);
        statsSizeText.setText("Stats send size:");
        statsSizeText.setTextColor(Color.BLACK);
        ll.addView(statsSizeText);

        lastSentAtText = new TextView(context);
        lastSentAtText.setTextColor(Color.BLACK);
        // The stored dispatch time defaults to 0 when no dispatch has been recorded, and that 0 is
        // still passed to formatTimestamp as the string "0".
        lastSentAtText.setText("Last stats sent at: " + DebugViewHelper.formatTimestamp(String.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getLong("last_stats_dispatch", 0))));
        ll.addView(lastSentAtText);

        TextView lastSentFromText = new TextView(context);
        lastSentFromText.setTextColor(Color.BLACK);
        // Shows an empty source when no activator has been stored.
        lastSentFromText.setText("Last stats sent from: " + PreferenceManager.getDefaultSharedPreferences(context).getString("last_work_manager_activator", ""));
        ll.addView(lastSentFromText);

        // Building this view blocks while WorkManager is queried; see createWorkManagerStatusView.
        ll.addView(createWorkManagerStatusView());

        memorySizeText = new TextView(context);
        memorySizeText.setTextColor(Color.BLACK);
        memorySizeText.setText("Available memory size:");
        ll.addView(memorySizeText);
        ll.addView(createDivider());

        LinearLayout checkBoxLayout = new LinearLayout(getContext());
        checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox setLogOn = new CheckBox(getContext());
        setLogOn.setChecked(config.isDispatchEvery15Min());
        setLogOn.setTextColor(Color.BLACK);
        // setButtonTintList exists only from API 21, so older devices keep the default checkbox
        // tint. Both state entries map to dark gray, so the tint is the same whichever state
        // matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLogOn.setButtonTintList(new ColorStateList(
                    new int[][]{
                            new int[]{0},
                            new int[]{1}
                    },
                    new int[]{
                            Color.DKGRAY,
                            Color.DKGRAY,
                    }
            ));
        }
        setLogOn.setText("Dispatch every 15 min");
        setLogOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean b) {
                // The flag is written before rescheduling, so both scheduling calls run after the
                // config already holds the new value.
                config.setDispatchEvery15Min(b);
                StatsReporter.scheduleDailyAlarm(context);
                AlarmEventSender.start(context);
            }
        });
        checkBoxLayout.addView(setLogOn);
        ll.addView(checkBoxLayout);

        // Left empty and uncolored until refreshEventList fills it with the local count.
        localStatsText = new TextView(context);
        ll.addView(localStatsText);
        ll.addView(createDivider());

        LinearLayout checkBoxLayout2 = new LinearLayout(getContext());
        checkBoxLayout2.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox setCheckBox = new CheckBox(getContext());
        setCheckBox.setChecked(config.isHaltStats());
        setCheckBox.setTextColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setCheckBox.setButtonTintList(new ColorStateList(
                    new int[][]{
                            new int[]{0},
                            new int[]{1}
                    },
                    new int[]{
                            Color.DKGRAY,
                            Color.DKGRAY,
                    }
            ));
        }
        setCheckBox.setText("Halt stats");
        setCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean b) {
                // Only the config flag changes here; nothing is rescheduled, unlike the 15-minute
                // checkbox.
                config.setHaltStats(b);
            }
        });
        checkBoxLayout2.addView(setCheckBox);
        ll.addView(checkBoxLayout2);

        LinearLayout checkBoxLayout3 = new LinearLayout(getContext());
        checkBoxLayout3.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox setCheckBox3 = new CheckBox(getContext());
        setCheckBox3.setChecked(config.isShowSentNotifications());
        setCheckBox3.setTextColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setCheckBox3.setButtonTintList(new ColorStateList(
                    new int[][]{
                            new int[]{0},
                            new int[]{1}
                    },
                    new int[]{
                            Color.DKGRAY,
                            Color.DKGRAY,
                    }
            ));
        }
        setCheckBox3.setText("Show sent notifications");
        setCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean b) {
                config.setShowSentNotifications(b);
            }
        });
        checkBoxLayout3.addView(setCheckBox3);
        ll.addView(checkBoxLayout3);
        ll.addView(createDivider());

        LinearLayout yo = new LinearLayout(getContext());
        yo.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox bypassTimeLimitCheckBox = new CheckBox(getContext());
        bypassTimeLimitCheckBox.setChecked(config.isBypassStatTimeLimit());
        bypassTimeLimitCheckBox.setTextColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bypassTimeLimitCheckBox.setButtonTintList(new ColorStateList(
                    new int[][]{
                            new int[]{0},
                            new int[]{1}
                    },
                    new int[]{
                            Color.DKGRAY,
                            Color.DKGRAY,
                    }
            ));
        }
        bypassTimeLimitCheckBox.setText("Bypass stat time limit");
        bypassTimeLimitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean b) {
                config.setBypassStatTimeLimit(b);
            }
        });
        yo.addView(bypassTimeLimitCheckBox);
        ll.addView(yo);

        ll.addView(createDivider());

        eventsText = new TextView(context);
        eventsText.setText("All events listed: \n");
        eventsText.setTextColor(Color.BLACK);
        ll.addView(eventsText);

        // The vertical layout is wrapped in the root view from DebugEventStore, and that wrapper
        // is what the fragment shows.
        ViewGroup containerLl = DebugEventStore.createRootView(context);
        containerLl.addView(ll);
        return containerLl;
    }

    /**
     * Stores the created view in workManagerStatusText as well as returning it.
     */
    private View createWorkManagerStatusView() {
        workManagerStatusText = new TextView(context);
        workManagerStatusText.setTextColor(Color.BLACK);

        // Only work tagged "stats_verifier" is queried.
        ListenableFuture<List<WorkInfo>> future = WorkManager.getInstance(context).getWorkInfosByTag("stats_verifier");

        String workInfoState = "";

        try {
            // get() blocks the calling thread until WorkManager answers; on any exception the
            // state stays empty and only a stack trace is printed.
            List<WorkInfo> list = future.get();

            // Only the first matching job's state is shown. With no jobs, the line reads
            // "WorkManager status: " followed by nothing.
            if (list != null && list.size() > 0) {
                workInfoState += list.get(0).getState().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        workManagerStatusText.setText("WorkManager status: " + workInfoState);

        return workManagerStatusText;
    }

    @Override
    public String getTitle() {
        return "Stats";
    }

    @Override
    protected int getLayoutId() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void scrollToLatest() {

    }


    /**
     * Creates a new instance of the StatsFragment for the ViewPager
     *
     * @return returns the newly created Fragment
     */
    public static StatsFragment newInstance() {
        Bundle bundle = new Bundle();
        // The page name here matches getTitle().
        bundle.putString("PAGE_NAME_KEY", "Stats");
        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lists stored events and counts them, one each. Only the first 99 entries are listed and
     * counted, because count reaches 100 on the 100th entry. After generating 6000 test events, the
     * total is 99.
     */
    public void refreshEventList() {
        eventsText.setText("All events listed: \n");
        eventsText.setTextColor(Color.BLACK);

        StatsDatabase statsManager = StatsDatabase.getInstance(context);
        List<DebugStatEntry> statsEntries = new java.util.ArrayList<>();
        // Long.MAX_VALUE and 0 are passed as the size and row-limit arguments of the same batch
        // query used by the send button. Every event becomes an entry with the fixed value "1", so
        // the sum below counts entries rather than reading any event data.
        for (StatEvent event : statsManager.getEventBatch(Long.MAX_VALUE, 0)) {
            statsEntries.add(new DebugStatEntry(event.getName(), "1"));
        }


        int count = 0;
        int stats = 0;
        // With no events, the header text set above stays, and the count shown below is 0.
        if (!statsEntries.isEmpty()) {
            // Clears the header so the list starts directly with the first entry line.
            eventsText.setText("");
            for (DebugStatEntry statsEntry : statsEntries) {
                count++;
                if (count < 100) {
                    eventsText.append("\n " + statsEntry.getName() + " " + statsEntry.getValue());
                    // Each value is the literal "1", so parseInt cannot fail here. For example,
                    // three stored events produce three lines such as " Event 0 1", and the sum is
                    // 3.
                    stats += Integer.parseInt(statsEntry.getValue());
                } else {
                    break;
                }
            }
        }


        // Written on every call, so a refresh on an empty store resets the shown count to 0.
        localStatsText.setText("Current local stats: " + stats);
    }
}
