/*
 * Edits a boolean property as a check box. A user click fires editing-started, hands on the box's
 * state as a Boolean through updateValue, then fires editing-ended. setValue selects the box
 * without firing these events, by raising settingValue while it does so.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A boolean property as a check box; the value handed on is a Boolean.
 */
public class CheckBoxPropertyEditor extends LabelPropertyEditor
{
    protected Button checkBox;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        // The box has no label text of its own.
        checkBox = toolkit.createButton(parent, "", SWT.CHECK);
        editorWidget = checkBox;
        checkBox.setLayoutData(createEditorWidgetGridData(checkBox, parent, settings));
        checkBox.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // A selection made by setValue is skipped here, so programmatic updates are not
                // reported as edits.
                if (!settingValue)
                {
                    fireEditingStarted();
                    updateValue();
                    fireEditingEnded();
                }
            }
        });
    }

    public boolean getBooleanValue()
    {
        // This reads the widget's current state, so it needs the widget to have been created.
        return checkBox.getSelection();
    }

    @Override
    public void updateValue()
    {
        valueChanged(Boolean.valueOf(checkBox.getSelection()));
    }

    @Override
    public void setValue(Object value)
    {
        // super.setValue runs first; the box is updated afterwards only while it exists.
        super.setValue(value);
        if (checkBox != null && !checkBox.isDisposed())
        {
            settingValue = true;
            try
            {
                // Only Boolean.TRUE checks the box; null or any other value unchecks it.
                checkBox.setSelection(Boolean.TRUE.equals(value));
            }
            finally
            {
                // The finally block clears the flag even if setSelection throws, so later clicks
                // are still reported.
                settingValue = false;
            }
        }
    }

    @Override
    protected boolean disableEditorWidgetIfReadOnly()
    {
        // A read-only editor disables the box, which stops user clicks.
        return true;
    }
}
