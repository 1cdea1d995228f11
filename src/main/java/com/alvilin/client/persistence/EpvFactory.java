package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;

/**
 * Finds and saves the exposed process values through the persistence services.
 */
public class EpvFactory extends AbstractVersionedPOFactory<POType.Epv, Epv>
{
    private static final EpvFactory instance = new EpvFactory();

    private EpvFactory()
    {
        super(POType.Epv);
    }

    public static EpvFactory getInstance()
    {
        return instance;
    }

    @Override
    public Epv create()
    {
        Epv epv = new Epv();
        epv.setGuid(GUID.generateGUID());
        return epv;
    }

    /** The value the reference leads to from the context; null when there is none (or no reference). */
    public Epv findQuietlyByPrimaryKey(VersioningContext context, Reference<POType.Epv> reference) throws AlraNoException
    {
        if (reference == null)
            return null;
        ResolvedID<POType.Epv> resolved = Reference.resolve(context, reference);
        return findQuietlyByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }

    /** The value the reference leads to from the context; unless quietly, a missing one is an error. */
    public Epv findByPrimaryKey(VersioningContext context, Reference<POType.Epv> reference, boolean quietly) throws AlraNoException
    {
        Epv epv = findQuietlyByPrimaryKey(context, reference);
        if (epv == null && !quietly)
            throw new AlraNoException("No exposed process value " + (reference == null ? null : Reference.toExternalString(reference)));
        return epv;
    }
}
