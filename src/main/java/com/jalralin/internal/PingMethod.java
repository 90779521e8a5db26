/*
 * Enumerates ping methods ICMP, ICMP800, TPing and RTR, with Unknown last.
 */
package com.jalralin.internal;

public enum PingMethod
{
    ICMP,
    ICMP800,
    TPing,
    RTR,
    Unknown
}
