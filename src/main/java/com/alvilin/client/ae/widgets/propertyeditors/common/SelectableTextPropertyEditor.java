package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A property shown, not edited, as text the user may select and copy (an item's name, its system id).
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
            valueText.setText(value == null ? "" : value.toString());
        }
    }
}
