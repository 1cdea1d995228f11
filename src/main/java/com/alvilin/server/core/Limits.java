package com.alvilin.server.core;

/**
 * The limits a service run is held to, such as the data a connector may retrieve.
 */
public interface Limits
{
    /** Refuses a value above the named limit. */
    void checkLimit(String name, long value);
}
