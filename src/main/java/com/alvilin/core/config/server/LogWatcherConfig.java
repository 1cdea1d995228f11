package com.alvilin.core.config.server;

import java.io.Serializable;

/**
 * The logs the LogWatch bean may show: one log element each.
 */
public class LogWatcherConfig implements Serializable
{
    private LogWatcherLogConfig[] log;

    public LogWatcherLogConfig[] getLog()
    {
        return log;
    }

    public void setLog(LogWatcherLogConfig[] log)
    {
        this.log = log;
    }
}
