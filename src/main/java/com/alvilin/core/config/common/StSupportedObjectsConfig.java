package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * The system classes whose objects scripts make with new tw.object.X(...)
 * (common/stSupportedObjects).
 */
public class StSupportedObjectsConfig implements Serializable
{
    private JSMappingsSystemClassConfig[] systemClass = new JSMappingsSystemClassConfig[0];

    public JSMappingsSystemClassConfig[] getSystemClass()
    {
        return systemClass;
    }

    public void setSystemClass(JSMappingsSystemClassConfig[] systemClass)
    {
        this.systemClass = systemClass;
    }
}
