package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.client.event.DistributedEvent;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Map;

/**
 * Published when the deployments a server reported replaced those registered for it: the server
 * and the deployments removed, whose cached entries every node resets.
 */
public class DeploymentInfoUpdateEvent extends DistributedEvent
{
    private static final long serialVersionUID = 1L;

    private final Map<ID<POType.Deployment>, Deployment> deploymentsToRemove;
    private final ID<POType.Server> serverId;

    public DeploymentInfoUpdateEvent(Map<ID<POType.Deployment>, Deployment> deploymentsToRemove, ID<POType.Server> serverId)
    {
        this.deploymentsToRemove = deploymentsToRemove;
        this.serverId = serverId;
    }

    public Map<ID<POType.Deployment>, Deployment> getDeploymentsToRemove()
    {
        return deploymentsToRemove;
    }

    public ID<POType.Server> getServerId()
    {
        return serverId;
    }
}
