/*
 * Enumerates key management types IEEE8021X, NONE, WPA_EAP and WPA_PSK, plus Unknown.
 */
package com.jalralin.internal;

public enum KeyManagementType
{
    Unknown,
    IEEE8021X,
    NONE,
    WPA_EAP,
    WPA_PSK,
}
