package com.jalralin.internal;

/**
 * Enumerates Wi-Fi security protocols RSN and WPA, plus Unknown first.
 */
public enum WifiSecurityProtocol
{
    Unknown,
    RSN,
    WPA,
}
