package com.jalralin.internal;

/**
 * Enumerates data connection states; Disabled follows Unknown, so it has the highest ordinal.
 */
public enum DataConnectionState
{
    Disconnected,
    Suspended,
    Connecting,
    Connected,
    Unknown,
    Disabled
}
