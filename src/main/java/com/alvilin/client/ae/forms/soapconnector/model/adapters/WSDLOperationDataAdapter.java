/*
 * Extends the port node with one operation. An operation node therefore also carries its service
 * and port through the inherited getters.
 */
package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;

/**
 * An operation of a port of the WSDL in the operations tree.
 */
public class WSDLOperationDataAdapter extends WSDLPortDataAdapter
{
    private final TWOperationData operationData;

    public WSDLOperationDataAdapter(TWServiceData serviceData, TWPortData portData, TWOperationData operationData)
    {
        super(serviceData, portData);
        this.operationData = operationData;
    }

    public TWOperationData getOperationData()
    {
        return operationData;
    }
}
