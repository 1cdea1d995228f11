/*
 * A GEF command that takes one condition out of a rule script and remembers the row it had, so
 * that undo can reinsert it at that row.
 */
package com.alvilin.client.ae.forms.rules.commands;

import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.RuleScriptRuleData;

import org.eclipse.gef.commands.Command;

/**
 * Removes a condition from a rule; undo puts it back in its row.
 */
public class RemoveConditionCommand extends Command
{
    private final RuleScriptRuleData rule;
    private final Condition condition;
    /**
     * The row the condition had when execute ran; it is -1 when the condition was not in the rule,
     * which makes undo do nothing.
     */
    private int index;

    public RemoveConditionCommand(RuleScriptRuleData rule, Condition condition)
    {
        this.rule = rule;
        this.condition = condition;
    }

    public void execute()
    {
        index = rule.removeCondition(condition);
    }

    public void undo()
    {
        if (index >= 0)
        {
            rule.addCondition(index, condition);
        }
    }
}
