/*
 * Enumerates the same states as AdapterState except Failed, so the two enums assign different
 * ordinals to matching names.
 */
package com.jalralin.internal;

public enum InterfaceState
{
    Unknown,
    Disabled,
    Disabling,
    Enabled,
    Enabling,
}
