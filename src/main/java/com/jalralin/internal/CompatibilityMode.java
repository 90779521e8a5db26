/*
 * Two-value mode switch, Auto or Legacy, with no Unknown member.
 */
package com.jalralin.internal;

public enum CompatibilityMode
{
    Auto,
    Legacy,
}
