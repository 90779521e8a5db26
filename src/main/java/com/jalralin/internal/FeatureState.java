/*
 * Enumerates feature states Enabled and Disabled, with Unknown at ordinal zero.
 */
package com.jalralin.internal;

public enum FeatureState
{
    Unknown,
    Enabled,
    Disabled,
}
