/*
 * Enumerates cellular generations Gen2 to Gen4, with Unknown declared last.
 */
package com.jalralin.internal;

public enum CellGeneration
{
    Gen2,
    Gen3,
    Gen4,
    Unknown,
}
