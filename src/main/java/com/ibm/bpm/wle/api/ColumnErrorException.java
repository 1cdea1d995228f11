package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * A request names a column that no search knows: the parameter that names it, and the column.
 */
public class ColumnErrorException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ColumnErrorException(Object[] args)
    {
        super(MessageFormat.format("Parameter {0} names the unknown column {1}", args));
    }
}
