package com.alvilin.client.ae.forms.rules.model.types;

import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;

/** A boolean variable: its cells are true or false. */
public class BooleanType extends ConditionVariableType
{
    protected boolean isValue(String value)
    {
        return "true".equals(value) || "false".equals(value);
    }
}
