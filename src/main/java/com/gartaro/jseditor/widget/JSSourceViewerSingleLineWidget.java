package com.gartaro.jseditor.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A JavaScript source viewer of one line, as a text field shows it.
 */
public class JSSourceViewerSingleLineWidget extends JSSourceViewerWidget
{
    public JSSourceViewerSingleLineWidget(Composite parent, int style)
    {
        super(parent, style | SWT.SINGLE);
    }
}
