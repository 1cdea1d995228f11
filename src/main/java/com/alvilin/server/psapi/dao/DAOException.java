package com.alvilin.server.psapi.dao;

/**
 * A failure of a data access object of the search API, wrapping its cause.
 */
public class DAOException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DAOException(Throwable cause)
    {
        super(cause);
    }
}
