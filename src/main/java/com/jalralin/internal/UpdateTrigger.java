package com.jalralin.internal;

/**
 * Names update triggers: five periodic kinds, two location-update kinds, Manual, Automatic and
 * OutOfService, with Unknown first.
 */
public enum UpdateTrigger
{
    Unknown,
    PeriodicExternal,
    PeriodicPushNotification,
    PeriodicNetworkFeedback,
    PeriodicBackgroundService,
    PeriodicVoiceCall,
    LocationUpdateGps,
    LocationUpdateNetwork,
    Manual,
    Automatic,
    OutOfService,
}
