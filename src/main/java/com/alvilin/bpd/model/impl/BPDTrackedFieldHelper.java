package com.alvilin.bpd.model.impl;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

/**
 * Helpers for the tracked and searchable fields of a process: the type of a variable.
 */
public class BPDTrackedFieldHelper
{
    /** The variable type the reference names from the process's context. */
    public static TWClass getTWClass(VersioningContext context, Reference<POType.TWClass> classRef)
    {
        try
        {
            return TWClassFactory.getInstance().findByPrimaryKey(context, classRef);
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
