package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UnversionedPOFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The breakpoints users set for debugging services, held by the server while it runs.
 */
public class BreakpointFactory implements UnversionedPOFactory<Breakpoint>
{
    private static final BreakpointFactory instance = new BreakpointFactory();

    private final List<Breakpoint> breakpoints = new ArrayList<Breakpoint>();

    public static BreakpointFactory getInstance()
    {
        return instance;
    }

    public synchronized void add(Breakpoint breakpoint)
    {
        breakpoints.add(breakpoint);
    }

    public synchronized Breakpoint save(Breakpoint breakpoint)
    {
        // a breakpoint saved again (its condition changed) takes the place of the one held
        breakpoints.remove(breakpoint);
        breakpoints.add(breakpoint);
        return breakpoint;
    }

    public synchronized void delete(Breakpoint breakpoint)
    {
        breakpoints.remove(breakpoint);
    }

    public synchronized Collection<Breakpoint> findByUserId(ID<POType.User> userId)
    {
        List<Breakpoint> result = new ArrayList<Breakpoint>();
        for (Breakpoint breakpoint : breakpoints)
        {
            if (breakpoint.getUserId().equals(userId))
                result.add(breakpoint);
        }
        return result;
    }
}
