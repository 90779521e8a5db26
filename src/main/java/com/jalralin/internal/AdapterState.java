/*
 * Enumerates adapter states, with Unknown first; the constants carry no data.
 */
package com.jalralin.internal;

public enum AdapterState
{
    Unknown,
    Failed,
    Disabled,
    Disabling,
    Enabled,
    Enabling,
}
