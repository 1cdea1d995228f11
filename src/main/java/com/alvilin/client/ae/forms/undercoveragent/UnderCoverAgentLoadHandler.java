/*
 * Gives the generic LoadHandler, typed to the under-cover agent persistence type, its getModel
 * hook, which wraps each loaded UnderCoverAgentDef in a new UnderCoverAgentAEModel.
 */
package com.alvilin.client.ae.forms.undercoveragent;

import com.alvilin.client.ae.model.UnderCoverAgentAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded under-cover agent in the model its editor edits.
 */
public class UnderCoverAgentLoadHandler extends LoadHandler<POType.UCA, UnderCoverAgentDef, UnderCoverAgentAEModel>
{
    @Override
    protected UnderCoverAgentAEModel getModel(UnderCoverAgentDef po) throws AlraNoException
    {
        // A new model is built on every call; no model is cached or reused between loads.
        return new UnderCoverAgentAEModel(po);
    }
}
