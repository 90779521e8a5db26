/*
 * Mutable holder for one probe's host, address, coordinates, flags, count and millisecond
 * timestamp.
 */
package com.jalralin.internal;

public class ProbeRecord
{
    public String host = "";
    public String address = "";

    public double latitude;
    public double longitude;

    public boolean enabled;
    public boolean completed;
    public int count;

    public long timestampMillis;
}
