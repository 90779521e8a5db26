/*
 * Enumerates file access modes Caching and Reading, plus Unknown first.
 */
package com.jalralin.internal;

public enum FileAccessMode
{
    Unknown,
    Caching,
    Reading,
}
