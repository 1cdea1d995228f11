package com.ibm.bpm.wle.api;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * A path parameter of a request has a value the resource does not take: the parameter, the value
 * and the values it takes.
 */
public class InvalidPathParameterValueException extends Exception
{
    private static final long serialVersionUID = 1L;

    public InvalidPathParameterValueException(Object[] args)
    {
        super(MessageFormat.format("Path parameter {0} has the value {1}; it takes one of {2}",
            args[0], args[1], Arrays.toString((Object[]) args[2])));
    }
}
