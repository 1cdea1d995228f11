package com.alvilin.client.ae.widgets.propertyeditors.common;

import java.util.Map;

import org.eclipse.swt.SWT;

/**
 * An HTML text, such as a scoreboard layout's page: several lines kept as typed (no wrapping),
 * handed on when the user leaves it.
 */
public class HTMLPropertyEditor extends FreeTextPropertyEditor
{
    @Override
    protected int getTextStyle(Map settings)
    {
        return SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL;
    }
}
