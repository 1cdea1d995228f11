package com.ibm.bpm.wle.api;

import java.text.MessageFormat;

/**
 * A search condition names an unknown operator: the condition's field, operator and value.
 */
public class ConditionInvalidOperatorException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ConditionInvalidOperatorException(Object[] args)
    {
        super(MessageFormat.format("Condition {0}|{1}|{2} has an unknown operator", args));
    }
}
