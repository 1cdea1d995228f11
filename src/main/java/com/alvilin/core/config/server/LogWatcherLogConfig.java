package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * One log the LogWatch bean may show: its logical name and its file.
 */
public class LogWatcherLogConfig implements Serializable
{
    private String name;
    private String fileName;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
}
