package com.jalralin.internal;

/**
 * The fields of a record written in the NF probe format: the fields declared here are written,
 * the others left out.
 */
public abstract class NfMixIn {
	public long TimestampMillis;
}
