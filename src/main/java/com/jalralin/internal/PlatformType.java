/*
 * Enumerates the platforms Android, iOS and WindowsPhone; this enum has no Unknown member.
 */
package com.jalralin.internal;

public enum PlatformType
{
    Android, iOS, WindowsPhone
}
