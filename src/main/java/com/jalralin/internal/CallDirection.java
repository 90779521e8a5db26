/*
 * Enumerates call directions; Unknown is declared first, which gives it ordinal zero.
 */
package com.jalralin.internal;

public enum CallDirection
{
    Unknown,
    Incoming,
    Outgoing,
}
