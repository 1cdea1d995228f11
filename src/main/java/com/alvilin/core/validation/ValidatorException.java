package com.alvilin.core.validation;

import com.alvilin.core.AlraNoException;

/**
 * A value does not pass its validator.
 */
public class ValidatorException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public ValidatorException(String message)
    {
        super(message);
    }
}
