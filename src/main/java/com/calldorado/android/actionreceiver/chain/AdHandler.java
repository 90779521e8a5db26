/*
 * Starts an ad preload on the SDK's init broadcast and on phone-state broadcasts, then passes the
 * intent to the next link. An off-hook state loads only when the call info says the call is not
 * incoming, so an incoming call that already loaded while ringing does not load twice.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;

/**
 * Preloads the ads the after-call screen shows: at the SDK's init, and when a call starts
 * (ringing, or an outgoing call going off-hook).
 */
public class AdHandler extends ChainLink {

    public AdHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.calldorado.android.intent.INITSDK".equals(action)) {
            // No call is in progress at init, so the service path is given the idle state.
            load("INIT_SDK_INTENT", TelephonyManager.CALL_STATE_IDLE);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                load("START_CALL_INTENT", TelephonyManager.CALL_STATE_RINGING);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)
                    && !repository_.getCallInfo().isIncoming()) {
                load("START_CALL_INTENT", TelephonyManager.CALL_STATE_OFFHOOK);
            }
        }
        // Runs whether or not the action was handled, so later links still receive the same
        // intent.
        passOn(intent);
    }

    private void load(String trigger, int phoneState) {
        // From API 23 the job gets only the trigger string; phoneState reaches only the service
        // started below.
        if (Build.VERSION.SDK_INT >= 23) {
            AdLoadingJobService.scheduleAdLoadingJob(context, trigger);
        } else {
            AdLoadingService.startWithCallState(context, phoneState, trigger);
        }
    }
}
