package com.jalralin.internal;

/**
 * Enumerates switch states On and Off, with Unknown declared first.
 */
public enum SwitchState
{
    Unknown,
    On,
    Off,
}
