package com.alvilin.server.processmonitor.tuple;

/**
 * A row of the process monitor whose fields are read and written by name.
 */
public interface Tuplable
{
    Object getValue(String key);

    /** Sets the field and returns its former value. */
    Object setValue(String key, Object value);
}
