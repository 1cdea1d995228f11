package com.alvilin.client.ae.forms.variabletype;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded variable type in the model its editor edits.
 */
public class VariableTypeLoadHandler extends LoadHandler<POType.TWClass, TWClass, VariableTypeAEModel>
{
    @Override
    protected VariableTypeAEModel getModel(TWClass po) throws AlraNoException
    {
        return new VariableTypeAEModel(po);
    }
}
