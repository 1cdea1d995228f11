package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The settings of one inbound web service that override the defaults (an overrideDefaults element
 * of common/webservices): the web service's name and the schema namespace its WSDL uses.
 */
public class WebServicesOverrideDefaultsConfig implements Serializable
{
    private String webServiceName;
    private String schemaNamespace;

    public String getWebServiceName()
    {
        return webServiceName;
    }

    public void setWebServiceName(String webServiceName)
    {
        this.webServiceName = webServiceName;
    }

    public String getSchemaNamespace()
    {
        return schemaNamespace;
    }

    public void setSchemaNamespace(String schemaNamespace)
    {
        this.schemaNamespace = schemaNamespace;
    }
}
