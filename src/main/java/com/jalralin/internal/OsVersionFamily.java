/*
 * Enumerates OS version families Legacy, Linux and Lollipop, with Unknown first.
 */
package com.jalralin.internal;

public enum OsVersionFamily
{
    Unknown,
    Legacy,
    Linux,
    Lollipop,
}
