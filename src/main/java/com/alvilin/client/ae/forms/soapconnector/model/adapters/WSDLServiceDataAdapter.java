package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.data.wsdl.TWServiceData;

/**
 * A service of the WSDL in the operations tree.
 */
public class WSDLServiceDataAdapter
{
    private final TWServiceData serviceData;

    public WSDLServiceDataAdapter(TWServiceData serviceData)
    {
        this.serviceData = serviceData;
    }

    public TWServiceData getServiceData()
    {
        return serviceData;
    }
}
