/*
 * Enumerates bond states None, Bonding, Bonded and Unknown as plain constants.
 */
package com.jalralin.internal;

public enum  BondState
{
    None,
    Bonding,
    Bonded,
    Unknown,
}
