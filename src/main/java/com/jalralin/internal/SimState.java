package com.jalralin.internal;

/**
 * Enumerates SIM states from Unknown first through CardRestricted, as plain constants.
 */
public enum SimState
{
    Unknown,
    Absent,
    NetworkLocked,
    PinRequired,
    PukRequired,
    Ready,
    NotReady,
    PermanentlyDisabled,
    CardIoError,
    CardRestricted,
}
