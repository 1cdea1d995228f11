package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;

/**
 * The record of an input or output parameter of a BPD (LSW_BPD_PARAMETER): its id names the
 * parameter to the callers that start an instance with input data.
 */
public class BpdParameterPO extends AbstractPO<POType.BpdParameter>
{
    private static final long serialVersionUID = 1L;

    @Override
    public POType.BpdParameter getPOType()
    {
        return POType.BpdParameter;
    }
}
