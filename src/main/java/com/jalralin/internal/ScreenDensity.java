package com.jalralin.internal;

/**
 * Enumerates screen density buckets plus D280, D400 and D560, with Unknown last.
 */
public enum ScreenDensity
{
    Ldpi,
    Mdpi,
    Hdpi,
    Xhdpi,
    Xxhdpi,
    Xxxhdpi,
    Tv,
    D280,
    D400,
    D560,
    Unknown,
}
