package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

/**
 * A connector of the library (an integration's SOAP connector): its name, GUID and the definition
 * of its configuration, kept as the configuration's XML; the SOAP connector editor changes the
 * configuration, which is written back to the definition before a save (updateDefinition).
 */
public class ConnectorDef extends AbstractLibraryPO<POType.Connector> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String guid;
    private String definition;
    private SOAPConnectorConfiguration configuration;

    @Override
    public POType.Connector getPOType()
    {
        return POType.Connector;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public void setDisplayName(String displayName)
    {
        setName(displayName);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    /** The configuration's XML as last written (null for a new connector). */
    public String getDefinition()
    {
        return definition;
    }

    public void setDefinition(String definition)
    {
        this.definition = definition;
        this.configuration = null;
    }

    /** The configuration, read from the definition when first asked for (a new one without definition). */
    public SOAPConnectorConfiguration getConnectorConfiguration() throws AlraNoException
    {
        if (configuration == null)
        {
            try
            {
                configuration = definition == null ? new SOAPConnectorConfiguration()
                    : SOAPConnectorConfiguration.valueOf(XMLUtilities.stringToElement(definition));
            }
            catch (Exception e)
            {
                throw AlraNoException.asAlraNoException(e);
            }
        }
        return configuration;
    }

    /** Writes the configuration (when it was read) back into the definition. */
    public void updateDefinition() throws AlraNoException
    {
        if (configuration != null)
        {
            definition = XMLUtilities.getXMLAsString(configuration.toXML(), false, false, true);
        }
    }
}
