/*
 * Enumerates IP versions IPv4 and IPv6, with Unknown declared first.
 */
package com.jalralin.internal;

public enum IpVersion
{
    Unknown,
    IPv4,
    IPv6,
}
