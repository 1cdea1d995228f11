/*
 * Plugs the SLA type into the generic LoadHandler: getModel wraps the SLA it is given in a new
 * SLAAEModel on every call.
 */
package com.alvilin.client.ae.forms.sla;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;

/**
 * Reads an SLA for its editor.
 */
public class SLALoadHandler extends LoadHandler<POType.SLA, SLA, SLAAEModel>
{
    @Override
    protected SLAAEModel getModel(SLA po)
    {
        return new SLAAEModel(po);
    }
}
