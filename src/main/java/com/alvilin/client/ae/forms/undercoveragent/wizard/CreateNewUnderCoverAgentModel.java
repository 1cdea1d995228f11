package com.alvilin.client.ae.forms.undercoveragent.wizard;

import com.alvilin.client.ae.wizards.CreateNewBasicModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.math.BigDecimal;

/**
 * What the new under-cover agent wizard has been given: the name, the service the agent runs and
 * its schedule type (1 on a time schedule, 2 on an event; 1 until one is chosen).
 */
public class CreateNewUnderCoverAgentModel extends CreateNewBasicModel
{
    private Reference<POType.TWProcess> processRef;
    private BigDecimal type = BigDecimal.valueOf(1);

    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> processRef)
    {
        Reference<POType.TWProcess> old = this.processRef;
        this.processRef = processRef;
        firePropertyChange("processRef", old, processRef);
    }

    public BigDecimal getType()
    {
        return type;
    }

    public void setType(BigDecimal type)
    {
        BigDecimal old = this.type;
        this.type = type;
        firePropertyChange("type", old, type);
    }
}
