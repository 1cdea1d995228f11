package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.util.Map;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A script of several lines: Enter starts a new line, the text is handed on when the field
 * loses the focus; the modifier strip marks the field as JavaScript.
 */
public class MultiLineExpressionPropertyEditor extends FreeTextPropertyEditor
{
    @Override
    protected int getTextStyle(Map settings)
    {
        return SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP;
    }

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        super.createEditorWidget(parent, settings);
        createJavaScriptExpressionModifier();
    }
}
