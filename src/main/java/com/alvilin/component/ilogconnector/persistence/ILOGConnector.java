package com.alvilin.component.ilogconnector.persistence;

import com.alvilin.client.persistence.ILOGConnectorConfiguration;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import org.jdom.Element;

/**
 * A rules connector step: a web service connector whose SOAP configuration calls a ruleset of the
 * rules server; the web service connector's worker runs it. Its configuration also holds the rules
 * server and the rule path it was chosen by.
 */
public class ILOGConnector extends WSConnector
{
    private static final long serialVersionUID = 1L;

    private transient ILOGConnectorConfiguration connectorConfig;
    private transient Element configElement;

    /** Read from the definition, and again when a definition not written from it is set, as the web service connector's is. */
    public ILOGConnectorConfiguration getConnectorConfig() throws AlraNoException
    {
        try
        {
            Element element = getDefinitionAsElement();
            // As the web service connector's: kept for a definition written from it, read again for any other.
            if (connectorConfig == null || element != configElement
                && !getDefinition().equals(XMLUtilities.getXMLAsString(connectorConfig.toXML())))
            {
                connectorConfig = ILOGConnectorConfiguration.valueOf(element);
            }
            configElement = element;
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        return connectorConfig;
    }
}
