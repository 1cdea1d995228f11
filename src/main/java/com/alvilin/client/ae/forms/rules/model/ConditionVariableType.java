package com.alvilin.client.ae.forms.rules.model;

/**
 * The type of a condition variable (a column of the rule grid): which cell values it takes.
 */
public abstract class ConditionVariableType
{
    /** True when the text is a value of this type; an empty cell (no condition on the variable) is always taken. */
    public boolean accepts(String value)
    {
        return value == null || value.trim().length() == 0 || isValue(value.trim());
    }

    protected abstract boolean isValue(String value);
}
