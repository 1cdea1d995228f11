/*
 * Keeps no store of its own for variables. findByPrimaryKey resolves the reference to an id and
 * the context that holds it, then loads that context's variable set and scans the set's variables
 * for a matching id. Both a missing set and a missing variable end in an AlraNoException.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Creates environment variables and finds one by its reference: in the set of the context the
 * reference leads to.
 */
public class EnvironmentVariableFactory
{
    private static final EnvironmentVariableFactory instance = new EnvironmentVariableFactory();

    public static EnvironmentVariableFactory getInstance()
    {
        return instance;
    }

    public EnvironmentVariable create()
    {
        return new EnvironmentVariable();
    }

    /** The variable the reference names from the given context; throws when there is none. */
    public EnvironmentVariable findByPrimaryKey(VersioningContext context, Reference<POType.EnvironmentVariable> reference) throws AlraNoException
    {
        ResolvedID<POType.EnvironmentVariable> resolved = Reference.resolve(context, reference);
        ID<POType.EnvironmentVariable> id = resolved.getId();
        // The set is read from the context the reference resolves to, not from the context passed
        // in.
        EnvironmentVariableSet set = EnvironmentVariableSetFactory.getInstance().find(resolved.getVersioningContext());
        if (set != null)
        {
            for (EnvironmentVariable variable : set.getEnvironmentVariables())
            {
                if (id.equals(variable.getId()))
                {
                    // Stamps the resolved context on the variable, so that its getContext later
                    // reports where it was read.
                    variable.setRootVersioningContext(resolved.getVersioningContext());
                    return variable;
                }
            }
        }
        // Reached both when the context holds no set and when no variable has the id. The message
        // names the caller's context, not the resolved one.
        throw new AlraNoException("Environment variable " + Reference.toExternalString(reference) + " not found in " + context);
    }
}
