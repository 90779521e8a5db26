package com.jalralin.internal;

/**
 * Base type of the records that are serialised in a probe's format.
 */
public class Record extends Measurement {
}
