/*
 * Enumerates call states from CallSetup to DroppedWindow, with Unknown first.
 */
package com.jalralin.internal;

public enum CallState
{
    Unknown,
    CallSetup,
    Alerting,
    Connecting,
    Ringing,
    Active,
    DroppedWindow,
}
