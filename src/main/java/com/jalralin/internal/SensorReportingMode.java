/*
 * Enumerates sensor reporting modes Continuos, OnChange, OneShot and SpecialTrigger, plus Unknown.
 */
package com.jalralin.internal;

public enum SensorReportingMode
{
    Continuos,
    OnChange,
    OneShot,
    SpecialTrigger,
    Unknown,
}
