package com.ibm.bpm.wle.api;

/**
 * A request failed for a reason its caller cannot mend: the server's own failure is its cause.
 */
public class UnexpectedFailureException extends Exception
{
    private static final long serialVersionUID = 1L;

    public UnexpectedFailureException(Throwable cause)
    {
        super(cause);
    }
}
