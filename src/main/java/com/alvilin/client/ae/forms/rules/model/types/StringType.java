package com.alvilin.client.ae.forms.rules.model.types;

import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;

/** A string variable: any text is a value. */
public class StringType extends ConditionVariableType
{
    protected boolean isValue(String value)
    {
        return true;
    }
}
