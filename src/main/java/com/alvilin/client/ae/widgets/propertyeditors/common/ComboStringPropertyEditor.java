package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A string property chosen among the combo's choices or, with "editable" "true", typed: the typed
 * text is handed on at Enter or when the field is left.
 */
public class ComboStringPropertyEditor extends ComboPropertyEditor
{
    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        settings.put("comboEditable", settings.get("editable"));
        super.createEditorWidget(parent, settings);
        if ("true".equals(settings.get("editable")))
        {
            combo.addListener(SWT.DefaultSelection, new Listener()
            {
                public void handleEvent(Event event)
                {
                    endEditing();
                }
            });
            combo.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent e)
                {
                    endEditing();
                }
            });
        }
    }

    private void endEditing()
    {
        if (!settingValue && !combo.isDisposed())
        {
            updateValue();
            fireEditingEnded();
        }
    }
}
