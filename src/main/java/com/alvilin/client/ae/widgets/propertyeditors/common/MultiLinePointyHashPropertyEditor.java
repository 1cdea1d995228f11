package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.jseditor.widget.JSSourceViewerWidget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A text of several lines with script between pointy hashes: Enter starts a new line, and the
 * text is handed on when the user leaves the field.
 */
public class MultiLinePointyHashPropertyEditor extends PointyHashPropertyEditor
{
    @Override
    protected JSSourceViewerWidget createSourceWidget(Composite parent)
    {
        return new JSSourceViewerWidget(parent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
    }
}
