package com.alvilin.server.ejb.workflow;

import java.io.Serializable;

/**
 * The debugging session a run of a service belongs to: the application that debugs it (2: the
 * authoring client) and that application's instance.
 */
public class DebugContext implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int applicationId;
    private final String applicationInstanceId;

    public DebugContext(int applicationId, String applicationInstanceId)
    {
        this.applicationId = applicationId;
        this.applicationInstanceId = applicationInstanceId;
    }

    public int getApplicationId()
    {
        return applicationId;
    }

    public String getApplicationInstanceId()
    {
        return applicationInstanceId;
    }
}
