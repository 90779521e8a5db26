/*
 * Enumerates location provider kinds Gps, Network, Fused and RailNet, plus Unknown first.
 */
package com.jalralin.internal;

public enum LocationProvider
{
    Unknown,
    Gps,
    Network,
    Fused,
    RailNet,
}
