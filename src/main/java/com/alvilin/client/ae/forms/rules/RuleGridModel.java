package com.alvilin.client.ae.forms.rules;

import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.RuleScriptRuleData;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.KTableStandardCellRenderer;

import de.kupzog.ktable.KTableCellEditor;
import de.kupzog.ktable.KTableCellRenderer;
import de.kupzog.ktable.KTableModel;
import de.kupzog.ktable.editors.KTableCellEditorText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.graphics.Color;

/**
 * The grid of a rule script: column 0 numbers the conditions, columns 1..n are the rule's
 * variables; row 0 is the header, rows 1..m the conditions, and, once the rule has a variable, one
 * blank row after them where a value entered starts a new condition. A cell holds the value its
 * condition requires of its variable; a value the variable's type does not take is not set. Cell
 * changes are commands of the rules editor's service editor, so they can be undone.
 */
public class RuleGridModel implements KTableModel
{
    public static final Color IF_COLOR = new Color(null, 254, 254, 183);
    public static final Color THEN_COLOR = new Color(null, 255, 255, 255);

    private static final KTableCellRenderer renderer = new KTableStandardCellRenderer();

    private final RuleScriptRuleData rule;
    private final Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();
    private RulesEditor editor;

    public RuleGridModel(RuleScriptRuleData rule)
    {
        this.rule = rule;
    }

    public RuleScriptRuleData getRule()
    {
        return rule;
    }

    public void setEditor(RulesEditor editor)
    {
        this.editor = editor;
    }

    /** The condition of a grid row; null for the header and the blank row. */
    public Condition getCondition(int row)
    {
        List<Condition> conditions = rule.getConditions();
        return row >= 1 && row <= conditions.size() ? conditions.get(row - 1) : null;
    }

    /** The variable of a grid column; null for the numbers' column. */
    public ConditionVariable getConditionVariable(int col)
    {
        List<ConditionVariable> variables = rule.getVariables();
        return col >= 1 && col <= variables.size() ? variables.get(col - 1) : null;
    }

    /** The grid row of the condition. */
    public int getConditionIndex(Condition condition)
    {
        return rule.getConditions().indexOf(condition) + 1;
    }

    public int getColumnCount()
    {
        return rule.getVariables().size() + 1;
    }

    public int getRowCount()
    {
        return rule.getConditions().size() + (rule.getVariables().isEmpty() ? 1 : 2);
    }

    public int getFixedHeaderRowCount()
    {
        return 1;
    }

    public int getFixedHeaderColumnCount()
    {
        return 1;
    }

    public int getColumnWidth(int col)
    {
        Integer width = columnWidths.get(col);
        return width != null ? width.intValue() : col == 0 ? 30 : 150;
    }

    public void setColumnWidth(int col, int width)
    {
        columnWidths.put(col, width);
    }

    public boolean isColumnResizable(int col)
    {
        return col > 0;
    }

    public int getRowHeight(int row)
    {
        return 20;
    }

    public Object getContentAt(int col, int row)
    {
        if (col == 0)
        {
            return row == 0 ? Messages.RuleGridModel_headerCell : getCondition(row) != null ? String.valueOf(row) : "";
        }
        ConditionVariable variable = getConditionVariable(col);
        if (row == 0)
        {
            return variable.getName();
        }
        Condition condition = getCondition(row);
        String value = condition == null ? null : condition.getValue(variable);
        return value == null ? "" : value;
    }

    public void setContentAt(int col, int row, Object value)
    {
        final ConditionVariable variable = getConditionVariable(col);
        final String text = value == null || value.toString().trim().length() == 0 ? null : value.toString().trim();
        if (variable == null || row < 1 || !variable.getType().accepts(text))
        {
            return;
        }
        Condition existing = getCondition(row);
        if (existing == null && text == null)
        {
            return;
        }
        final boolean added = existing == null;
        final Condition condition = added ? new Condition() : existing;
        final String oldText = condition.getValue(variable);
        editor.getMPServiceEditor().getServiceEditor().executeCommand(new Command()
        {
            public void execute()
            {
                if (added)
                {
                    rule.addCondition(rule.getConditions().size(), condition);
                }
                condition.setValue(variable, text);
            }

            public void undo()
            {
                condition.setValue(variable, oldText);
                if (added)
                {
                    rule.removeCondition(condition);
                }
            }
        });
    }

    public KTableCellEditor getCellEditor(int col, int row)
    {
        return col > 0 && row > 0 ? new KTableCellEditorText() : null;
    }

    public KTableCellRenderer getCellRenderer(int col, int row)
    {
        return renderer;
    }
}
