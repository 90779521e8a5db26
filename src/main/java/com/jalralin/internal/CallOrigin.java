/*
 * Enumerates the call origin codes MOC and MTC, plus Unknown declared first.
 */
package com.jalralin.internal;

public enum CallOrigin
{
    Unknown,
    MOC,
    MTC,
}
