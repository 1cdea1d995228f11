package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Finds and saves the resource bundle groups through the persistence services.
 */
public class TWResourceBundleGroupFactory extends AbstractVersionedPOFactory<POType.ResourceBundleGroup, TWResourceBundleGroup>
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

    @Override
    public TWResourceBundleGroup create()
    {
        return new TWResourceBundleGroup();
    }

    /** The group of that name seen from the context (or its dependencies); null when there is none. */
    public TWResourceBundleGroup findByName(VersioningContext context, String name, boolean useCache) throws AlraNoException
    {
        Reference<POType.ResourceBundleGroup> reference = ReferenceHelper.getResourceBundleGroupByName(context, name);
        if (reference == null)
            return null;
        ResolvedID<POType.ResourceBundleGroup> resolved = Reference.resolve(context, reference);
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId(), useCache);
    }
}
