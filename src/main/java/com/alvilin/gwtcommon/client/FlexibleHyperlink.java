package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Hyperlink;

/**
 * A hyperlink whose outer element is the one given (such as a span), holding the link.
 */
public class FlexibleHyperlink extends Hyperlink
{
    public FlexibleHyperlink(Element element, String text, String targetHistoryToken)
    {
        super(element);
        setText(text);
        setTargetHistoryToken(targetHistoryToken);
    }
}
