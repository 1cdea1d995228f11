/*
 * Lays out an optional label and then the table, and widens the table when there is no label. It
 * also sets the table's height from the settings and gives custom buttons the labels named by the
 * button-prefixed settings.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.TWToolkit;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A table property (as TableEditor) with its label (display) before it, a heightHint of the table
 * (the buttons beside it show whole), and custom buttons: each setting button&lt;Name&gt; makes the
 * button Name with that label.
 */
public class LabelTableEditor extends TableEditor
{
    @Override
    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        String display = (String) settings.get("display");
        // An empty display counts as no label.
        boolean labeled = display != null && display.length() > 0;
        if (labeled)
        {
            toolkit.createLabel(parent, display).setLayoutData(new GridData(SWT.BEGINNING,
                "top".equals(settings.get("labelVerticalAlign")) ? SWT.BEGINNING : SWT.CENTER, false, false));
        }
        super.createControl(parent, toolkit, settings);
        GridData data = (GridData) getTWTable().getLayoutData();
        // The label takes one column, so with a label the table spans 2 columns and without one it
        // spans 3; the row has the same width either way.
        data.horizontalSpan = labeled ? 2 : 3;
        if (settings.get("heightHint") != null)
        {
            ((GridData) getTWTable().getTableViewer().getTable().getLayoutData()).heightHint = Integer.parseInt((String) settings.get("heightHint"));
        }
        for (Iterator it = settings.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            // For example, the setting "buttonAdd" with the value "Add Row" labels the custom
            // button Add; a key of just "button" is skipped.
            if (key.startsWith("button") && key.length() > "button".length())
            {
                getCustomButton(key.substring("button".length())).setText((String) entry.getValue());
            }
        }
    }

    public Button getCustomButton(String name)
    {
        return getTWTable().getCustomButton(name);
    }
}
