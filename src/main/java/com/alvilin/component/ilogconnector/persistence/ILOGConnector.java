package com.alvilin.component.ilogconnector.persistence;

import com.alvilin.client.persistence.ILOGConnectorConfiguration;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;

/**
 * A rules connector step: a web service connector whose SOAP configuration calls a ruleset of the
 * rules server; the web service connector's worker runs it. Its configuration also holds the rules
 * server and the rule path it was chosen by.
 */
public class ILOGConnector extends WSConnector
{
    private static final long serialVersionUID = 1L;

    private transient ILOGConnectorConfiguration connectorConfig;

    /** Read once from the definition, as the web service connector's is. */
    public ILOGConnectorConfiguration getConnectorConfig() throws AlraNoException
    {
        if (connectorConfig == null)
        {
            try
            {
                connectorConfig = ILOGConnectorConfiguration.valueOf(getDefinitionAsElement());
            }
            catch (Exception e)
            {
                throw AlraNoException.asAlraNoException(e);
            }
        }
        return connectorConfig;
    }
}
