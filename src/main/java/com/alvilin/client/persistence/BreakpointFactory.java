package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The breakpoints users set for debugging services (LSW_BREAKPOINT). One user's breakpoint on one
 * step of one service is stored once: a breakpoint saved again (its condition changed) takes the
 * place of the one stored, and a removed one is found by its user, service and step.
 */
public class BreakpointFactory extends AbstractUnversionedPOFactory<POType.Breakpoint, Breakpoint>
{
    private static final BreakpointFactory instance = new BreakpointFactory();

    private BreakpointFactory()
    {
        super(false);
    }

    public static BreakpointFactory getInstance()
    {
        return instance;
    }

    protected POType.Breakpoint getPOType()
    {
        return POType.Breakpoint;
    }

    public Breakpoint create()
    {
        return new Breakpoint();
    }

    public synchronized void save(Breakpoint breakpoint) throws AlraNoException
    {
        for (Breakpoint stored : findByUserId(breakpoint.getUserId()))
        {
            if (stored.equals(breakpoint))
            {
                breakpoint.setId(stored.getId());
            }
        }
        super.save(breakpoint);
    }

    public synchronized void remove(Breakpoint breakpoint) throws AlraNoException
    {
        for (Breakpoint stored : findByUserId(breakpoint.getUserId()))
        {
            if (stored.equals(breakpoint))
            {
                remove(stored.getId());
            }
        }
    }

    public Collection<Breakpoint> findByUserId(ID<POType.User> userId) throws AlraNoException
    {
        List<Breakpoint> result = new ArrayList<Breakpoint>();
        for (Breakpoint breakpoint : findAll())
        {
            if (breakpoint.getUserId().equals(userId))
                result.add(breakpoint);
        }
        return result;
    }
}
