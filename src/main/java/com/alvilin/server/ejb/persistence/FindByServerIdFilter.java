/*
 * Immutable criterion carrying one server ID, which a DAO reads through getServerId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Finds the objects of the given server. */
public class FindByServerIdFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    /**
     * Final and set only by the constructor; a null ID is kept as given.
     */
    private final ID<POType.Server> serverId;

    public FindByServerIdFilter(ID<POType.Server> serverId)
    {
        this.serverId = serverId;
    }

    public ID<POType.Server> getServerId()
    {
        return serverId;
    }
}
