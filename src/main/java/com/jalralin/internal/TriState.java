package com.jalralin.internal;

/**
 * Three-valued flag: Yes, No or Unknown, declared in that order.
 */
public enum TriState
{
    Yes,
    No,
    Unknown,
}
