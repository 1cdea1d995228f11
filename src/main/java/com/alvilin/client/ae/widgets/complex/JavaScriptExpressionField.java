/*
 * The composite wraps a single-line JavaScript source viewer in a FillLayout, so the viewer fills
 * it. The text lives in a JSDocument created once in the constructor, and getText and setText read
 * and write only that document. Enabling and focus listening go to the viewer's inner text widget,
 * which is where the user types.
 */
package com.alvilin.client.ae.widgets.complex;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A one-line field that holds a JavaScript expression, over a script document whose object model
 * its editor fills for script assist.
 */
public class JavaScriptExpressionField extends Composite
{
    private final JSSourceViewerSingleLineWidget expressionWidget;
    private final JSDocument document;

    public JavaScriptExpressionField(Composite parent, int style)
    {
        this(parent, style, true);
    }

    public JavaScriptExpressionField(Composite parent, int style, boolean editable)
    {
        // The given style goes to the viewer, while the composite itself is made with SWT.NONE.
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        expressionWidget = new JSSourceViewerSingleLineWidget(this, style);
        // The document starts empty and is kept, so every later read and write uses this one
        // document.
        document = expressionWidget.createDocument("");
        expressionWidget.setEditable(editable);
    }

    public JSDocument getDocument()
    {
        return document;
    }

    public JSSourceViewerSingleLineWidget getExpressionWidget()
    {
        return expressionWidget;
    }

    public String getText()
    {
        return document.get();
    }

    public void setText(String text)
    {
        document.set(text);
    }

    public void setEditable(boolean editable)
    {
        expressionWidget.setEditable(editable);
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // The text widget's own enabled flag is set as well, rather than left to follow the
        // composite.
        expressionWidget.getTextWidget().setEnabled(enabled);
    }

    /** Focus is the text's: listeners hear it gain and lose focus. */
    public void addFocusListener(FocusListener listener)
    {
        expressionWidget.getTextWidget().addFocusListener(listener);
    }
}
