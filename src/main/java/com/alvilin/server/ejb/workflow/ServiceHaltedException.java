package com.alvilin.server.ejb.workflow;

/**
 * A running service was halted by a supervisor of the process monitor.
 */
public class ServiceHaltedException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public ServiceHaltedException(String message)
    {
        super(message);
    }
}
