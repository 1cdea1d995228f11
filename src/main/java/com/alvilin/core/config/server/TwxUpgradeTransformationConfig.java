package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * One upgrade step of export packages: the build version (and optionally build id) of the packages
 * it starts from, and the TWXUpgradeTransformation class that upgrades them (none: a starting
 * point only).
 */
public class TwxUpgradeTransformationConfig implements Serializable
{
    private String startBuildVersion;
    private String startBuildId;
    private String className;

    public String getStartBuildVersion()
    {
        return startBuildVersion;
    }

    public void setStartBuildVersion(String startBuildVersion)
    {
        this.startBuildVersion = startBuildVersion;
    }

    public String getStartBuildId()
    {
        return startBuildId;
    }

    public void setStartBuildId(String startBuildId)
    {
        this.startBuildId = startBuildId;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }
}
