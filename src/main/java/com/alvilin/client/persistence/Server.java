/*
 * Holds one registered server's record as an unversioned persistent object. It keeps the
 * connection details (address, port, provider URL, user name, password), an offline flag,
 * availability and last-heartbeat values, the installer group, and who created and last changed
 * the record and when. Apart from plain accessors, only isAWOL derives anything: it gives a
 * liveness verdict from the offline flag, the last heartbeat and the current clock.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.sql.Timestamp;

/**
 * A process server registered with this repository (a row of LSW_SERVER): where it is reached,
 * the user the repository deploys with, and whether it is offline (its snapshots are then kept
 * as deployment packages to install by hand).
 */
public class Server extends AbstractPO<POType.Server> implements UnversionedPO, NamedPO
{
    private static final long serialVersionUID = 1L;
    private ID<POType.User> createdByUserId;
    private Timestamp createdOn;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;

    private String name;
    private String description;
    /**
     * A boxed Long, null until setType is called.
     */
    private Long type;
    private String address;
    /**
     * Kept as text rather than a number, so nothing here parses the port or checks its range.
     */
    private String port;
    private String providerUrl;
    private String userName;
    private String password;
    /**
     * When true, isAWOL returns false whatever the heartbeat says.
     */
    private boolean isOffline;
    /**
     * Set and read on its own; isAWOL does not consult it.
     */
    private boolean isAvailable;
    /**
     * A null value counts as no heartbeat at all, which makes isAWOL report an online server as
     * AWOL.
     */
    private Timestamp lastHeartbeat;
    private ID<POType.UserGroup> installerGroupId;

    @Override
    public POType.Server getPOType()
    {
        return POType.Server;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Long getType()
    {
        return type;
    }

    public void setType(Long type)
    {
        this.type = type;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getPort()
    {
        return port;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    public String getProviderUrl()
    {
        return providerUrl;
    }

    public void setProviderUrl(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Named getIsOffline rather than isOffline, so JavaBeans introspection sees a property called
     * isOffline.
     */
    public boolean getIsOffline()
    {
        return isOffline;
    }

    public void setIsOffline(boolean isOffline)
    {
        this.isOffline = isOffline;
    }

    public boolean getIsAvailable()
    {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable)
    {
        this.isAvailable = isAvailable;
    }

    public Timestamp getLastHeartbeat()
    {
        return lastHeartbeat;
    }

    public void setLastHeartbeat(Timestamp lastHeartbeat)
    {
        this.lastHeartbeat = lastHeartbeat;
    }

    public ID<POType.UserGroup> getInstallerGroupId()
    {
        return installerGroupId;
    }

    public void setInstallerGroupId(ID<POType.UserGroup> installerGroupId)
    {
        this.installerGroupId = installerGroupId;
    }
    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> createdByUserId)
    {
        this.createdByUserId = createdByUserId;
    }

    public Timestamp getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(Timestamp createdOn)
    {
        this.createdOn = createdOn;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }
    /** An online server that has sent no heartbeat for ten minutes. */
    public boolean isAWOL()
    {
        // The limit is 600000 ms. An online server last heard 660000 ms ago is AWOL, one heard
        // 540000 ms ago is not, and exactly 600000 ms is not, because the test is strictly
        // greater. A heartbeat stamped in the future gives a negative difference, so it never
        // counts as AWOL.
        return !isOffline && (lastHeartbeat == null || System.currentTimeMillis() - lastHeartbeat.getTime() > 600000L);
    }
}
