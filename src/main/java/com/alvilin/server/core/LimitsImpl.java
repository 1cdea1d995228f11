/*
 * One shared LimitsImpl keeps named limits as decimal strings in a Properties table. setLimit
 * records a ceiling under a name, and checkLimit parses that ceiling back and compares a value
 * with it.
 */
package com.alvilin.server.core;

import com.alvilin.core.AlraNoRuntimeException;

/**
 * The limits of TWConfiguration.xml's server/limits (none set: no limit), e.g.
 * {@code <limits><dataRetrieved>1000000</dataRetrieved></limits>}.
 */
public class LimitsImpl implements Limits
{
    private static final LimitsImpl instance = new LimitsImpl();

    private final java.util.Properties limits = new java.util.Properties();

    public static LimitsImpl getInstance()
    {
        return instance;
    }

    /**
     * Setting a name again replaces its earlier limit.
     */
    public void setLimit(String name, long value)
    {
        limits.setProperty(name, Long.toString(value));
    }

    public void checkLimit(String name, long value)
    {
        String limit = limits.getProperty(name);
        // A value equal to the limit passes: with a limit of 1000000, the value 1000000 is
        // accepted and 1000001 throws. A name that was never set has no limit.
        if (limit != null && value > Long.parseLong(limit))
            throw new AlraNoRuntimeException("Limit " + name + " (" + limit + ") exceeded: " + value);
    }
}
