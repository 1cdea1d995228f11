package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * Checks on references that may have gone stale, e.g. when a dependency was removed or moved on.
 */
public class ReferenceFixerHelper
{
    /** Whether the reference, followed from context, reaches an object that exists there. */
    @SuppressWarnings("unchecked")
    public static boolean resolvesToExistingObject(VersioningContext context, Reference<?> reference)
    {
        ResolvedID<?> resolved = Reference.resolveQuietly(context, reference);
        if (resolved == null)
            return false;
        AbstractVersionedPOFactory factory = AbstractVersionedPOFactory.getFactoryForPOType(resolved.getId().getType());
        try
        {
            return factory != null && factory.findQuietlyByPrimaryKey(resolved.getVersioningContext(), resolved.getId()) != null;
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
