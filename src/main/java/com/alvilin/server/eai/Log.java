package com.alvilin.server.eai;

import org.apache.log4j.Logger;

/**
 * Logging for the integration code: each message goes to the log4j logger of its source's class.
 */
public final class Log
{
    private Log()
    {
    }

    public static void debug(Object source, String message)
    {
        Logger logger = Logger.getLogger(source instanceof Class ? (Class<?>) source : source.getClass());
        if (logger.isDebugEnabled())
            logger.debug(message);
    }
}
