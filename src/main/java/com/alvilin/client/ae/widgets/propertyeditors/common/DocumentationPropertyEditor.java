package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.util.Map;

import org.eclipse.swt.SWT;

/**
 * The documentation of an item: a text of several lines, handed on when the user leaves it.
 */
public class DocumentationPropertyEditor extends FreeTextPropertyEditor
{
    @Override
    protected int getTextStyle(Map settings)
    {
        return SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL;
    }
}
