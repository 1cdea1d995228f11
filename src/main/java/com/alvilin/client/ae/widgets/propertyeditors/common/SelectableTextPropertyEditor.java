package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Arrays;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A property shown, not edited, as text the user may select and copy (an item's name, its system id).
 * Settings: displayKeys and displayValues, comma-separated and paired by position, show a key's
 * name in its place (an under-cover agent's schedule type).
 */
public class SelectableTextPropertyEditor extends LabelPropertyEditor
{
    private Text valueText;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        valueText = toolkit.createText(parent, "", SWT.READ_ONLY | SWT.SINGLE);
        editorWidget = valueText;
        valueText.setLayoutData(createEditorWidgetGridData(valueText, parent, settings));
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        if (valueText != null && !valueText.isDisposed())
        {
            valueText.setText(displayText(settings, value));
        }
    }

    /** The value as text, or the name its key has in the settings' displayKeys and displayValues. */
    static String displayText(Map settings, Object value)
    {
        String text = value == null ? "" : value.toString();
        if (settings.get("displayKeys") != null)
        {
            int index = Arrays.asList(((String) settings.get("displayKeys")).split(",")).indexOf(text);
            String[] names = ((String) settings.get("displayValues")).split(",");
            text = index >= 0 && index < names.length ? names[index] : text;
        }
        return text;
    }
}
