/*
 * Enumerates group cipher names CCMP, NONE and TKIP, plus Unknown first.
 */
package com.jalralin.internal;

public enum GroupCipher
{
    Unknown,
    CCMP,
    NONE,
    TKIP,
}
