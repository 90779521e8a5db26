package com.jalralin.internal;

/**
 * Enumerates test item kinds; it shares four names with TestOutcomeKind, and CTItem is unique to
 * it.
 */
public enum TestItemType
{
    TotalTests,
    FullSuccessful,
    Random,
    NoChange,
    CTItem,
}
