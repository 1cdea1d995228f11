package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The DAO of a persistence service handler: its class, and whether one instance may serve every
 * call.
 */
public class PersistenceServiceDaoConfig implements Serializable
{
    private String className;
    private boolean isThreadSafe;

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public boolean isIsThreadSafe()
    {
        return isThreadSafe;
    }

    public void setIsThreadSafe(boolean isThreadSafe)
    {
        this.isThreadSafe = isThreadSafe;
    }
}
