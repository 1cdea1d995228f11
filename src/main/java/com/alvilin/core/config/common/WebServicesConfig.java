package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The inbound web services' settings (common/webservices): the extension of their URLs, the base
 * URL of the endpoint written into their WSDL, the base of their WSDL namespace (unset: the
 * endpoint URL) and the settings of single web services that override these.
 */
public class WebServicesConfig implements Serializable
{
    private String extention;
    private String baseUrl;
    private String baseNamespace;
    private WebServicesOverrideDefaultsConfig[] overrideDefaults = new WebServicesOverrideDefaultsConfig[0];

    public String getExtention()
    {
        return extention;
    }

    public void setExtention(String extention)
    {
        this.extention = extention;
    }

    public String getBaseUrl()
    {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    public String getBaseNamespace()
    {
        return baseNamespace;
    }

    public void setBaseNamespace(String baseNamespace)
    {
        this.baseNamespace = baseNamespace;
    }

    public WebServicesOverrideDefaultsConfig[] getOverrideDefaults()
    {
        return overrideDefaults;
    }

    public void setOverrideDefaults(WebServicesOverrideDefaultsConfig[] overrideDefaults)
    {
        this.overrideDefaults = overrideDefaults;
    }

    /** The overriding settings of the web service of that name; null when it has none. */
    public WebServicesOverrideDefaultsConfig findOverrideDefaultSettingsForWebService(String webServiceName)
    {
        for (WebServicesOverrideDefaultsConfig config : overrideDefaults)
        {
            if (config.getWebServiceName().equals(webServiceName))
            {
                return config;
            }
        }
        return null;
    }
}
