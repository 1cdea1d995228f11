/*
 * Lets a property be chosen from a combo whose visible items are labels and whose selected item
 * maps to a key in a parallel list. createEditorWidget builds the combo, resolves the content
 * provider from the settings, fills the choices and listens for selections. A dynamic provider's
 * change refills the choices and selects the current value again. The keys list is shared state:
 * fillChoices and updateDisplayValues rebuild it, and updateValue and setValue read it by the
 * combo's item index. The settingValue flag is raised while code selects an item, so that
 * selection is not reported as a user edit.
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A property chosen from a list: the choices come from comboContentProviderClass (a
 * ComboEditorContentProvider or its class name), else from comboDisplayValues (labels, separated by
 * commas) with comboDisplayKeys (the values, separated by commas; the labels themselves when none;
 * returnType "int" makes them numbers). The property's value is the chosen key.
 */
public class ComboPropertyEditor extends LabelPropertyEditor
{
    protected Combo combo;
    private List keys = new ArrayList();
    private ComboEditorContentProvider provider;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        // With comboEditable "true" the user may type text that is in no item; otherwise only the
        // listed items can be chosen.
        combo = new Combo(parent, "true".equals(settings.get("comboEditable")) ? SWT.DROP_DOWN : SWT.DROP_DOWN | SWT.READ_ONLY);
        toolkit.adapt(combo, true, true);
        editorWidget = combo;
        combo.setLayoutData(createEditorWidgetGridData(combo, parent, settings));
        // The provider must be resolved before fillChoices, which reads it; null means the choices
        // come from the comma-separated settings.
        provider = getContentProvider(settings);
        if (provider instanceof ComboEditorDynamicContentProvider)
        {
            ((ComboEditorDynamicContentProvider) provider).addContentChangeListener(new ContentChangeListener()
            {
                public void contentChanged()
                {
                    // The provider can call back after the editor's widgets are gone, so a
                    // disposed combo is skipped.
                    if (!combo.isDisposed())
                    {
                        fillChoices();
                        // After the items are replaced, the stored value is selected again against
                        // the new keys.
                        setValue(getValue());
                    }
                }
            });
        }
        fillChoices();
        combo.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Skipped while setValue is selecting, so a selection made by code does not start
                // or end an edit.
                if (!settingValue)
                {
                    fireEditingStarted();
                    updateValue();
                    fireEditingEnded();
                }
            }
        });
    }

    public Combo getCombo()
    {
        return combo;
    }

    /** The provider of the combo's choices, as the settings named it. */
    public ComboEditorContentProvider getContentProvider()
    {
        return provider;
    }

    /**
     * A String setting is loaded as a class and instantiated through its no-argument constructor,
     * and any failure is wrapped in a RuntimeException. Any other setting is cast as it is, so an
     * absent setting gives null.
     */
    private ComboEditorContentProvider getContentProvider(Map settings)
    {
        Object setting = settings.get("comboContentProviderClass");
        if (setting instanceof String)
        {
            try
            {
                return (ComboEditorContentProvider) Class.forName((String) setting).newInstance();
            }
            catch (Exception e)
            {
                throw new RuntimeException("Cannot make the combo content provider " + setting, e);
            }
        }
        return (ComboEditorContentProvider) setting;
    }

    /**
     * Rebuilds keys and the combo items together. For example, comboDisplayValues "Low,High" with
     * comboDisplayKeys "1, 2" and returnType "int" gives the items Low and High with the keys 1
     * and 2.
     */
    private void fillChoices()
    {
        List labels;
        if (provider != null)
        {
            // Copied, so the editor's list is separate from the provider's.
            keys = new ArrayList(provider.getComboKeys());
            labels = provider.getComboValues();
        }
        else
        {
            labels = split((String) settings.get("comboDisplayValues"));
            // The key and label counts are not checked against each other here; updateValue bounds
            // the index by keys.size().
            List<String> given = settings.get("comboDisplayKeys") == null ? labels : split((String) settings.get("comboDisplayKeys"));
            keys = new ArrayList();
            for (String key : given)
            {
                // Only int keys are trimmed, and a key that is not a number throws
                // NumberFormatException. String keys keep their spaces, so " 2" stays " 2".
                keys.add("int".equals(settings.get("returnType")) ? (Object) Integer.valueOf(key.trim()) : key);
            }
        }
        String[] items = new String[labels.size()];
        for (int i = 0; i < items.length; i++)
        {
            // String.valueOf turns a null label into the text "null".
            items[i] = String.valueOf(labels.get(i));
        }
        combo.setItems(items);
    }

    /** Shows other choices (read later, as from the server): the keys with their labels, index-aligned. */
    protected void updateDisplayValues(List newKeys, List labels)
    {
        // Replaces the keys even when the combo is disposed, and does not select the value again.
        keys = new ArrayList(newKeys);
        String[] items = new String[labels.size()];
        for (int i = 0; i < items.length; i++)
        {
            items[i] = String.valueOf(labels.get(i));
        }
        if (!combo.isDisposed())
        {
            combo.setItems(items);
        }
    }

    private static List<String> split(String text)
    {
        // String.split drops trailing empty parts but keeps inner ones: "a,,b," gives a, an empty
        // string and b. Null text gives an empty list.
        return text == null ? new ArrayList<String>() : Arrays.asList(text.split(","));
    }

    @Override
    public void updateValue()
    {
        int index = combo.getSelectionIndex();
        // With no selection (index -1), for example after typing in an editable combo, or with an
        // item beyond the keys, the combo's text becomes the value.
        valueChanged(index >= 0 && index < keys.size() ? keys.get(index) : combo.getText());
    }

    /** Selects the value's label; without a value, the provider's default. */
    @Override
    public void setValue(Object value)
    {
        // The value is stored first, even when the combo has not been made yet.
        super.setValue(value);
        if (combo == null || combo.isDisposed())
        {
            return;
        }
        settingValue = true;
        try
        {
            // The lookup runs in order: the exact key, then the value's text (the Integer 2
            // matches the key "2"), then the provider's default, but only for a null value.
            int index = keys.indexOf(value);
            if (index < 0 && value != null)
            {
                // a key stands for a number property too (its text)
                index = keys.indexOf(value.toString());
            }
            if (index < 0 && value == null && provider != null)
            {
                index = provider.getDefaultValue();
            }
            // An index outside the items (no match, or a default out of range) shows the value's
            // text instead.
            if (index >= 0 && index < combo.getItemCount())
            {
                combo.select(index);
            }
            else
            {
                combo.setText(value == null ? "" : value.toString());
            }
        }
        finally
        {
            // Cleared in finally, so an exception does not leave later selections ignored.
            settingValue = false;
        }
    }
}
