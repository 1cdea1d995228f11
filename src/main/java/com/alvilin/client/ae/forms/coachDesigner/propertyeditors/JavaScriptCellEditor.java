package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;

/**
 * The text cell editor of a JavaScriptTableEditor's cells: a value or a script, over several lines
 * when multiLine.
 */
public class JavaScriptCellEditor extends TextCellEditor
{
    private final JavaScriptTableEditor tableEditor;

    public JavaScriptCellEditor(JavaScriptTableEditor tableEditor, boolean multiLine)
    {
        this.tableEditor = tableEditor;
        if (multiLine)
        {
            setStyle(SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        }
    }

    public JavaScriptTableEditor getTableEditor()
    {
        return tableEditor;
    }
}
