package com.jalralin.internal;

/**
 * Enumerates WEP authentication types LEAP, OPEN and SHARED, plus Unknown first.
 */
public enum WepAuthType
{
    Unknown,
    LEAP,
    OPEN,
    SHARED,
}
