package com.jalralin.internal;

/**
 * Enumerates transfer directions Uplink, Downlink and Simultaneous, plus Unknown first.
 */
public enum TransferDirection
{
    Unknown,
    Uplink,
    Downlink,
    Simultaneous,
}
