package com.ibm.bpm.rest.util;

/**
 * A search condition as a request gives it: "field|operator|value" (the value may hold "|").
 */
public class ConditionHelper
{
    private final String field;
    private final String operator;
    private final String value;

    public ConditionHelper(String condition)
    {
        String[] parts = condition.split("\\|", 3);
        field = parts[0];
        operator = parts.length > 1 ? parts[1] : null;
        value = parts.length > 2 ? parts[2] : "";
    }

    public String getField()
    {
        return field;
    }

    public String getOperator()
    {
        return operator;
    }

    public String getValue()
    {
        return value;
    }
}
