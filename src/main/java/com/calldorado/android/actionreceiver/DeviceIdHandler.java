/*
 * First link of the receiver's chain: it handles the two device-id actions itself and passes every
 * other intent to the next link. For those actions it reads a device id, a caller tag and a sender
 * package from the extras, then branches on whether the sender equals a string obtained
 * reflectively from the context. For its own broadcasts it schedules, after 3 seconds, either
 * DeviceIdInitTask to create an id or UpgradeResumeTask to resume; for other senders it hands the
 * action to PriorityBroadcaster or adopts the sender's id into ClientConfig. retryDeviceIdSetup,
 * which both timer tasks call, resumes pending sync work once.
 */
package com.calldorado.android.actionreceiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.callerid.PriorityBroadcaster;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.Logger;
import com.calldorado.android.actionreceiver.chain.ChainLink;
import com.calldorado.android.actionreceiver.chain.JobHandler;
import com.calldorado.android.actionreceiver.chain.SyncHandler;

import java.util.Timer;

public class DeviceIdHandler extends ChainLink {
    private final static String TAG    = DeviceIdHandler.class.getSimpleName();
    private String deviceId;
    /**
     * Package-private so UpgradeResumeTask can read it when it runs, which gives the value from
     * the most recently handled intent.
     */
    String callerPackage;
    private   String senderPackage;

    private static byte[] lookupTable;
    private static int    keyIndex;

    static {
        initLookupTable();
    }

