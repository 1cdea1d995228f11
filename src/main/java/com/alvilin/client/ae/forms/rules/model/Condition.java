package com.alvilin.client.ae.forms.rules.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A condition of a rule, a row of the grid: the value it requires of each variable (none for a
 * variable it does not test), the requirement's description and the action script run when it
 * holds.
 */
public class Condition
{
    private final Map<ConditionVariable, String> values = new HashMap<ConditionVariable, String>();
    private String description;
    private String script;

    public String getValue(ConditionVariable variable)
    {
        return values.get(variable);
    }

    /** A null value removes the condition on the variable. */
    public void setValue(ConditionVariable variable, String value)
    {
        if (value == null)
        {
            values.remove(variable);
        }
        else
        {
            values.put(variable, value);
        }
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getScript()
    {
        return script;
    }

    public void setScript(String script)
    {
        this.script = script;
    }
}
