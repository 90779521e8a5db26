/*
 * Receives broadcasts and runs each non-null intent through a fixed chain of handler links, unless
 * a configuration switch or a permission check stops it. onReceive returns at once when the client
 * config's kill switch is on, logs the intent, and skips the READ_PHONE_STATE check for package
 * replace and remove actions, the two device-id actions, or when the config asks for a bypass. If
 * that check applies and fails, the chain is dropped and non-new users get an inactive-user ping;
 * otherwise the links are built with DeviceIdHandler at the head and the intent goes to it. Any
 * throwable, checked or not, escapes onReceive unchanged.
 */
package com.calldorado.android.actionreceiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.actionreceiver.chain.AdHandler;
import com.calldorado.android.actionreceiver.chain.BannerStateHandler;
import com.calldorado.android.actionreceiver.chain.CallStateHandler;
import com.calldorado.android.actionreceiver.chain.ChainLink;
import com.calldorado.android.actionreceiver.chain.ConfigHandler;
import com.calldorado.android.actionreceiver.chain.ContactHandler;
import com.calldorado.android.actionreceiver.chain.CustomIconHandler;
import com.calldorado.android.actionreceiver.chain.JobHandler;
import com.calldorado.android.actionreceiver.chain.LocaleHandler;
import com.calldorado.android.actionreceiver.chain.MakeCallHandler;
import com.calldorado.android.actionreceiver.chain.NotificationHandler;
import com.calldorado.android.actionreceiver.chain.OptInHandler;
import com.calldorado.android.actionreceiver.chain.PacemakerHandler;
import com.calldorado.android.actionreceiver.chain.PermissionHandler;
import com.calldorado.android.actionreceiver.chain.ReEngagementHandler;
import com.calldorado.android.actionreceiver.chain.ReminderHandler;
import com.calldorado.android.actionreceiver.chain.ScrapingEndHandler;
import com.calldorado.android.actionreceiver.chain.SettingsHandler;
import com.calldorado.android.actionreceiver.chain.SpamRequestHandler;
import com.calldorado.android.actionreceiver.chain.StatsHandler;
import com.calldorado.android.actionreceiver.chain.SyncHandler;
import com.calldorado.android.actionreceiver.chain.TargetingHandler;
import com.calldorado.android.actionreceiver.chain.ThemeHandler;
import com.calldorado.android.actionreceiver.chain.WicPositionHandler;
import com.calldorado.util.PermissionUtil;

public class ActionReceiver extends BroadcastReceiver {

    private static final String TAG = ActionReceiver.class.getSimpleName();
    private Context         context;

    /**
     * Read by decodeString, and also the source of the seed bytes passed to it; filled by the
     * static initializer before any instance exists.
     */
    private static byte[] lookupTable;
    private static int    keyIndex;

    static {
        initLookupTable();
    }

