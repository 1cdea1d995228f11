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
}
