package com.gartaro.jseditor;

import org.eclipse.jface.text.Document;

/**
 * The text of a script (or of HTML with embedded script) as the JavaScript source viewers edit it.
 */
public class JSDocument extends Document
{
    private boolean useEmbededMode;

    /** Script stands only inside the HTML's script elements and handlers. */
    public void setUseEmbededMode(boolean useEmbededMode)
    {
        this.useEmbededMode = useEmbededMode;
    }
}
