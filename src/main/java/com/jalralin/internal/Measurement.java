package com.jalralin.internal;

/**
 * A measurement taken at a moment.
 */
public class Measurement {
	public long TimestampMillis;
}
