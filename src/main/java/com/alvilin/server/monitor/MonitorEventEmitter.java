package com.alvilin.server.monitor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands monitor events on. No business monitor is connected to this server (an instance's
 * isMonitorEventEmissionEnabled() is false), so an event goes to the log.
 */
public class MonitorEventEmitter
{
    private static final Logger logger = Logger.getLogger(MonitorEventEmitter.class.getName());

    public static void fireEvent(MonitorEventType type, MonitorEventRecord record)
    {
        logger.log(Level.INFO, "{0}: {1}", new Object[] {type, record});
    }
}
