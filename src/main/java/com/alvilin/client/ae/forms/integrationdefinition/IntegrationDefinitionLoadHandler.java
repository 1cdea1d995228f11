package com.alvilin.client.ae.forms.integrationdefinition;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded integration definition in the model its editor edits.
 */
public class IntegrationDefinitionLoadHandler extends LoadHandler<POType.IC, IC, IntegrationDefinitionAEModel>
{
    @Override
    protected IntegrationDefinitionAEModel getModel(IC po) throws AlraNoException
    {
        return new IntegrationDefinitionAEModel(po);
    }
}
