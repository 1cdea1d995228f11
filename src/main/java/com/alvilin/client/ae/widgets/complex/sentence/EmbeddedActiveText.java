package com.alvilin.client.ae.widgets.complex.sentence;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A control in a sentence (an ActiveTextControl in the sentence's host), standing over the text
 * that keeps its place.
 */
public class EmbeddedActiveText
{
    private final ActiveTextControl control;
    private final String text;

    public EmbeddedActiveText(Composite host, String text)
    {
        this.control = new ActiveTextControl(host);
        this.text = text;
    }

    public Control getControl()
    {
        return control;
    }

    public String getText()
    {
        return text;
    }
}
