package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

/**
 * Creates, finds and saves the environment variable set of a process app or toolkit: each branch
 * holds one.
 */
public class EnvironmentVariableSetFactory
{
    private static final EnvironmentVariableSetFactory instance = new EnvironmentVariableSetFactory();

    private final PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();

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

    public List<EnvironmentVariableSet> findAll(VersioningContext context) throws AlraNoException
    {
        return psDelegate.findAll(context, POType.EnvironmentVariableSet);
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

    public void save(VersioningContext context, EnvironmentVariableSet set) throws AlraNoException
    {
        psDelegate.save(context, set);
    }
}
