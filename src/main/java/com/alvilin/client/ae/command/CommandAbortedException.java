package com.alvilin.client.ae.command;

/**
 * Thrown from a command's execute when the user declines it (a confirmation answered no): nothing
 * was changed, and the command stack leaves the command out of its history.
 */
public class CommandAbortedException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public CommandAbortedException()
    {
    }

    public CommandAbortedException(String message)
    {
        super(message);
    }
}
