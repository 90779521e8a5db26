package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.callerid.AppStrings;
import app.callerid.BlockCallback;
import app.callerid.BlockMethodResolver;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.blocking.BlockingController;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;

import org.json.JSONObject;

/**
 * The SDK's caller-ID trigger. On the phone-state broadcasts it keeps the call's state in the
 * call info, blocks matching incoming calls, shows the caller-ID window (WIC) while the phone
 * rings or the call runs, and when the call ends removes the window and opens the after-call
 * screen as the user's settings allow. While the WIC's SMS reply dialog is open the after-call
 * waits, and a MAKE_CALL broadcast with shouldTriggerAcFromSms opens it afterwards.
 */
public class CallStateHandler extends ChainLink {

    private static final String TAG = CallStateHandler.class.getSimpleName();
    static final String PHONE_STATE = "android.intent.action.PHONE_STATE";
    static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
    static final String MAKE_CALL = "com.calldorado.android.intent.MAKE_CALL";
    // Set when NEW_OUTGOING_CALL gave the number of the call about to go off-hook.
    private static boolean outgoingNumberSet;

    public CallStateHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (PHONE_STATE.equals(action)) {
            currentIntent = intent;
            onPhoneState(intent.getStringExtra(TelephonyManager.EXTRA_STATE),
                    intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            // The ad links further on preload for the call.
            passOn(intent);
            return;
        }
        if (NEW_OUTGOING_CALL.equals(action)) {
            currentIntent = intent;
            // Comes before OFFHOOK: the outgoing call starts here, with its number.
            repository_.getCallInfo().reset(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER), false);
            outgoingNumberSet = true;
            return;
        }
        if (MAKE_CALL.equals(action) && intent.getBooleanExtra("shouldTriggerAcFromSms", false)) {
            currentIntent = intent;
            startAftercall();
            return;
        }
        passOn(intent);
    }

    private void onPhoneState(String state, String number) {
        Logger.debug(TAG, "Phone state " + state + ", number " + number);
        BlockCallback callInfo = repository_.getCallInfo();
        int previous = callInfo.getPhoneState();
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (previous != TelephonyManager.CALL_STATE_RINGING) {
                callInfo.reset(number, true);
                ContactApi.getApi().reset();
            } else if (number != null) {
                callInfo.setPhoneNumber(number);
            }
            callInfo.setPhoneState(TelephonyManager.CALL_STATE_RINGING);
            BlockingController.activateBlocking(context, callInfo, callInfo.getPhoneNumber());
            if (!callInfo.isCallBlocked()) {
                showWic(true, AppStrings.getInstance(context).incomingCall);
            }
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            if (previous == TelephonyManager.CALL_STATE_RINGING) {
                callInfo.setAnswered(true);
                callInfo.setPhoneState(TelephonyManager.CALL_STATE_OFFHOOK);
            } else if (previous == TelephonyManager.CALL_STATE_IDLE) {
                if (!outgoingNumberSet || callInfo.isIncoming() || callInfo.getPhoneNumber() == null) {
                    // No NEW_OUTGOING_CALL came before: an outgoing call of unknown number.
                    callInfo.reset(number, false);
                }
                outgoingNumberSet = false;
                ContactApi.getApi().reset();
                callInfo.setPhoneState(TelephonyManager.CALL_STATE_OFFHOOK);
                showWic(false, AppStrings.getInstance(context).lastCall);
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            callInfo.setPhoneState(TelephonyManager.CALL_STATE_IDLE);
            WICController wic = repository_.getSearchView();
            if (previous == TelephonyManager.CALL_STATE_IDLE) {
                return;
            }
            if (wic.isWicCreated()) {
                wic.destroy(false, "callEnded");
            }
            if (repository_.getClientConfig().getWillWaitForSms() != 0) {
                // The WIC's SMS reply dialog is open: it asks for the after-call when closed.
                wic.setAcWasBlocked();
                return;
            }
            if (!callInfo.isCallBlocked()) {
                startAftercall();
            } else {
                // A call blocked by muting leaves the ringer off until it is turned back on here.
                BlockMethodResolver.getInstance(context).mute(false);
            }
        }
    }

    private void showWic(boolean incoming, String status) {
        BlockCallback callInfo = repository_.getCallInfo();
        WICController wic = repository_.getSearchView();
        wic.create(context, incoming, 0, false);
        wic.setStatus(status, callInfo.getPhoneNumber());
        Search search = repository_.getClientConfig().getLastSearch();
        if (search == null || callInfo.getPhoneNumber() == null
                || !callInfo.getPhoneNumber().equals(search.getPhoneNumber())) {
            // No search for this number: a caller saved in the contacts is named from there.
            search = Search.fromContact(context,
                    ContactApi.getApi().getContactByPhone(context, callInfo.getPhoneNumber()), callInfo.getPhoneNumber());
        }
        if (search != null) {
            wic.setWICReply(search);
        }
    }

    /** Opens the after-call screen for the call in the call info, if the settings show it. */
    void startAftercall() {
        BlockCallback callInfo = repository_.getCallInfo();
        String number = callInfo.getPhoneNumber();
        boolean inContacts = false;
        if (number != null) {
            try {
                Contact contact = ContactApi.getApi().getContactByPhone(context, number);
                inContacts = contact != null && contact.getName() != null && !contact.getName().isEmpty();
            } catch (RuntimeException e) {
                Logger.warn(TAG, "Contact lookup failed: " + e.getMessage());
            }
        }
        ClientConfig config = repository_.getClientConfig();
        Setting setting = config.getSettings();
        boolean missed = callInfo.isIncoming() && !callInfo.wasAnswered();
        boolean show;
        if (missed) {
            show = inContacts ? setting.isMissedCallInContacts() : setting.isMissedCall();
        } else {
            show = inContacts ? setting.isCompletedCallInContacts() : setting.isCompletedCall();
        }
        if (!inContacts && number == null) {
            show = show && setting.isUnknownCaller();
        }
        if (!show) {
            Logger.debug(TAG, "After-call off for this call");
            return;
        }
        Intent intent = new Intent(context, CallerIdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phone", number);
        intent.putExtra("isInContacts", inContacts);
        intent.putExtra("completedCall", !missed);
        intent.putExtra("callType", callInfo.isIncoming() ? 2 : 1);
        intent.putExtra("isIncoming", callInfo.isIncoming());
        intent.putExtra("from", TAG);
        Search search = config.getLastSearch();
        if (search != null && number != null && number.equals(search.getPhoneNumber())) {
            JSONObject json = Search.toJson(search);
            if (json != null) {
                intent.putExtra("search", json.toString());
            }
        }
        WICController wic = repository_.getSearchView();
        wic.setAcShown(true);
        Intent ready = new Intent("com.calldorado.android.intent.call.DALDATO");
        ready.setPackage(context.getPackageName());
        ready.putExtra("isOutgoingCall", !callInfo.isIncoming());
        context.sendBroadcast(ready);
        context.startActivity(intent);
    }
}
