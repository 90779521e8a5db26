/*
 * Enumerates pairwise cipher names CCMP, TKIP, WEP104 and WEP40, plus Unknown.
 */
package com.jalralin.internal;

public enum PairwiseCipher
{
    Unknown,
    CCMP,
    TKIP,
    WEP104,
    WEP40,
}
