package com.alvilin.client.persistence.common;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * The numeric legacy id of an object (LSW_LEGACY_ID, allocated on first use), for the callers
 * that still hand out ids as numbers; 0 for no object.
 */
public class LegacyIDHelper
{
    public static long toLong(ID<?> id)
    {
        if (id == null)
        {
            return 0;
        }
        try
        {
            return PersistenceServicesDelegateFactory.getInstance().newInstance().getOrAllocateLegacyID(id);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** The id a legacy id stands for; null for 0. */
    public static <T extends POType<T>> ID<T> fromLong(long legacyId)
    {
        if (legacyId == 0)
        {
            return null;
        }
        try
        {
            return (ID<T>) PersistenceServicesDelegateFactory.getInstance().newInstance().lookupLegacyID(legacyId);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
