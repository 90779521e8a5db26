/*
 * Enumerates Bluetooth connection states; Unknown is declared last, so its ordinal is four.
 */
package com.jalralin.internal;

public enum BluetoothConnectionState
{
    Disconnected,
    Connecting,
    Connected,
    Disconnecting,
    Unknown,
}
