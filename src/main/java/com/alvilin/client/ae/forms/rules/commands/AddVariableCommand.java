/*
 * A GEF undoable command that appends a condition variable to a rule script. Undo removes that
 * same variable object again; ConditionVariable does not override equals, so the lookup matches by
 * identity.
 */
package com.alvilin.client.ae.forms.rules.commands;

import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.RuleScriptRuleData;

import org.eclipse.gef.commands.Command;

/**
 * Adds a variable to a rule as its last column; undo removes it again.
 */
public class AddVariableCommand extends Command
{
    private final RuleScriptRuleData rule;
    private final ConditionVariable variable;

    public AddVariableCommand(RuleScriptRuleData rule, ConditionVariable variable)
    {
        this.rule = rule;
        this.variable = variable;
    }

    public void execute()
    {
        // Inserting at the current variable count places the variable after all existing columns,
        // e.g. with three variables it goes to index 3.
        rule.addVariable(rule.getVariables().size(), variable);
    }

    public void undo()
    {
        rule.removeVariable(variable);
    }
}
