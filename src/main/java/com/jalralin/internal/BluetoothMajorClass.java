/*
 * Enumerates Bluetooth major device classes alphabetically, with Unknown placed last.
 */
package com.jalralin.internal;

public enum BluetoothMajorClass
{
    AudioVideo,
    Computer,
    Health,
    Imaging,
    Misc,
    Networking,
    Peripheral,
    Phone,
    Toy,
    Uncategorized,
    Wearable,
    Unknown
}
