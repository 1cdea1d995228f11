package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.util.Map;
import org.eclipse.swt.widgets.Composite;

/**
 * A one-line JavaScript expression property: the text of the expression, handed on as
 * FreeTextPropertyEditor hands its text; the modifier strip marks the field as JavaScript.
 */
public class JavaScriptExpressionPropertyEditor extends FreeTextPropertyEditor
{
    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        super.createEditorWidget(parent, settings);
        createJavaScriptExpressionModifier();
    }
}
