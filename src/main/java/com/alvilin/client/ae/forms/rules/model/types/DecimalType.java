/*
 * Accepts a trimmed cell value as a decimal when BigDecimal can parse it, e.g. 12.50, -3 or 1E3;
 * any other text throws NumberFormatException and is rejected.
 */
package com.alvilin.client.ae.forms.rules.model.types;

import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;

import java.math.BigDecimal;

/** A decimal variable: its cells are numbers. */
public class DecimalType extends ConditionVariableType
{
    protected boolean isValue(String value)
    {
        try
        {
            new BigDecimal(value);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
}
