package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Creates variable types (business object classes), and finds them through the persistence
 * services: by a reference from a context (through its dependencies), or by name.
 */
public class TWClassFactory extends AbstractVersionedPOFactory<POType.TWClass, TWClass>
{
    private static final TWClassFactory instance = new TWClassFactory();

    private TWClassFactory()
    {
        super(POType.TWClass);
    }

    public static TWClassFactory getInstance()
    {
        return instance;
    }

    /** A new variable type (record state 1: added), not yet saved. */
    @Override
    public TWClass create()
    {
        TWClass twClass = new TWClass();
        twClass.setRecordState(1);
        return twClass;
    }

    /** The type the reference leads to from the context; throws when there is none. */
    /** As findByPrimaryKey(context, reference); the flag (read through the cache) changes nothing here. */
    public TWClass findByPrimaryKey(VersioningContext context, Reference<POType.TWClass> reference, boolean useCache) throws AlraNoException
    {
        return findByPrimaryKey(context, reference);
    }

    public TWClass findByPrimaryKey(VersioningContext context, Reference<POType.TWClass> reference) throws AlraNoException
    {
        ResolvedID<POType.TWClass> resolved = Reference.resolve(context, reference);
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }

    /** The type of that resolved id; throws when there is none. */
    public TWClass findByPrimaryKey(ResolvedID<POType.TWClass> id) throws AlraNoException
    {
        return findByPrimaryKey(id.getVersioningContext(), id.getId());
    }

    /** The type the reference leads to from the context; null when there is none. */
    public TWClass findQuietlyByPrimaryKey(VersioningContext context, Reference<POType.TWClass> reference) throws AlraNoException
    {
        ResolvedID<POType.TWClass> resolved = Reference.resolveQuietly(context, reference);
        return resolved == null ? null : findQuietlyByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }

    /** The type of that name in the context or, nearest first, its dependencies; throws when there is none. */
    public TWClass findByName(VersioningContext context, String name) throws AlraNoException
    {
        Reference<POType.TWClass> reference = ReferenceHelper.findByName(context, POType.TWClass, name);
        if (reference == null)
        {
            throw new AlraNoException("No variable type named " + name + " in " + context);
        }
        return findByPrimaryKey(context, reference);
    }
}
