/*
 * Builds a debug screen for ad loading entirely in code and keeps its waterfall text current.
 * setupViews assembles one vertical column: waterfall status, lifetime counters read once from
 * ClientConfig, start-command and buffer labels, a provider list and a row that overrides the ad
 * timeout or switches servers. updateAdInfo rebuilds the waterfall text from the ad loader's
 * business-bottom zone, once from the hosting activity's intent and again whenever the local
 * broadcast arrives between onStart and onStop. Below Lollipop the fragment also binds
 * AdLoadingService; on connection it draws the ad queue, shows counts and registers itself as the
 * AdLoadCallback, so onComplete can redraw the queue. The static DebugActivity.serviceBound flag
 * is written by every connection here and gates onComplete.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callerid.AdQueue;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.AdHelper;
import com.calldorado.android.ad.AdLoadCallback;
import com.calldorado.android.ad.AdLoadState;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.android.ui.debugDialogItems.DebugEventStore;
import com.calldorado.android.ui.debugDialogItems.waterfall.WaterfallActivity;
import com.calldorado.data.AdProfile;
import com.calldorado.data.AdProfileList;
import com.calldorado.util.CalldoradoUtils;

import java.util.Locale;

/**
 * Debug page titled "Ads"; as the AdLoadCallback it receives onComplete from AdLoadingService once
 * serviceConnection has registered it.
 */
public class AdFragment extends DebugFragment implements AdLoadCallback {