    public ActionReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The chain constructors below read the context through this field.
            this.context = context;
            // Checked before anything else, so no logging or chain work happens while the switch
            // is on.
            if( CalldoradoApplication.getInstance( context.getApplicationContext() ).getClientConfig().getKillSwitch() ) {
                Logger.warn( TAG, "Kill switch on!!!" );
                return;
            }
            if (intent != null) {
                String message = "processIntent(s): intent=[" + intent.getAction() + ", "
                        + intent.getType() + ", " + intent.getData() + "] context=";
                String contextValue;
                try {
                    // A class name and a method name are produced by decodeString from seeds read
                    // at fixed table positions; the no-argument method is then invoked on the
                    // context, and its string result completes the log message.
                    byte classLength = (byte) (lookupTable[8] - 1);
                    byte classOffset = lookupTable[38];
                    Class<?> contextClass = Class.forName(decodeString(classLength, classOffset, (byte) (classOffset + 1)));
                    byte methodLength = lookupTable[38];
                    contextValue = (String) contextClass.getMethod(decodeString(methodLength, (byte) (methodLength + 1), lookupTable[38]), null).invoke(context, null);
                } catch (Throwable e) {
                    // Reflection wraps failures of the invoked method, so the cause is rethrown
                    // when present; either way the outer catch rethrows it and the rest of
                    // onReceive, including the chain, does not run.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Logger.info(TAG, message + contextValue);


                boolean      bypass = false;
                ClientConfig conf   = CalldoradoApplication.getInstance(context).getClientConfig();

                // These actions must reach the chain whatever the phone permission, because
                // DeviceIdHandler at the head handles the two device-id actions.
                if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")
                        || intent.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED")
                        || intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")
                        || intent.getAction().equals("WHITELABEL_ID")
                        || intent.getAction().equals("com.calldorado.android.intent.CDOID")
                        || conf.getBypassActionRec()) {
                    bypass = true;
                    Logger.info(TAG, "Bypassing chain");
                }

                Logger.debug(TAG, "conf.getCfgIsOptInAccepted() " + conf.isOptInAccepted());

                if (!bypass && !PermissionUtil.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
                    Logger.warn(TAG, "Dropping chain, Caller ID or phone permission was rejected");


                    Logger.debug(TAG, "Bypass=false\n GetBypassActionReciever="
                            + conf.getBypassActionRec() + "\n SecurityChecker.PERMISSION_PHONE="
                            +PermissionUtil.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE) + "\n GetCfgIsOptInAccepted="
                            + conf.isOptInAccepted());

                    // Only users the config does not mark as new trigger the inactive-user ping
                    // when the chain is dropped.
                    if(!conf.getNewUser()) {
                        StatsReceiver.broadcastInactiveUserPing(context);
                    }
                }

                else {
                    ReceiverTag tag = new ReceiverTag();

                    // Copies the current ordered-broadcast result data, which is null when there
                    // is none, into the intent so that the links can read it as the extra
                    // "resultData".
                    intent.putExtra("resultData", getResultData());
                    // head keeps the first link while chain and temp move forward: each step links
                    // a new handler after the current tail and then makes it the tail. The order
                    // matters because a link may handle an intent without passing it on;
                    // DeviceIdHandler, for example, forwards only actions other than the device-id
                    // ones.
                    ChainLink chain = new DeviceIdHandler(ActionReceiver.this.context);
                    ChainLink head = chain;
                    ChainLink temp = new SyncHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new WicPositionHandler(ActionReceiver.this.context);
                    chain.setNext(temp);


                    chain = temp;
                    temp = new ConfigHandler(ActionReceiver.this.context);
                    chain.setNext(temp);


                    chain = temp;
                    temp = new NotificationHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new ReminderHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new CallStateHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new MakeCallHandler(ActionReceiver.this.context);
                    chain.setNext(temp);


                    chain = temp;
                    temp = new PermissionHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new OptInHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new BannerStateHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new AdHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new SettingsHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new ThemeHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new CustomIconHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new PacemakerHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new LocaleHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new StatsHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new JobHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new ContactHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new TargetingHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new SpamRequestHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new ScrapingEndHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    chain = temp;
                    temp = new ReEngagementHandler(ActionReceiver.this.context);
                    chain.setNext(temp);

                    // The whole chain runs synchronously inside onReceive.
                    head.handleIntent(intent);
                }
            } else {
                Logger.warn( TAG, "Skipping chain, intent == null" );
            }
        } catch (Throwable throwable) {
            // onReceive cannot declare checked exceptions, so sneakyThrow throws the original
            // throwable unwrapped; the throw keyword here is only there for the compiler, since
            // sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    private static void initLookupTable() {
        lookupTable = new byte[]{96, -67, -52, 80, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7,
                14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        keyIndex = 58;
    }

    // Decodes a string from the lookup table.
    private static String decodeString(short lengthSeed, short offsetSeed, byte valueSeed) {
        byte[] table = lookupTable;
        int value = 103 - valueSeed * 6;
        int length = lengthSeed * 9 + 14;
        int position = offsetSeed * 22 + 4;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            index = 0;
            position++;
            value = value + last - 8;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                // This String constructor takes a high byte of 0, so each byte b becomes the char
                // with code b & 0xff.
                return new String(result, 0);
            }
            byte next = table[position];
            index++;
            position++;
            value = next + value - 8;
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the throwable is thrown as it is,
        // without being wrapped; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }

    private final class ReceiverTag {
        private ReceiverTag()
        {
            super();
        }

    }
}
