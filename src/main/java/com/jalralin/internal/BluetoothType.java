/*
 * Enumerates Bluetooth transport kinds: Classic, LowEnergy, DualMode, or Unknown.
 */
package com.jalralin.internal;

public enum BluetoothType
{
    Classic,
    LowEnergy,
    DualMode,
    Unknown
}
