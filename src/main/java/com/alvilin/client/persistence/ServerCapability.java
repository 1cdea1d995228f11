/*
 * Plain serializable record of one capability row: the owning server's id, the capability type,
 * its name and the capability version, with no logic of its own. ServerCapabilityFactory fills it
 * from a query and deletes it by server id, type and name.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * One capability a registered server reported (a row of LSW_SERVER_CAPABILITY), with the server
 * version it was reported by.
 */
public class ServerCapability implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Server> serverId;
    private String capabilityType;
    private String name;
    /**
     * Left out of the delete condition in ServerCapabilityFactory.remove, so removal matches such
     * rows whatever their version.
     */
    private String capabilityVersion;

    public ID<POType.Server> getServerId()
    {
        return serverId;
    }

    public void setServerId(ID<POType.Server> serverId)
    {
        this.serverId = serverId;
    }

    public String getCapabilityType()
    {
        return capabilityType;
    }

    public void setCapabilityType(String capabilityType)
    {
        this.capabilityType = capabilityType;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCapabilityVersion()
    {
        return capabilityVersion;
    }

    public void setCapabilityVersion(String capabilityVersion)
    {
        this.capabilityVersion = capabilityVersion;
    }
}
