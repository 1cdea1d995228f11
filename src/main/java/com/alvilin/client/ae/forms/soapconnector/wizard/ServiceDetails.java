package com.alvilin.client.ae.forms.soapconnector.wizard;

/**
 * A web service found in a registry, as the explorer wizard's details page shows it: its name, its
 * key in the registry, the address of its WSDL and its descriptions.
 */
public class ServiceDetails
{
    /** Shown where a registry gives no value. */
    public static final String DEFAULT_STRING = "";

    public static final String[] DEFAULT_DESCRIPTION = { DEFAULT_STRING };

    private final String name;
    private String serviceKey = DEFAULT_STRING;
    private String wsdlURL = DEFAULT_STRING;
    private String[] descriptions = DEFAULT_DESCRIPTION;

    public ServiceDetails(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getServiceKey()
    {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey)
    {
        this.serviceKey = serviceKey;
    }

    public String getWsdlURL()
    {
        return wsdlURL;
    }

    public void setWsdlURL(String wsdlURL)
    {
        this.wsdlURL = wsdlURL;
    }

    public String[] getDescriptions()
    {
        return descriptions;
    }

    public void setDescriptions(String[] descriptions)
    {
        this.descriptions = descriptions;
    }
}
