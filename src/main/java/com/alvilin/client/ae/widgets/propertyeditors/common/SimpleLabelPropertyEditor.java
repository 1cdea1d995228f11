package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A property shown, not edited: its value as text. Settings: displayKeys and displayValues,
 * comma-separated and paired by position, show a key's name in its place (a widget type's description).
 */
public class SimpleLabelPropertyEditor extends LabelPropertyEditor
{
    private Label valueLabel;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        valueLabel = toolkit.createLabel(parent, "", SWT.NONE);
        editorWidget = valueLabel;
        valueLabel.setLayoutData(createEditorWidgetGridData(valueLabel, parent, settings));
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        if (valueLabel != null && !valueLabel.isDisposed())
        {
            valueLabel.setText(SelectableTextPropertyEditor.displayText(settings, value));
            valueLabel.getParent().layout();
        }
    }
}
