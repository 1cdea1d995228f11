package com.alvilin.core.config.performanceserver;

import java.io.Serializable;

/** The system views the representation manager makes for each system. */
public class SystemViewsConfig implements Serializable
{
    private SystemViewConfig[] systemView;

    public SystemViewConfig[] getSystemView() { return systemView; }

    public void setSystemView(SystemViewConfig[] systemView) { this.systemView = systemView; }
}
