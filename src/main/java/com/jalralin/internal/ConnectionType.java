/*
 * Enumerates connection kinds: WiFi, three mobile generations, Ethernet, or Unknown.
 */
package com.jalralin.internal;

public enum ConnectionType
{
    WiFi, Mobile2G, Mobile3G, Mobile4G, Ethernet, Unknown
}
