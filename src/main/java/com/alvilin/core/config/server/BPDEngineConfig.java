package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * Settings of the process engine (server/bpdEngine): the task routing queries (MessageFormat
 * patterns whose {0} takes the clause of the users to choose from), the query of a lane
 * participant's users, the query of the instances per snapshot, and whether an event-triggered
 * service may start a process.
 */
public class BPDEngineConfig implements Serializable
{
    private String taskRoutingLoadBalanceQuery;
    private String taskRoutingRoundRobinQuery;
    private String findLaneParticipantUsersQuery;
    private String deploymentInstanceQuery;
    private boolean enableStartBpdFromUca;

    public String getTaskRoutingLoadBalanceQuery()
    {
        return taskRoutingLoadBalanceQuery;
    }

    public void setTaskRoutingLoadBalanceQuery(String taskRoutingLoadBalanceQuery)
    {
        this.taskRoutingLoadBalanceQuery = taskRoutingLoadBalanceQuery;
    }

    public String getTaskRoutingRoundRobinQuery()
    {
        return taskRoutingRoundRobinQuery;
    }

    public void setTaskRoutingRoundRobinQuery(String taskRoutingRoundRobinQuery)
    {
        this.taskRoutingRoundRobinQuery = taskRoutingRoundRobinQuery;
    }

    public String getFindLaneParticipantUsersQuery()
    {
        return findLaneParticipantUsersQuery;
    }

    public void setFindLaneParticipantUsersQuery(String findLaneParticipantUsersQuery)
    {
        this.findLaneParticipantUsersQuery = findLaneParticipantUsersQuery;
    }

    public String getDeploymentInstanceQuery()
    {
        return deploymentInstanceQuery;
    }

    public void setDeploymentInstanceQuery(String deploymentInstanceQuery)
    {
        this.deploymentInstanceQuery = deploymentInstanceQuery;
    }

    public boolean isEnableStartBpdFromUca()
    {
        return enableStartBpdFromUca;
    }

    public void setEnableStartBpdFromUca(boolean enableStartBpdFromUca)
    {
        this.enableStartBpdFromUca = enableStartBpdFromUca;
    }
}
