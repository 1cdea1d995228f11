/*
 * Supplies the load handler's model factory: each connector definition the base class loads is
 * wrapped, unchanged, in a new SOAP connector editor model, one model per call.
 */
package com.alvilin.client.ae.forms.soapconnector;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Wraps each loaded connector in the model its editor edits.
 */
public class SOAPConnectorLoadHandler extends LoadHandler<POType.Connector, ConnectorDef, SOAPConnectorAEModel>
{
    @Override
    protected SOAPConnectorAEModel getModel(ConnectorDef po) throws AlraNoException
    {
        return new SOAPConnectorAEModel(po);
    }
}
