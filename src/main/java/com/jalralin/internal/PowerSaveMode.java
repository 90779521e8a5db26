/*
 * Enumerates power save modes Off, On, Doze and DozeSuspend, with Unknown last.
 */
package com.jalralin.internal;

public enum PowerSaveMode
{
    Off,
    On,
    Doze,
    DozeSuspend,
    Unknown,
}
