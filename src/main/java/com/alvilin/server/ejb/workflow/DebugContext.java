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
    private String clientIP;

    public DebugContext(int applicationId, String applicationInstanceId)
    {
        this.applicationId = applicationId;
        this.applicationInstanceId = applicationInstanceId;
    }

    /** A run debugged from a browser (application 1) names the address of the client it came from. */
    public DebugContext(int applicationId, String applicationInstanceId, String clientIP)
    {
        this(applicationId, applicationInstanceId);
        this.clientIP = clientIP;
    }

    public String getClientIP()
    {
        return clientIP;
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
