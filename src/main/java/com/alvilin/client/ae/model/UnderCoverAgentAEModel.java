/*
 * Wraps one undercover agent definition as the model an editor edits. The id and name are read
 * from the current definition on each call. setModelObject swaps in another definition, which must
 * be an UnderCoverAgentDef or the cast fails. The service is held alongside and is set only
 * through setService.
 */
package com.alvilin.client.ae.model;

import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * What the undercover agent editor edits: the agent, and the service it runs, as the library
 * lists it.
 */
public class UnderCoverAgentAEModel implements AEEditorModel<POType.UCA>
{
    /**
     * The model type that every instance reports.
     */
    public static final String UCA_MODEL_TYPE = "UnderCoverAgent";

    private UnderCoverAgentDef uca;
    private TWTreeProcessElement service;

    public UnderCoverAgentAEModel(UnderCoverAgentDef uca)
    {
        this.uca = uca;
    }

    public Object getId()
    {
        return uca.getId();
    }

    public TWModelObject getModelObject()
    {
        return uca;
    }

    public void setModelObject(TWModelObject model)
    {
        this.uca = (UnderCoverAgentDef) model;
    }

    public String getModelType()
    {
        return UCA_MODEL_TYPE;
    }

    public String getName()
    {
        return uca.getName();
    }

    public UnderCoverAgentDef getUnderCoverAgent()
    {
        return uca;
    }

    public void setService(TWTreeProcessElement service)
    {
        this.service = service;
    }
}
