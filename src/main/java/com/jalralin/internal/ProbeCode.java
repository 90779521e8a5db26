/*
 * Enumerates short probe codes as plain constants; declaration order, not the name, fixes each
 * ordinal.
 */
package com.jalralin.internal;

public enum ProbeCode
{
    AUS,
    CT,
    CTDB,
    IA,
    NIR,
    NF,
    NFST,
    RSS,
    ST,
    VC,
    TEST,
    MSG,
    WEB,
    RPL,
    TTR,
    NTR,
    MPV,
    MPA,
    REG,
    BWR,
    LTR,

    UTR,
    UIR,

    VWT,
    MPT,
    WWW,
}
