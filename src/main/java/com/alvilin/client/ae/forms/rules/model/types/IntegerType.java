/*
 * Accepts a trimmed cell value as an integer when Long.parseLong succeeds, so decimals such as
 * 1.5, numbers outside the long range and plain text are rejected.
 */
package com.alvilin.client.ae.forms.rules.model.types;

import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;

/** An integer variable: its cells are whole numbers. */
public class IntegerType extends ConditionVariableType
{
    protected boolean isValue(String value)
    {
        try
        {
            Long.parseLong(value);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
}
