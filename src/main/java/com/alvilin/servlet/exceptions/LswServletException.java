package com.alvilin.servlet.exceptions;

import javax.servlet.ServletException;

import org.apache.log4j.Category;

/**
 * A request of the web console failed. The failure is logged to the caller's category when it is
 * made.
 */
public class LswServletException extends ServletException
{
    private static final long serialVersionUID = 1L;

    public LswServletException(Category logCat, String message)
    {
        super(message);
        logCat.error(message);
    }

    public LswServletException(Category logCat, Throwable cause)
    {
        super(cause.getMessage(), cause);
        logCat.error(cause.getMessage(), cause);
    }

    public LswServletException(Category logCat, String where, Throwable cause)
    {
        super(where + ": " + cause.getMessage(), cause);
        logCat.error(where, cause);
    }
}
