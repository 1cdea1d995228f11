package com.alvilin.client.ae.forms.rules.model;

/**
 * A variable the rule's conditions test, a column of the grid: its name, its binding in the
 * service's variables (e.g. tw.local.amount) and its type.
 */
public class ConditionVariable
{
    private final String name;
    private final String binding;
    private final ConditionVariableType type;

    public ConditionVariable(String name, String binding, ConditionVariableType type)
    {
        this.name = name;
        this.binding = binding;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public String getBinding()
    {
        return binding;
    }

    public ConditionVariableType getType()
    {
        return type;
    }
}
