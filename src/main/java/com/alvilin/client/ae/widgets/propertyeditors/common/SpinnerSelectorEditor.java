/*
 * A Spinner is adapted to the toolkit, and its bounds come from the settings, parsed as ints, with
 * defaults 0, 100 and 1. Each selection change hands on the current selection as an Integer
 * between the started and ended events. setValue moves the spinner only for Number values, and
 * does so with settingValue raised so the listener stays silent.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

/**
 * A whole number property chosen with a spinner (settings min, max and step); the value handed on
 * is an Integer.
 */
public class SpinnerSelectorEditor extends LabelPropertyEditor
{
    protected Spinner spinner;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        spinner = new Spinner(parent, SWT.BORDER);
        toolkit.adapt(spinner, true, true);
        editorWidget = spinner;
        // With no settings the range is 0 to 100 in steps of 1.
        spinner.setMinimum(intSetting(settings, "min", 0));
        spinner.setMaximum(intSetting(settings, "max", 100));
        spinner.setIncrement(intSetting(settings, "step", 1));
        spinner.setLayoutData(createEditorWidgetGridData(spinner, parent, settings));
        spinner.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                if (!settingValue)
                {
                    fireEditingStarted();
                    updateValue();
                    fireEditingEnded();
                }
            }
        });
    }

    /**
     * Setting values must be Strings; a text that is no whole number throws NumberFormatException.
     */
    private static int intSetting(Map settings, String key, int otherwise)
    {
        return settings.get(key) == null ? otherwise : Integer.parseInt((String) settings.get(key));
    }

    /**
     * Needs createEditorWidget to have run, as spinner is null before.
     */
    public void setMaximum(int maximum)
    {
        spinner.setMaximum(maximum);
    }

    @Override
    public void updateValue()
    {
        valueChanged(Integer.valueOf(spinner.getSelection()));
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        // A null or non-Number value leaves the spinner as it was.
        if (spinner != null && !spinner.isDisposed() && value instanceof Number)
        {
            settingValue = true;
            try
            {
                // intValue drops any fraction, so 2.7 shows as 2.
                spinner.setSelection(((Number) value).intValue());
            }
            finally
            {
                settingValue = false;
            }
        }
    }
}
