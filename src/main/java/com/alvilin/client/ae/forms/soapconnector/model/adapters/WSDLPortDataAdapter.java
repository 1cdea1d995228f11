package com.alvilin.client.ae.forms.soapconnector.model.adapters;

import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;

/**
 * A port of a service of the WSDL in the operations tree.
 */
public class WSDLPortDataAdapter extends WSDLServiceDataAdapter
{
    private final TWPortData portData;

    public WSDLPortDataAdapter(TWServiceData serviceData, TWPortData portData)
    {
        super(serviceData);
        this.portData = portData;
    }

    public TWPortData getPortData()
    {
        return portData;
    }
}
