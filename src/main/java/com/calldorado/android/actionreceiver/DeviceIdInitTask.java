/*
 * Timer task that, when it fires, gives the shared config a random UUID as its device id if none
 * is stored yet, and then asks the handler to resume pending sync work.
 */
package com.calldorado.android.actionreceiver;

import java.util.TimerTask;
import java.util.UUID;

final class DeviceIdInitTask extends TimerTask {
    final DeviceIdHandler deviceIdHandler;
    final com.calldorado.android.ClientConfig config;

    DeviceIdInitTask(DeviceIdHandler handler, com.calldorado.android.ClientConfig conf)
    {
        super();
        deviceIdHandler = handler;
        config = conf;
    }


    public final void run() {
            // Checked again because during the delay another app's broadcast may have copied an id
            // in, which must not be replaced.
            if (config.getAdid() == null) {
                String uuid  = UUID.randomUUID().toString();
                config.setAdid(uuid);
                deviceIdHandler.retryDeviceIdSetup(
                        "INIT - deviceId ORIGINAL " + config.getAdid());
            }
    }
}