    /**
     * Used as the log tag and also as the "from" extra of the INITSDK broadcast sent by the reset
     * button.
     */
    static final String TAG = AdFragment.class.getSimpleName();
    /**
     * Root column that every section is added to; updateBufferInfo later appends and replaces its
     * queue section at the end.
     */
    LinearLayout contentLayout;
    TextView startCmdIdView;
    TextView bufferSizeView;
    TextView waterfallCountView;
    ClientConfig clientConfig;
    private CalldoradoApplication application;
    private LinearLayout bufferLayout;
    private TextView displayedAdInfoView;
    private LinearLayout adInfoLayout;
    /**
     * Set only in serviceConnection.onServiceConnected; while it is null, updateBufferInfo does
     * nothing.
     */
    private AdLoadingService adLoadingService;
    /**
     * Holds the result of the bindService call in setupViews, so onStop unbinds only a connection
     * that was actually bound.
     */
    private boolean serviceConnectionBound;
    /**
     * Captured in setupViews and reused by onStart, onStop and updateAdInfo, so those rely on
     * setupViews having run first.
     */
    Context context;
    private TextView waterfallStatusView;
    /**
     * Registered in onStart and removed in onStop, so waterfall updates are shown only while the
     * fragment is started.
     */
    private BroadcastReceiver waterfallUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "waterfallUpdateReceiver");
            // The highlighted profile is read from the received intent. AdRequest2 sends an
            // AdResultSet, which carries its profile.
            Object extra = intent.getSerializableExtra("AD_DEBUG_BROADCAST_EXTRA");
            // The extra may be an AdResultSet, whose profile is used, or an AdProfile; a null
            // extra casts to null, and updateAdInfo then highlights no entry.
            AdProfile adProfileModel = extra instanceof AdResultSet ? ((AdResultSet) extra).getProfileModel() : (AdProfile) extra;

            updateAdInfo(adProfileModel);
        }
    };
    @Override
    protected final int getLayoutId() {
        // No layout resource is used; the whole view tree is built in code by setupViews.
        return -1;
    }

    @Override
    protected final View setupViews(View v) {
        context = getContext();
        application = CalldoradoApplication.getInstance(context);
        clientConfig = application.getClientConfig();

        // The service is bound only below Lollipop; on newer devices the queue section never
        // appears and the count labels keep their placeholder text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, AdLoadingService.class);
            serviceConnectionBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        // Every section goes into contentLayout, which is added to this root at the end and
        // returned to the caller.
        ViewGroup v2 = DebugEventStore.createRootView(context);
        contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                              LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(contentParams);
        LinearLayout adOptionsLayout = new LinearLayout(getContext());
        adOptionsLayout.setOrientation(LinearLayout.VERTICAL);

        TextView loadCountersLayoutTitle = new TextView(context);
        loadCountersLayoutTitle.setTextColor(Color.BLACK);
        loadCountersLayoutTitle.setText("\nWaterfall status:");
        loadCountersLayoutTitle.setTypeface(Typeface.DEFAULT_BOLD);
        adOptionsLayout.addView(loadCountersLayoutTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Left empty here; updateAdInfo fills it with the zone summary and one line per ad
        // profile.
        waterfallStatusView = new TextView(getContext());
        waterfallStatusView.setTextColor(Color.BLACK);
        adOptionsLayout.addView(waterfallStatusView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button customWaterfallButton = new Button(getContext());
        customWaterfallButton.setText("Set custom waterfall");
        customWaterfallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the screen where a custom waterfall can be entered.
                Intent intent = new Intent(getContext(), WaterfallActivity.class);
                if (getContext() != null) {
                    getContext().startActivity(intent);
                }
            }
        });
        adOptionsLayout.addView(customWaterfallButton);

        Button resetWaterfallButton = new Button(getContext());
        resetWaterfallButton.setText("Reset waterfall");
        resetWaterfallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the server handshake flag, asks the ad loader for a fresh ad list, then
                // broadcasts INITSDK to a single package so the SDK reinitialises.
                try {
                    CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(getActivity());
                    calldoradoApplication.getClientConfig().setServerHandshake(false);
                    Logger.debug(TAG, "Requesting new ad list");
                    // An empty string is passed as the request argument.
                    calldoradoApplication.getAdLoader().requestAdList("");

                    Intent intent = new Intent();
                    intent.setAction("com.calldorado.android.intent.INITSDK");
                    intent.putExtra("from", TAG);

                    // The fragment's context, captured in setupViews, is used both for the
                    // reflective package lookup and for sending the broadcast.
                    Context context = AdFragment.this.context;

                    // The target package is looked up reflectively
                    String packageName;
                    // Any failure of the reflective call is unwrapped: if the thrown error has a
                    // cause, such as the target exception inside an InvocationTargetException,
                    // that cause is rethrown instead of the wrapper.
                    try {
                        byte b = (byte) (encodedBytes[38] - 1);
                        byte b1 = (byte) encodedBytes[38];
                        Class<?> cls = Class.forName(decode(b, b1, (byte) b1));
                        byte b2 = (byte) -encodedBytes[4];
                        byte b3 = (byte) (b2 & 3);
                        packageName = (String) cls.getMethod(decode(b2, b3, (byte) b3), null).invoke(context, null);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // Restricting the intent to one package keeps the broadcast from reaching
                    // receivers in other apps.
                    intent.setPackage(packageName);

                    AdFragment.this.context.sendBroadcast(intent);
                } catch (Throwable thrown) {
                    // Every error, checked or not, leaves onClick through sneakyThrow without
                    // being wrapped.
                    throw sneakyThrow(thrown);
                }
            }

            // Builds a string of length 23 minus nine times size, starting from seed * 6 + 97 and
            // deriving each further char from the previous value and the next table byte starting
            // at offset + 4; each byte becomes a char with a zero high byte through the deprecated
            // String(byte[], int) constructor.
            private String decode(int offset, int seed, short size) {
                int position = offset + 4;
                byte[] source = encodedBytes;
                int value = seed * 6 + 97;
                int length = 23 - size * 9;
                byte[] result = new byte[length];
                int last = length - 1;
                int i;
                if (source == null) {
                    i = 0;
                    value = -position + last - 8;
                } else {
                    i = 0;
                }
                while (true) {
                    result[i] = (byte) value;
                    if (i == last) {
                        return new String(result, 0);
                    }
                    i++;
                    position++;
                    value = -source[position] + value - 8;
                }
            }

            // Because the cast to T is erased, any Throwable, including checked ones, is rethrown
            // as it is; the RuntimeException return type only lets callers write "throw
            // sneakyThrow(...)".
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }

            private int decoderState = 181;
            // Table read by decode; entries 38 and 4 also supply decode's arguments for the class
            // and method lookups.
            private final byte[] encodedBytes = {
                    (byte) 73,
                    (byte) -99,
                    (byte) 73,
                    (byte) -73,
                    (byte) -21,
                    (byte) 2,
                    (byte) -22,
                    (byte) -5,
                    (byte) -2,
                    (byte) -3,
                    (byte) 46,
                    (byte) -61,
                    (byte) -20,
                    (byte) -7,
                    (byte) -14,
                    (byte) 7,
                    (byte) -17,
                    (byte) -14,
                    (byte) 62,
                    (byte) -29,
                    (byte) -52,
                    (byte) -7,
                    (byte) -14,
                    (byte) 7,
                    (byte) -27,
                    (byte) -4,
                    (byte) -6,
                    (byte) -23,
                    (byte) 28,
                    (byte) -25,
                    (byte) -10,
                    (byte) -16,
                    (byte) 2,
                    (byte) -14,
                    (byte) -6,
                    (byte) 15,
                    (byte) -27,
                    (byte) -20,
                    (byte) 0
            };
        });

        adOptionsLayout.addView(resetWaterfallButton);

        // The counters are read once when the views are built and are not refreshed while the page
        // stays open.
        StringBuilder countersSb = new StringBuilder();
        countersSb.append("\nTotal counters:");
        countersSb.append("\nTotalAftercallCounter=").append(clientConfig.getTotalAftercallCounter());
        countersSb.append("\nTotalInterstitialControllerRequestCounter=").append(clientConfig.getTotalInterstitialControllerRequestCounter());
        countersSb.append("\nTotalInterstitialDFPRequestCounter=").append(clientConfig.getTotalInterstitialDFPRequestCounter());
        countersSb.append("\nTotalInterstitialFailed=").append(clientConfig.getTotalInterstitialFailed());
        countersSb.append("\nTotalInterstitialSuccess=").append(clientConfig.getTotalInterstitialSuccess());
        countersSb.append("\nTotalLoadscreenStarted=").append(clientConfig.getTotalLoadscreenStarted());
        countersSb.append("\nTotalTimeouts=").append(clientConfig.getTotalTimeouts());
        countersSb.append("\nTotalInterstitialsShown=").append(clientConfig.getTotalInterstitialsShown());
        TextView totalCountersView = new TextView(context);
        totalCountersView.setTextColor(Color.BLACK);
        totalCountersView.setText(countersSb.toString());
        adOptionsLayout.addView(totalCountersView);
        contentLayout.addView(adOptionsLayout);

        contentLayout.addView(createDivider());

        // Horizontal row that holds only the start command label.
        LinearLayout startCmdLayout = new LinearLayout(context);
        startCmdLayout.setOrientation(LinearLayout.HORIZONTAL);
        startCmdIdView = new TextView(context);
        startCmdIdView.setText("Start cmd id = 0");
        startCmdIdView.setTextColor(Color.BLACK);
        startCmdLayout.addView(startCmdIdView);
        contentLayout.addView(startCmdLayout);

        contentLayout.addView(createDivider());

        // Both labels show placeholder text until a service connection replaces it with live
        // counts.
        waterfallCountView = new TextView(context);
        waterfallCountView.setText("Active wazerfalls");
        waterfallCountView.setTextColor(Color.BLACK);
        bufferSizeView = new TextView(context);
        bufferSizeView.setText("Buffersize");
        bufferSizeView.setTextColor(Color.BLACK);

        TextView googleReferrerLabel  = new TextView(context);
        googleReferrerLabel.setTextColor(Color.BLACK);
        googleReferrerLabel.setText("Google referrer id = " + clientConfig.getGoogleReferrerId());
        contentLayout.addView(googleReferrerLabel);


        contentLayout.addView(waterfallCountView);
        contentLayout.addView(bufferSizeView);

        contentLayout.addView(createDivider());


        // Horizontal row pairing a fixed title with displayedAdInfoView.
        adInfoLayout = new LinearLayout(context);
        adInfoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Add static title
        TextView displayedAdTitleView = new TextView(context);
        displayedAdTitleView.setText("Displayed ad info = ");
        displayedAdTitleView.setTextColor(Color.BLACK);
        adInfoLayout.addView(displayedAdTitleView);

        displayedAdInfoView = new TextView(context);
        displayedAdInfoView.setTextColor(Color.BLACK);
        adInfoLayout.addView(displayedAdInfoView);

        contentLayout.addView(adInfoLayout);

        contentLayout.addView(createDivider());

        TextView ADPROVIDERS = new TextView(context);
        ADPROVIDERS.setTextColor(Color.BLACK);
        // The provider coordinates are kept as one comma-separated string and turned into one line
        // each by replacing commas with newlines.
        ADPROVIDERS.setText("Ad providers: \n" + "com.google.android.gms:play-services-ads:17.1.1,com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:4.15.0,com.smaato:soma:6.1.1,com.flurry.android:ads:8.2.0".replace(",", "\n"));
        contentLayout.addView(ADPROVIDERS);

        contentLayout.addView(createDivider());

        LinearLayout overrideTimeMainLayout = new LinearLayout(context);
        overrideTimeMainLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 makes the label, the input and the button share the row's width
        // equally.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        TextView overrideTimeTextView = new TextView(context);
        overrideTimeTextView.setText("Set timeout in seconds: ");
        overrideTimeTextView.setTextColor(Color.BLACK);

        // Accepts either a timeout in seconds or one of the words "staging" or "production".
        final EditText textView = new EditText(getContext());
        textView.setHint("(0=default)");
        textView.setTextColor(Color.BLACK);

        Button okButton = new Button(getContext());
        okButton.setText("Ok");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching is case-insensitive: "Staging" selects the staging servers, "30" stores
                // a 30-second debug timeout, and empty or non-numeric text such as "abc" does
                // nothing.
                final String s = textView.getText().toString();
                if ("staging".equalsIgnoreCase(s)) {
                    clientConfig.setStaging(true);
                    // trafficUrl is a static field, so the switch affects every user of
                    // CalldoradoApplication in this process, not only this screen.
                    CalldoradoApplication.trafficUrl = "https://staging-traffic.sdkvendor.example";
                    // Server addresses are reset after staging is set and before the stats URL is
                    // replaced, so they are rebuilt for the selected environment.
                    clientConfig.resetServerAddresses(false);
                    clientConfig.setStatsUrl("https://stats.staging.sdkvendor.example/r/Report.ashx");
                    Toast.makeText(context, "URL used = " + CalldoradoApplication.trafficUrl, Toast.LENGTH_SHORT).show();
                } else if ("production".equalsIgnoreCase(s)) {
                    clientConfig.setStaging(false);
                    CalldoradoApplication.trafficUrl = "https://traffic.sdkvendor.example";
                    clientConfig.resetServerAddresses(false);
                    clientConfig.setStatsUrl("https://stats.sdkvendor.example/r/Report.ashx");
                    Toast.makeText(context, "URL used = " + CalldoradoApplication.trafficUrl, Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(s) && CalldoradoUtils.isNumeric(s)) {
                        // The timeout is stored in ClientConfig first; the service connection
                        // below reads it back from there.
                        clientConfig.setDebugAdTimeout(Long.valueOf(s));
                        Logger.debug(TAG, "time = " + s);

                        // Bind to the AdService.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            // A one-off connection pushes the new timeout to the running service
                            // and refreshes the counts, unlike serviceConnection, which stays
                            // bound until onStop.
                            final android.content.Intent intent = new android.content.Intent(context, AdLoadingService.class);

                            context.bindService(intent, new android.content.ServiceConnection() {
                                @Override
                                public final void onServiceConnected(android.content.ComponentName className, android.os.IBinder service) {
                                    Logger.debug(TAG, "binding to AdLoadingService to set debug time");
                                    Logger.debug(TAG, "clientConfig.getDebugAdTimeout() = " + clientConfig.getDebugAdTimeout());

                                    // serviceBound is a static flag on DebugActivity, shared by
                                    // every connection that sets it.
                                    DebugActivity.serviceBound = true;

                                    com.calldorado.android.ad.AdLoadingService service2 = ((com.calldorado.android.ad.AdLoadingService.LocalBinder) service).getService();
                                    // Reads the value back from ClientConfig, which the click
                                    // handler set just before binding.
                                    service2.setDebugTime(clientConfig.getDebugAdTimeout());

                                    Toast.makeText(context, "Debug time updated = " + s, Toast.LENGTH_SHORT).show();

                                    int activeWaterfalls =  service2.getActiveWaterfalls();
                                    // The buffer count is the size of the application's AdQueue,
                                    // the same queue updateBufferInfo lists.
                                    int activeBuffers = CalldoradoApplication.getInstance(context).getAdQueue().size();

                                    waterfallCountView.setText("Active waterfalls = " + String.valueOf(activeWaterfalls));
                                    bufferSizeView.setText("Buffersize = " + String.valueOf(activeBuffers));
                                    waterfallCountView.invalidate();
                                    bufferSizeView.invalidate();
                                    startCmdIdView.invalidate();
                                    // Unbinding itself right after the update keeps this temporary
                                    // connection from staying open; onServiceDisconnected is not
                                    // normally called for an explicit unbind.
                                    context.unbindService(this);
                                }

                                @Override
                                public final void onServiceDisconnected(android.content.ComponentName arg0) {
                                    DebugActivity.serviceBound = false;
                                    Logger.debug(TAG, "unbinding from AdLoadingService");
                                }
                            }, Context.BIND_AUTO_CREATE);
                        } else {
                            // On Lollipop and above the timeout is still saved to ClientConfig,
                            // but it is not pushed to a running service.
                            Toast.makeText(((DebugActivity) getActivity()), "Can't be after lollipop", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        overrideTimeMainLayout.addView(overrideTimeTextView, params);
        overrideTimeMainLayout.addView(textView, params);
        overrideTimeMainLayout.addView(okButton, params);

        contentLayout.addView(overrideTimeMainLayout);

        v2.addView(contentLayout);


        //Refresh Ad info
       updateAdInfo((AdProfile) getActivity().getIntent().getSerializableExtra("AD_DEBUG_BROADCAST_EXTRA"));

        return v2;
    }

    @Override
    public final void scrollToLatest() {

    }

    /**
     * The page name goes into the arguments bundle under PAGE_NAME_KEY for the debug host to read.
     */
    public static AdFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Ads");
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing unless the ad loader, its zones and the business-bottom zone all exist.
     * Otherwise it writes a zone header, call and trigger times, an optional error line and one
     * line per profile; a profile whose id matches the given one is drawn from the given object,
     * so fresher state from a broadcast replaces the list's copy. Example: zone [A, B, C] with a
     * broadcast carrying B2 that has B's id gives lines A, B2, C.
     */
    private void updateAdInfo(AdProfile adProfileModel) {
        com.calldorado.android.ad.AdLoader adLoader = CalldoradoApplication.getInstance(context).getAdLoader();

        if (adLoader != null && adLoader.getAdZones() != null && adLoader.getAdZones().getZone(AdHelper.getBusinessBottomKey()) != null) {
            AdProfileList adProfileModels = adLoader.getAdZones().getZone(AdHelper.getBusinessBottomKey()).getAdProfiles();
            Logger.debug(TAG, "adProfileModels size = " + adProfileModels.size());

            // Clearing first means the view is briefly empty; the full text is set once, after the
            // loop.
            waterfallStatusView.setText("");

            SpannableStringBuilder waterfallTextBuilder = new SpannableStringBuilder();

            waterfallTextBuilder.append("Zone=").append(AdHelper.getBusinessBottomKey()).append("\n");
            waterfallTextBuilder.append("Latest call start = ").append(getInvestigationValue("INVESTIGATION_KEY_LATEST_CALL_START")).append(", end = ")
                    .append(getInvestigationValue("INVESTIGATION_KEY_LATEST_CALL_END")).append("\n");
            String waterfallTriggerName = getInvestigationValue("INVESTIGATION_KEY_TRIGGER_NAME");
            String waterfallTriggerTime = getInvestigationValue("INVESTIGATION_KEY_TRIGGER_TIME_START");
            waterfallTextBuilder.append("Waterfall trigger=").append(waterfallTriggerName).append(" at ").append(waterfallTriggerTime).append("\n");

            // getInvestigationValue returns "" for a missing error, so the error line appears only
            // after an error has been recorded.
            String waterfallError = getInvestigationValue("INVESTIGATION_KEY_WATERFALL_ERROR");
            if (!TextUtils.isEmpty(waterfallError)) {
                waterfallTextBuilder.append("Waterfall error=").append(waterfallError).append("\n");
            }

            for (AdProfile adProfileModel1 : adProfileModels) {
                // Null ids and a null highlight profile fall through to the next branch, which
                // draws the list entry itself.
                if (adProfileModel1 != null && adProfileModel != null && adProfileModel1.getId() != null && adProfileModel1.getId().equals(adProfileModel.getId())) {
                    waterfallTextBuilder.append(AdFragment.buildAdInfoText(adProfileModel));
                } else if (adProfileModel1 != null) {
                    waterfallTextBuilder.append(AdFragment.buildAdInfoText(adProfileModel1));
                } else {
                    // Null entries in the zone list are skipped with a warning instead of aborting
                    // the whole text.
                    Logger.warn(TAG, "adProfileModel==null, not updating");
                }
            }

            // Passing SPANNABLE keeps the colour and bold spans from buildAdInfoText in the
            // displayed text.
            waterfallStatusView.setText(waterfallTextBuilder, TextView.BufferType.SPANNABLE);
            waterfallStatusView.invalidate();
        }
    }


    /**
     * Reads one investigation value from the "investigation_prefs" preferences of the hosting
     * DebugActivity. Timestamps are formatted as HH:mm:ss:SSS in the default locale, and a stored
     * 0 or a missing key shows as "-"; text values default to "", and an unrecognised key also
     * returns "". This needs the fragment to be attached to a DebugActivity.
     */
    private String getInvestigationValue(String type) {
        final DebugActivity debugActivity = ((DebugActivity) getActivity());
        SharedPreferences sp = debugActivity.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);

        StringBuilder sb = new StringBuilder();
        String dateTimeFormat = "HH:mm:ss:SSS";
        // A new formatter is made on each call; it formats the stored epoch milliseconds in the
        // device's time zone.
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(dateTimeFormat, Locale.getDefault());
        if ("INVESTIGATION_KEY_TRIGGER_NAME".equals(type)) {
            String name = sp.getString("INVESTIGATION_KEY_TRIGGER_NAME", "");
            sb.append(name);
        } else if ("INVESTIGATION_KEY_TRIGGER_TIME_START".equals(type)) {
            long time = sp.getLong("INVESTIGATION_KEY_TRIGGER_TIME_START", 0);
            sb.append(time == 0 ? "-" : formatter.format(time));
        } else if ("INVESTIGATION_KEY_LATEST_CALL_START".equals(type)) {
            long time = sp.getLong("INVESTIGATION_KEY_LATEST_CALL_START", 0);
            sb.append(time == 0 ? "-" : formatter.format(time));
        }  else if ("INVESTIGATION_KEY_LATEST_CALL_END".equals(type)) {
            long time = sp.getLong("INVESTIGATION_KEY_LATEST_CALL_END", 0);
            sb.append(time == 0 ? "-" : formatter.format(time));
        }else if ("INVESTIGATION_KEY_WATERFALL_ERROR".equals(type)) {
            String error = sp.getString("INVESTIGATION_KEY_WATERFALL_ERROR", "");
            sb.append(error);
        }
        return sb.toString();
    }



    /**
     * Renders one profile as a single line: the provider name upper-cased and bold, a colon, then
     * the load status coloured by state, followed by timing, network, kbps and source only when
     * they are present. Example: "PROVIDER: SUCCESS, s=t1 e=t2 d=120ms., n=net".
     */
    private static SpannableStringBuilder buildAdInfoText(AdProfile adProfileModel) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        Logger.info(TAG, adProfileModel.toString());
        Spannable wordToSpan = new SpannableString(adProfileModel.getProviderName().toUpperCase());
        // The bold span's length comes from the provider name as stored, not from the upper-cased
        // copy.
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, adProfileModel.getProviderName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(wordToSpan).append(": ");

        //*** ADLOAD_STATUS ****//
        Spannable adloadStatusText = new SpannableString(adProfileModel.getLoadStatus());

        // Success
        if (adProfileModel.getLoadStatus().equals(String.valueOf(AdLoadState.SUCCESS))) {
            // SUCCESS must match exactly and is drawn in bold green.
            adloadStatusText.setSpan(new
                    ForegroundColorSpan(Color.GREEN), 0,
                    adProfileModel.getLoadStatus().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            adloadStatusText.setSpan(new
                    StyleSpan(Typeface.BOLD), 0, adProfileModel.getLoadStatus().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (adProfileModel.getLoadStatus().startsWith(String.valueOf(AdLoadState.FAILED))) {
            adloadStatusText.setSpan(new
                    ForegroundColorSpan(Color.RED), 0,
                    adProfileModel.getLoadStatus().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            adloadStatusText.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    adProfileModel.getLoadStatus().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (adProfileModel.getLoadStatus().equals(String.valueOf(AdLoadState.NOT_REQUESTED))) {
            adloadStatusText.setSpan(new
                    ForegroundColorSpan(Color.BLUE), 0,
                    adProfileModel.getLoadStatus().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (adProfileModel.getLoadStatus().equals(String.valueOf(AdLoadState.IN_TRANSIT))) {
            adloadStatusText.setSpan(new
                    ForegroundColorSpan(Color.BLACK), 0,
                    adProfileModel.getLoadStatus().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            adloadStatusText.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    adProfileModel.getLoadStatus().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            adloadStatusText.setSpan(new
                    ForegroundColorSpan(Color.BLACK), 0,
                    adProfileModel.getLoadStatus().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        stringBuilder.append(adloadStatusText);

        // "-" marks an unknown start time, end time or duration, and each such field is left out
        // of the line.
        if(!"-".equals(adProfileModel.getStartTime())) stringBuilder.append(", s=").append(adProfileModel.getStartTime());
        if(!"-".equals(adProfileModel.getEndTime())) stringBuilder.append(" e=").append(adProfileModel.getEndTime());
        if(!"-".equals(adProfileModel.getDuration())) stringBuilder.append(" d=").append(adProfileModel.getDuration()).append("ms.");

        //***AD_NETWORK***//
        if (adProfileModel.getNetwork() != null)
            stringBuilder.append(", n=").append(adProfileModel.getNetwork());

        // A kbps of 0 is taken as unmeasured and omitted.
        if (adProfileModel.getKbps() != 0)
            stringBuilder.append(", kbps=").append(String.valueOf(adProfileModel.getKbps()));

        if (adProfileModel.getLoadedFrom() != null) {
            stringBuilder.append(", loadedFrom=").append(String.valueOf(adProfileModel.getLoadedFrom()));
        }
        stringBuilder.append("\n");
        return stringBuilder;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered with LocalBroadcastManager, so only broadcasts sent in-process with action
        // AD_DEBUG_BROADCAST_ACTION reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(waterfallUpdateReceiver, new IntentFilter("AD_DEBUG_BROADCAST_ACTION"));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with the registration in onStart, so the receiver never updates
        // views while the fragment is stopped.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(waterfallUpdateReceiver);

        // The unbind only happens when setupViews bound the service, and both flags are cleared so
        // onComplete stops redrawing the queue.
        if (serviceConnectionBound) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                context.unbindService(serviceConnection);
                serviceConnectionBound = false;
                DebugActivity.serviceBound = false;
            }
        }
        super.onStop();
    }

    /**
     * Long-lived connection made in setupViews: on connect it keeps the service, draws the queue,
     * shows the active waterfall and buffer counts, then registers this fragment for completion
     * callbacks.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName className,
                                             IBinder service) {
            Logger.debug(TAG, "binding to AdLoadingService to set debug ad info");
            DebugActivity.serviceBound = true;
            adLoadingService = ((AdLoadingService.LocalBinder) service).getService();
            // adLoadingService is assigned just above because updateBufferInfo does nothing while
            // it is null.
            updateBufferInfo();

            int activeWaterfalls =  adLoadingService.getActiveWaterfalls();
            int activeBuffers = CalldoradoApplication.getInstance(context).getAdQueue().size();

            waterfallCountView.setText("Active waterfalls = " + String.valueOf(activeWaterfalls));
            bufferSizeView.setText("Buffersize = " + String.valueOf(activeBuffers));
            waterfallCountView.invalidate();
            bufferSizeView.invalidate();
            startCmdIdView.invalidate();

            // The callback is registered last, so onComplete can only arrive after the initial
            // queue view and counts are in place.
            adLoadingService.setCallback(AdFragment.this);
        }

        @Override
        public final void onServiceDisconnected(ComponentName arg0) {
            // Only the shared flag is cleared; adLoadingService keeps its last value.
            DebugActivity.serviceBound = false;
            Logger.debug(TAG, "unbinding from AdLoadingService");
        }
    };

    /**
     * Rebuilds the queue section from the application's AdQueue: a title with the queue length,
     * then one line per AdResultSet taken from its describe text. Any earlier section is removed
     * first, so repeated calls replace it rather than stacking copies; the new section is appended
     * at the end of contentLayout, below the timeout row.
     */
    private void updateBufferInfo() {
        if (adLoadingService != null) {
            if (bufferLayout != null) {
                contentLayout.removeView(bufferLayout);
                contentLayout.invalidate();
            }
            bufferLayout = new LinearLayout(context);
            bufferLayout.setOrientation(LinearLayout.VERTICAL);
            final AdQueue buffer = CalldoradoApplication.getInstance(context).getAdQueue();

            TextView bufferTitle = new TextView(context);
            bufferTitle.setTextColor(Color.BLACK);
            bufferTitle.setText("\nAd queue buffer length is = " + buffer.size() + "\n");
            Logger.debug(TAG, "Ad queue buffer length is = " + buffer.size());
            bufferLayout.addView(bufferTitle);

            // Walks the queue in its iteration order, one TextView per queued result.
            for (AdResultSet adResultSet : buffer) {
                TextView bufferItem = new TextView(context);
                bufferItem.setText("Ad buffer item = " + adResultSet.describe(getContext()));
                Logger.debug(TAG, "Ad buffer item = " + adResultSet.describe(getContext()));
                bufferItem.setTextColor(Color.BLACK);
                bufferLayout.addView(bufferItem);
            }
            contentLayout.addView(bufferLayout);
            contentLayout.invalidate();
        }

    }

    /**
     * Redraws the queue only while the static DebugActivity.serviceBound flag is true; any
     * connection that sets the flag, including the one-off timeout connection, enables this.
     */
    @Override
    public final void onComplete() {
        Logger.debug(TAG, "onBufferIncoming");
        if (DebugActivity.serviceBound) {
            updateBufferInfo();
        }
    }

    /**
     * Tab title, matching the page name passed in newInstance.
     */
    @Override
    public final String getTitle() {
        return "Ads";
    }
}