	public DeviceIdHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        try {
            if(intent.getAction().equals("com.calldorado.android.intent.CDOID")
                || intent.getAction().equals("WHITELABEL_ID")) {
                Logger.debug( TAG, "Processing intent ..." + intent.getAction() );
                currentIntent = intent;

                deviceId =
                        currentIntent.getStringExtra( "CALLDORADO_PACKAGES_EXTRA_4" );
                callerPackage =
                        currentIntent.getStringExtra( "CALLDORADO_PACKAGES_EXTRA_5" );
                senderPackage =
                        currentIntent.getStringExtra( "CALLDORADO_PACKAGES_EXTRA_6" );
                // Each unprefixed extra is used only when its prefixed form is missing; a value
                // stays null when neither is present.
                if (deviceId == null) {
                    deviceId = currentIntent.getStringExtra( "PACKAGES_EXTRA_4" );
                }
                if (callerPackage == null) {
                    callerPackage = currentIntent.getStringExtra( "PACKAGES_EXTRA_5" );
                }
                if (senderPackage == null) {
                    senderPackage = currentIntent.getStringExtra( "PACKAGES_EXTRA_6" );
                }

                ComponentName cn = currentIntent.getComponent();
                if (cn != null) {
                    Logger.debug(TAG, "Received component = " + cn.toString());
                }

                ClientConfig conf = CalldoradoApplication.getInstance( context ).getClientConfig();


                // With no sender package the device-id intent is consumed with no effect and is
                // not forwarded.
                if(senderPackage != null) {

                    Object contextValue;
                    try {
                        byte classLength = lookupTable[38];
                        // Same reflective pattern as in ActionReceiver: decoded class and method
                        // names, a no-argument call on the context, and the cause rethrown if
                        // reflection wrapped it.
                        Class<?> contextClass = Class.forName(decodeString(classLength, (byte) (classLength + 1), lookupTable[38]));
                        byte methodLength = (byte) (lookupTable[5] - 1);
                        byte methodOffset = lookupTable[38];
                        contextValue = contextClass.getMethod(decodeString(methodLength, methodOffset, (byte) (methodOffset + 1)), null).invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    if(senderPackage.equals(contextValue)) {
                        Logger.info(TAG, "From ITSELF... " + callerPackage);

                        // With no stored id yet, creation is delayed 3000 ms; DeviceIdInitTask
                        // checks again before writing, so an id copied during that delay is kept.
                        if( conf.getAdid() == null ) {
                            Timer t = new Timer();
                            DeviceIdInitTask dIT = new DeviceIdInitTask(this, conf);
                            t.schedule( dIT, 3000 );
                        } else {
                            // With an id already stored, only calls tagged by the job handler or
                            // the job scheduler service schedule a delayed resume.
                            if (JobHandler.TAG.equals( callerPackage ) || CalldoradoJobSchedulerService.TAG.equals( callerPackage )) {
                                Timer t = new Timer();
                                UpgradeResumeTask uPT = new UpgradeResumeTask(this);
                                t.schedule( uPT, 3000 );
                            }

                        }
                    } else {

                        Logger.info( TAG, "From OTHER app = " + senderPackage + ", called from = " + callerPackage );
                        if( deviceId == null ) {
                            Logger.debug( TAG, "App with NULL deviceId " + callerPackage );
                            // A sender without a device id gets nothing written locally; only the
                            // caller tag and the action go to PriorityBroadcaster.
                            new PriorityBroadcaster(context, callerPackage, currentIntent.getAction());
                        } else if (JobHandler.TAG.equals( callerPackage ) || CalldoradoJobSchedulerService.TAG.equals( callerPackage )) {

                            // If no id is stored, equals returns false and the different-ids
                            // branch runs.
                            if (deviceId.equals( conf.getAdid() )) {
                                Logger.debug( TAG, "Apps with SAME deviceId " + callerPackage );
                            } else {
                                Logger.debug( TAG, "Apps with DIFFERENT deviceIds " + callerPackage );
                                // This branch passes this handler's TAG instead of the caller tag.
                                new PriorityBroadcaster(context, TAG, currentIntent.getAction());
                            }
                        }
                        else {
                            // Any other caller's id is adopted: when none is stored it is written
                            // and a pending sync is resumed; when a different one is stored it is
                            // overwritten without any sync retry.
                            if( conf.getAdid() == null ) {
                                // No deviceId to overwrite, then write it.
                                conf.setAdid(deviceId);
                                retryDeviceIdSetup( "INIT - deviceId COPIED " + deviceId );
                            } else if (!deviceId.equals( conf.getAdid() )) {
                                conf.setAdid(deviceId);
                                Logger.debug( TAG, "UPGRADE - deviceId REPLACED  " + deviceId );
                            }
                        }
                    }

                }

            } else {
                // The end of the chain is reached when there is no next link.
                if(nextLink != null) {
                    nextLink.handleIntent(intent);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Acts only while the config's resume-sync flag is set and clears it first, so of several
     * calls (the copy path and either timer task) only the first resumes work. SyncHandler's tag
     * chooses resumePendingRequest; any other caller tag chooses scheduleRetry.
     */
    void retryDeviceIdSetup(String s) {
        ClientConfig conf = CalldoradoApplication.getInstance( context ).getClientConfig();
        if( conf.isResumeSync() ) {
            Logger.debug(TAG,s  );

            // Resuming sync
            conf.setResumeSync( false );

            if (SyncHandler.TAG.equals( callerPackage )) {
                resumePendingRequest();
            } else {
                scheduleRetry();
            }
        }
    }

    private static void initLookupTable() {
        lookupTable = new byte[]{92, -110, -55, 43, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29,
                -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        keyIndex = 32;
    }

    // Decodes a string from the lookup table.
    private static String decodeString(int lengthSeed, int offsetSeed, int valueSeed) {
        byte[] table = lookupTable;
        int length = 23 - lengthSeed * 9;
        int position = 25 - offsetSeed * 22;
        int value = valueSeed * 6 + 97;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            index = 0;
            value = -position + value - 8;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            position++;
            if (index == last) {
                // As in ActionReceiver, a high byte of 0 maps each byte b to the char with code b
                // & 0xff.
                return new String(result, 0);
            }
            index++;
            value = -table[position] + value - 8;
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
