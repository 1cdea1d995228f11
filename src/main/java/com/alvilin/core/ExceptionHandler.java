package com.alvilin.core;

/**
 * Helpers for the exceptions the server passes on.
 */
public class ExceptionHandler
{
    /**
     * The innermost cause of a chain of wrapped exceptions: t itself when it has no cause.
     */
    public static Throwable findLowestThrowable(Throwable t)
    {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t;
    }

    /**
     * The innermost of the program's own exceptions in the chain, which carries the message that
     * tells where it went wrong; t itself when the chain holds none.
     */
    public static Throwable findLowestLocatable(Throwable t)
    {
        Throwable found = t;
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c instanceof AlraNoException) {
                found = c;
            }
        }
        return found;
    }

    /** Logs t and hands it back as a AlraNoException for the caller to throw. */
    public static AlraNoException returnProcessedException(org.apache.log4j.Category logger, Throwable t)
    {
        logger.error(t.getMessage(), t);
        return AlraNoException.asAlraNoException(t);
    }

    public static AlraNoException returnProcessedException(java.util.logging.Logger logger, Throwable t)
    {
        logger.log(java.util.logging.Level.SEVERE, t.getMessage(), t);
        return AlraNoException.asAlraNoException(t);
    }

    /** The stack trace of the innermost cause of the throwable, as printed. */
    public static String getLowestStackTrace(Throwable t)
    {
        java.io.StringWriter trace = new java.io.StringWriter();
        findLowestThrowable(t).printStackTrace(new java.io.PrintWriter(trace));
        return trace.toString();
    }
}
