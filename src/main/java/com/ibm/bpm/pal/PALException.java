package com.ibm.bpm.pal;

/**
 * A process app lifecycle action failed.
 */
public class PALException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PALException(String message)
    {
        super(message);
    }
}
