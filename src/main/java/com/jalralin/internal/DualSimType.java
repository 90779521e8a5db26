/*
 * Enumerates the dual-SIM configurations DSDS, DSDA and TSTS, with Unknown last.
 */
package com.jalralin.internal;

public enum DualSimType
{
    DSDS,
    DSDA,
    TSTS,
    Unknown,
}
