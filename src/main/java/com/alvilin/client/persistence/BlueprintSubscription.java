package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * The subscription of a process (a row of LSW_BLUEPRINT_SUBSCRIPTION) to its copy in the
 * Blueprint modelling service; library items carry its id in their blueprint metadata.
 */
public class BlueprintSubscription extends AbstractPO<POType.BlueprintSubscription> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.BPD> processId;

    @Override
    public POType.BlueprintSubscription getPOType()
    {
        return POType.BlueprintSubscription;
    }

    public ID<POType.BPD> getProcessId()
    {
        return processId;
    }

    public void setProcessId(ID<POType.BPD> processId)
    {
        this.processId = processId;
    }
}
