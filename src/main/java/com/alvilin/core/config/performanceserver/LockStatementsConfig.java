package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/** The SQL that locks a system (its name the one parameter) while its data or definitions load. */
public class LockStatementsConfig implements Serializable
{
    private String systemDataLock;
    private String systemDefinitionLock;

    public String getSystemDataLock() { return systemDataLock; }

    public void setSystemDataLock(String systemDataLock) { this.systemDataLock = systemDataLock; }

    public String getSystemDefinitionLock() { return systemDefinitionLock; }

    public void setSystemDefinitionLock(String systemDefinitionLock) { this.systemDefinitionLock = systemDefinitionLock; }
}
