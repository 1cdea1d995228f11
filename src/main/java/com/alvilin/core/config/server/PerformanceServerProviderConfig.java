package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * A performance server's database as this process server reaches it: a name and the JNDI name of
 * its data source (poolName).
 */
public class PerformanceServerProviderConfig implements Serializable
{
    private String name;
    private String poolName;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPoolName()
    {
        return poolName;
    }

    public void setPoolName(String poolName)
    {
        this.poolName = poolName;
    }
}
