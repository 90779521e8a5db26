package com.jalralin.internal;

/**
 * Enumerates throttle levels Normal and Low, with Unknown declared first.
 */
public enum ThrottleLevel
{
    Unknown,
    Normal,
    Low,
}
