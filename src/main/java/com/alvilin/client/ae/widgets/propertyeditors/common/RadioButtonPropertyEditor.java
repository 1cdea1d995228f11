/*
 * From the comma-separated settings it builds one radio button per label and keeps keys parallel
 * to buttons by index. The grid has one column, or one column per label when the layout is
 * horizontal. A user selection runs fireEditingStarted, updateValue and fireEditingEnded;
 * updateValue sends the key of the first selected button. setValue selects the button whose key
 * equals the value's text, with settingValue raised so the listeners stay silent.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A property chosen with radio buttons: radioDisplayValues gives their labels and radioDisplayKeys
 * the values (both separated by commas; the labels themselves when no keys are given);
 * radioButtonsLayout "horizontal" puts them in one row. The property's value is the chosen key.
 */
public class RadioButtonPropertyEditor extends LabelPropertyEditor
{
    protected Button[] buttons;
    /**
     * keys[i] is the value of buttons[i].
     */
    private String[] keys;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        String[] labels = ((String) settings.get("radioDisplayValues")).split(",");
        // Without radioDisplayKeys, keys is the very labels array, so the trim below trims the
        // labels in place too; "Yes, No" gives keys "Yes" and "No".
        keys = settings.get("radioDisplayKeys") == null ? labels : ((String) settings.get("radioDisplayKeys")).split(",");
        for (int i = 0; i < keys.length; i++)
        {
            // Trimmed, so " No" from the setting matches a value of "No".
            keys[i] = keys[i].trim();
        }
        Composite group = toolkit.createComposite(parent);
        // With "horizontal", three labels give three columns and so one row; otherwise one column
        // gives one button a row.
        GridLayout layout = new GridLayout("horizontal".equals(settings.get("radioButtonsLayout")) ? labels.length : 1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        group.setLayout(layout);
        editorWidget = group;
        group.setLayoutData(createEditorWidgetGridData(group, parent, settings));
        buttons = new Button[labels.length];
        for (int i = 0; i < labels.length; i++)
        {
            buttons[i] = toolkit.createButton(group, labels[i].trim(), SWT.RADIO);
            buttons[i].addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    // Choosing a radio also fires on the button that loses its selection, with
                    // getSelection false, so only the newly chosen button hands on a value.
                    if (!settingValue && ((Button) e.widget).getSelection())
                    {
                        fireEditingStarted();
                        updateValue();
                        fireEditingEnded();
                    }
                }
            });
        }
    }

    @Override
    public void updateValue()
    {
        // With no button selected, no value is handed on.
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttons[i].getSelection())
            {
                valueChanged(keys[i]);
                return;
            }
        }
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        // split always yields at least one part, even of an empty string, so buttons[0] exists
        // once buttons is built.
        if (buttons == null || buttons[0].isDisposed())
        {
            return;
        }
        settingValue = true;
        try
        {
            for (int i = 0; i < buttons.length; i++)
            {
                // A null value matches no key, so every button is cleared.
                buttons[i].setSelection(keys[i].equals(value == null ? null : value.toString()));
            }
        }
        finally
        {
            settingValue = false;
        }
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        if (buttons != null)
        {
            for (Button button : buttons)
            {
                // Read-only disables the buttons as well.
                button.setEnabled(enabled && !readOnly);
            }
        }
    }
}
