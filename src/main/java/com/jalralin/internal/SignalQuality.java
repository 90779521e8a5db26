package com.jalralin.internal;

/**
 * Enumerates signal quality from Bad up to Excellent, so compareTo follows quality order and
 * Unknown sorts below Bad.
 */
public enum SignalQuality
{
    Unknown,
    Bad,
    Poor,
    Fair,
    Good,
    Excellent,
}
