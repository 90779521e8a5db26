package com.jalralin.internal;

/**
 * Enumerates SSL trust modes SSLOwnTs, SSLDeviceTs and SSLTrustAll, plus Unknown last.
 */
public enum SslTrustMode
{
    SSLOwnTs,
    SSLDeviceTs,
    SSLTrustAll,
    Unknown,
}
