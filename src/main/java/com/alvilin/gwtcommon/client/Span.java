package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.HTML;

/**
 * An inline span of text (HTML set through setHTML).
 */
public class Span extends HTML
{
    public Span()
    {
        super(DOM.createSpan());
    }

    public Span(String text)
    {
        this();
        setText(text);
    }

    public Span(String text, boolean wordWrap)
    {
        this(text);
        setWordWrap(wordWrap);
    }
}
