package com.alvilin.utility;

import org.apache.log4j.Logger;

/** Records exceptions that the code deliberately goes on past. */
public final class ExceptionLogger
{
    private static final Logger logger = Logger.getLogger(ExceptionLogger.class);

    private ExceptionLogger()
    {
    }

    public static void ignoreException(Throwable exception)
    {
        logger.debug("Ignored exception", exception);
    }
}
