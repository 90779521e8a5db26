package com.jalralin.internal;

/**
 * Enumerates voice technologies GSM, CDMA and SIP, with None and Unknown kept as separate members.
 */
public enum VoiceTechnology
{
    GSM,
    CDMA,
    SIP,
    None,
    Unknown,
}
