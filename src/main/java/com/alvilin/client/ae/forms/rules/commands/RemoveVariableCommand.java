/*
 * A GEF command that removes a variable column from a rule script and clears every condition's
 * value for it. It saves those values so that undo can reinsert the column at its old index and
 * restore each condition's value.
 */
package com.alvilin.client.ae.forms.rules.commands;

import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.RuleScriptRuleData;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.commands.Command;

/**
 * Removes a variable from a rule, with each condition's value for it; undo puts the column back
 * where it was, with the values.
 */
public class RemoveVariableCommand extends Command
{
    private final RuleScriptRuleData rule;
    private final ConditionVariable variable;
    /**
     * Values saved by execute, keyed by condition. A condition that had no value is saved as null,
     * and setValue turns that back into no entry on undo.
     */
    private final Map<Condition, String> removedValues = new HashMap<Condition, String>();
    private int index;

    public RemoveVariableCommand(RuleScriptRuleData rule, ConditionVariable variable)
    {
        this.rule = rule;
        this.variable = variable;
    }

    public void execute()
    {
        index = rule.removeVariable(variable);
        // Cleared first so that a repeated execute saves only the values current at that time.
        removedValues.clear();
        // When the variable was not in the rule, the conditions are left untouched and undo does
        // nothing.
        if (index >= 0)
        {
            for (Condition condition : rule.getConditions())
            {
                removedValues.put(condition, condition.getValue(variable));
                condition.setValue(variable, null);
            }
        }
    }

    public void undo()
    {
        if (index >= 0)
        {
            rule.addVariable(index, variable);
            for (Map.Entry<Condition, String> entry : removedValues.entrySet())
            {
                entry.getKey().setValue(variable, entry.getValue());
            }
        }
    }
}
