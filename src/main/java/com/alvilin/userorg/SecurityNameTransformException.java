package com.alvilin.userorg;

/**
 * A security name could not be transformed, or the configured transformer could not be made.
 */
public class SecurityNameTransformException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public SecurityNameTransformException(Throwable cause)
    {
        super(cause);
    }
}
