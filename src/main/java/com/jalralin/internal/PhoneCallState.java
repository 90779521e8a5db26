package com.jalralin.internal;

/**
 * Enumerates phone call states Offhook, Ringing and Idle, with Unknown last.
 */
public enum PhoneCallState
{
    Offhook, Ringing, Idle, Unknown
}
