package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

/**
 * Creates, finds and saves the environment variable set of a process app or toolkit: each branch
 * holds one.
 */
public class EnvironmentVariableSetFactory extends AbstractLibraryPOFactory<POType.EnvironmentVariableSet, EnvironmentVariableSet>
{
    private static final EnvironmentVariableSetFactory instance = new EnvironmentVariableSetFactory();

    private EnvironmentVariableSetFactory()
    {
        super(POType.EnvironmentVariableSet);
    }

    public static EnvironmentVariableSetFactory getInstance()
    {
        return instance;
    }

    /** A new, empty set (record state 1: added), not yet saved. */
    public EnvironmentVariableSet createEnvironmentVariableSet()
    {
        EnvironmentVariableSet set = new EnvironmentVariableSet();
        set.setRecordState(1);
        return set;
    }

    @Override
    public EnvironmentVariableSet create()
    {
        return createEnvironmentVariableSet();
    }

    /** The set the context holds, or null when it holds none. */
    public EnvironmentVariableSet find(VersioningContext context)
    {
        try
        {
            List<EnvironmentVariableSet> sets = findAll(context);
            return sets.isEmpty() ? null : sets.get(0);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
