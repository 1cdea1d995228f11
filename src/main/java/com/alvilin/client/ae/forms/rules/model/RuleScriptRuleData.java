package com.alvilin.client.ae.forms.rules.model;

import com.alvilin.client.ae.forms.rules.RuleGridModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A rule script: the variables its conditions test and its conditions in the order they are
 * tried, shown as a grid (variables as columns, conditions as rows).
 */
public class RuleScriptRuleData extends RuleData
{
    private final List<ConditionVariable> variables = new ArrayList<ConditionVariable>();
    private final List<Condition> conditions = new ArrayList<Condition>();
    private RuleGridModel gridModel;

    public List<ConditionVariable> getVariables()
    {
        return Collections.unmodifiableList(variables);
    }

    public List<Condition> getConditions()
    {
        return Collections.unmodifiableList(conditions);
    }

    /** The grid over this rule, made once. */
    public RuleGridModel getGridModel()
    {
        if (gridModel == null)
        {
            gridModel = new RuleGridModel(this);
        }
        return gridModel;
    }

    public void addVariable(int index, ConditionVariable variable)
    {
        variables.add(index, variable);
    }

    /** Removes the variable and gives the column it had, -1 when the rule has no such variable. */
    public int removeVariable(ConditionVariable variable)
    {
        int index = variables.indexOf(variable);
        if (index >= 0)
        {
            variables.remove(index);
        }
        return index;
    }

    public void addCondition(int index, Condition condition)
    {
        conditions.add(index, condition);
    }

    /** Removes the condition and gives the row it had, -1 when the rule has no such condition. */
    public int removeCondition(Condition condition)
    {
        int index = conditions.indexOf(condition);
        if (index >= 0)
        {
            conditions.remove(index);
        }
        return index;
    }

    public boolean canMoveUp(Condition condition)
    {
        return conditions.indexOf(condition) > 0;
    }

    public boolean canMoveDown(Condition condition)
    {
        int index = conditions.indexOf(condition);
        return index >= 0 && index < conditions.size() - 1;
    }

    /** Swaps the condition with the one before it; false when it is first or not in the rule. */
    public boolean moveConditionUp(Condition condition)
    {
        if (!canMoveUp(condition))
        {
            return false;
        }
        int index = conditions.indexOf(condition);
        Collections.swap(conditions, index, index - 1);
        return true;
    }

    /** Swaps the condition with the one after it; false when it is last or not in the rule. */
    public boolean moveConditionDown(Condition condition)
    {
        if (!canMoveDown(condition))
        {
            return false;
        }
        int index = conditions.indexOf(condition);
        Collections.swap(conditions, index, index + 1);
        return true;
    }
}
