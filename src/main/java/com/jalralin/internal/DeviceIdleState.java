/*
 * Enumerates device idle states DeepIdle, LightIdle and NonIdle, plus Unknown first.
 */
package com.jalralin.internal;

public enum DeviceIdleState
{
    Unknown,
    DeepIdle,
    LightIdle,
    NonIdle,
}
