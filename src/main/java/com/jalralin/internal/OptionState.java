/*
 * Enumerates option states with the same members, in the same order, as FeatureState.
 */
package com.jalralin.internal;

public enum OptionState
{
    Unknown,
    Enabled,
    Disabled,
}
