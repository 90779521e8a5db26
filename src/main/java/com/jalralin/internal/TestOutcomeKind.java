package com.jalralin.internal;

/**
 * Enumerates test outcome kinds; DNSSuccessful and TCPSuccessful shift the ordinals relative to
 * TestItemType.
 */
public enum TestOutcomeKind
{
    TotalTests,
    DNSSuccessful,
    TCPSuccessful,
    FullSuccessful,
    Random,
    NoChange,
}
