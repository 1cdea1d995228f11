package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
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
    /** Whether a variable of the type can be tracked: the simple types tracking stores as text, number or date. */
    public static boolean isAllowedToTrack(TWClass klass)
    {
        return BPDSearchableFieldHelper.isAllowedToSearch(klass);
    }

    /** The tracked field's type of a variable of the type. */
    public static Integer getTrackingFieldType(TWClass klass)
    {
        if (klass.isBaseTypeInteger() || klass.isBaseTypeDecimal())
            return BPDTrackedField.NUMBER_TYPE;
        if (klass.isBaseTypeDate() || klass.isBaseTypeTime())
            return BPDTrackedField.DATETIME_TYPE;
        return BPDTrackedField.STRING_TYPE;
    }

    /** The pool's tracked field of the expression, or null. */
    public static BPDTrackedFieldImpl hasTracking(BPDPoolImpl pool, String expression)
    {
        for (Object o : pool.getTrackedFields())
        {
            BPDTrackedFieldImpl field = (BPDTrackedFieldImpl) o;
            if (expression.equals(field.getExpression().getExpression()))
                return field;
        }
        return null;
    }

    /** The pool's tracked field of the expression, made with the name and type when there is none. */
    public static BPDTrackedFieldImpl startTracking(BPDPoolImpl pool, String name, Integer type, String expression)
        throws BpmnException
    {
        BPDTrackedFieldImpl field = hasTracking(pool, expression);
        return field != null ? field : (BPDTrackedFieldImpl) pool.createTrackedField(name, type, expression);
    }
}
