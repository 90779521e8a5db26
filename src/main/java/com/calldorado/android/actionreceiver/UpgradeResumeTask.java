/*
 * Timer task that, when it fires, calls the handler's retryDeviceIdSetup with a log message naming
 * the handler's caller tag at that moment.
 */
package com.calldorado.android.actionreceiver;

import java.util.TimerTask;

final class UpgradeResumeTask
    extends TimerTask
{





    final DeviceIdHandler deviceIdHandler;

    UpgradeResumeTask(DeviceIdHandler handler)
    {
        super();
        deviceIdHandler = handler;
    }

    public final void run() {

                deviceIdHandler.retryDeviceIdSetup("Resuming UPGRADE " + deviceIdHandler.callerPackage);
    }
}
