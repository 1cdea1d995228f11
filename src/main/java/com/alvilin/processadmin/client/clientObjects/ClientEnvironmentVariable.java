/*
 * Carries a snapshot's environment variable between the console and the service's
 * getEnvironmentVariables and setEnvironmentVariableValue.
 */
package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

/**
 * An environment variable of a snapshot and its value there.
 */
public class ClientEnvironmentVariable extends AbstractClientObject
{
    /**
     * External id of the variable's reference target; setEnvironmentVariableValue turns it back
     * into a local reference, so it must reach the server unchanged.
     */
    private String envVarRef;
    private String name;
    private String value;

    public ClientEnvironmentVariable()
    {
    }

    public ClientEnvironmentVariable(String envVarRef, String name, String value)
    {
        this.envVarRef = envVarRef;
        this.name = name;
        this.value = value;
    }

    public String getEnvVarRef()
    {
        return envVarRef;
    }

    public void setEnvVarRef(String envVarRef)
    {
        this.envVarRef = envVarRef;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * The reference doubles as the id, so two objects for the same variable share one id.
     */
    public String getId()
    {
        return envVarRef;
    }

}
