/*
 * Wraps each EnvironmentVariableSet handed to getModel in a new EnvironmentVariableSetAEModel, one
 * model per call; the handler has no fields, so the single registered instance can serve every
 * load.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.POType;

/**
 * Reads an environment variable set for its editor.
 */
public class EnvironmentVariableSetLoadHandler extends LoadHandler<POType.EnvironmentVariableSet, EnvironmentVariableSet, EnvironmentVariableSetAEModel>
{
    @Override
    protected EnvironmentVariableSetAEModel getModel(EnvironmentVariableSet po)
    {
        return new EnvironmentVariableSetAEModel(po);
    }
}
