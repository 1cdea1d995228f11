package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Creates, finds and saves the resource bundle groups of a process app or toolkit.
 */
public class TWResourceBundleGroupFactory extends AbstractLibraryPOFactory<POType.ResourceBundleGroup, TWResourceBundleGroup>
{
    private static final TWResourceBundleGroupFactory instance = new TWResourceBundleGroupFactory();

    private TWResourceBundleGroupFactory()
    {
        super(POType.ResourceBundleGroup);
    }

    public static TWResourceBundleGroupFactory getInstance()
    {
        return instance;
    }

    /** A new group (record state 1: added), not yet saved. */
    @Override
    public TWResourceBundleGroup create()
    {
        TWResourceBundleGroup group = new TWResourceBundleGroup();
        group.setRecordState(1);
        return group;
    }

    /** The group of the context with the name; null when it holds none. Versioned objects are not cached. */
    public TWResourceBundleGroup findByName(VersioningContext context, String name, boolean useCache) throws AlraNoException
    {
        for (TWResourceBundleGroup group : findAll(context))
        {
            if (name.equals(group.getName()))
            {
                return group;
            }
        }
        return null;
    }
}
