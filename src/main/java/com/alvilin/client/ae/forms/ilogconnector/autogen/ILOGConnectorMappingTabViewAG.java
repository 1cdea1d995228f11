package com.alvilin.client.ae.forms.ilogconnector.autogen;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.wsconnector.autogen.WSConnectorMappingTabViewAG;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;

import org.eclipse.core.runtime.IAdaptable;

/**
 * The generated base of the rules connector step's mapping tab: the web service step's mapping
 * view (a rules connector is a web service connector), its connector a rules connector.
 */
public abstract class ILOGConnectorMappingTabViewAG extends WSConnectorMappingTabViewAG
{
    public ILOGConnectorMappingTabViewAG(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    public ILOGConnectorMappingTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        super(twtoolkit, adapter);
    }

    protected void set_connector(ILOGConnector connector)
    {
        super.set_connector(connector);
    }

    @Override
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig)
    {
        super.set_connectorConfig(connectorConfig);
    }
}
