package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The kinds of service (TWProcess.ServiceType names) the portal's callService.do may run
 * (server/portal/callserviceValidServices, one validServiceEntry each); "all" allows every kind,
 * "none" none.
 */
public class ValidServices implements Serializable
{
    private String[] validServiceEntry = new String[0];

    public String[] getValidServiceEntry()
    {
        return validServiceEntry;
    }

    public void setValidServiceEntry(String[] validServiceEntry)
    {
        this.validServiceEntry = validServiceEntry;
    }
}
