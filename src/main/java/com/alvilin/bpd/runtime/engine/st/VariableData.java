package com.alvilin.bpd.runtime.engine.st;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * The declared type of a variable of a diagram level: the class its diagram gives it.
 */
public class VariableData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Reference<POType.TWClass> twClassRef;

    public VariableData(Reference<POType.TWClass> twClassRef)
    {
        this.twClassRef = twClassRef;
    }

    public Reference<POType.TWClass> getTwClassRef()
    {
        return twClassRef;
    }
}
