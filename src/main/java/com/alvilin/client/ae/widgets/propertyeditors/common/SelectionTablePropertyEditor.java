/*
 * One table row is made per content-provider label, and the provider's keys are kept in a list
 * parallel to the rows by index. multiSelect sets the table's style: check boxes, or a single
 * full-row selection. updateValue turns rows into the value (a key, or keys joined by commas) and
 * setValue turns the value back into rows. setValue does this with settingValue raised, shielding
 * its changes from the selection listener.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A property chosen from the rows of a table, the choices of the contentProvider setting (a
 * ComboEditorContentProvider). With multiSelect "true" the rows have check boxes and the value is
 * the checked rows' keys separated by commas (null when none is checked); else the value is the
 * selected row's key.
 */
public class SelectionTablePropertyEditor extends LabelPropertyEditor
{
    private Table table;
    /**
     * keys.get(i) is the key of row i.
     */
    private List keys = new ArrayList();
    private boolean multiSelect;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        multiSelect = "true".equals(settings.get("multiSelect"));
        table = toolkit.createTable(parent, SWT.BORDER | SWT.V_SCROLL | (multiSelect ? SWT.CHECK : SWT.SINGLE | SWT.FULL_SELECTION));
        editorWidget = table;
        table.setLayoutData(createEditorWidgetGridData(table, parent, settings));
        ComboEditorContentProvider provider = (ComboEditorContentProvider) settings.get("contentProvider");
        // A new list, so later changes to the provider's key list do not shift the rows' keys.
        keys = new ArrayList(provider.getComboKeys());
        for (Object label : provider.getComboValues())
        {
            new TableItem(table, SWT.NONE).setText(String.valueOf(label));
        }
        table.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // In check mode only a click on a check box (detail CHECK) changes the value;
                // selecting a row without toggling it does nothing.
                if (!settingValue && (!multiSelect || e.detail == SWT.CHECK))
                {
                    fireEditingStarted();
                    updateValue();
                    fireEditingEnded();
                }
            }
        });
    }

    @Override
    public void updateValue()
    {
        if (!multiSelect)
        {
            int index = table.getSelectionIndex();
            // With no row selected the value becomes null.
            valueChanged(index >= 0 ? keys.get(index) : null);
            return;
        }
        StringBuilder checked = new StringBuilder();
        for (int i = 0; i < table.getItemCount(); i++)
        {
            if (table.getItem(i).getChecked())
            {
                // With keys a, b, c and rows a and c checked, this builds "a,c".
                checked.append(checked.length() == 0 ? "" : ",").append(keys.get(i));
            }
        }
        valueChanged(checked.length() == 0 ? null : checked.toString());
    }

    /** Checks (or selects) the rows of the value's keys. */
    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        if (table == null || table.isDisposed())
        {
            return;
        }
        settingValue = true;
        try
        {
            if (multiSelect)
            {
                // Parts are compared exactly, with no trimming: "a, c" checks row a but not row c,
                // whose part is " c".
                List<String> chosen = value == null ? new ArrayList<String>() : Arrays.asList(value.toString().split(","));
                for (int i = 0; i < table.getItemCount(); i++)
                {
                    // String.valueOf lets keys that are not strings match their text.
                    table.getItem(i).setChecked(chosen.contains(String.valueOf(keys.get(i))));
                }
            }
            else if (keys.indexOf(value) >= 0)
            {
                table.setSelection(keys.indexOf(value));
            }
            else
            {
                // A value that is no key leaves no row selected.
                table.deselectAll();
            }
        }
        finally
        {
            settingValue = false;
        }
    }
}
