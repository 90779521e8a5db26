/*
 * Enumerates service states EmergencyOnly, InService, OutOfService and PowerOff, plus Unknown
 * first.
 */
package com.jalralin.internal;

public enum ServiceState
{
    Unknown,
    EmergencyOnly,
    InService,
    OutOfService,
    PowerOff,
}
