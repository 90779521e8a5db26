/*
 * Enumerates call end reasons with Unknown first; the constants carry no fields or methods.
 */
package com.jalralin.internal;

public enum CallEndReason
{
    Unknown,
    Dropped,
    DroppedInWindow,
    Remote,
    Local,
    Missed,
    NotAttached,
    CallSetupFailure,
    Rejected,
    Blocked,
    VoiceMail,
    AnsweredExternally,
}
