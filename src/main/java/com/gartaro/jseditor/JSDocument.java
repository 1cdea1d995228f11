package com.gartaro.jseditor;

import org.eclipse.jface.text.Document;
import org.mozilla.javascript.parser.model.JSObjectModel;

/**
 * The text of a script (or of HTML with embedded script) as the JavaScript source viewers edit it.
 */
public class JSDocument extends Document
{
    private JSProgram program;
    private String programSource;

    /** The document's script as parsed, parsed again when the text changed since. */
    public JSProgram getProgram()
    {
        if (program == null || !get().equals(programSource))
        {
            programSource = get();
            program = new JSProgram(programSource);
        }
        return program;
    }

    private JSObjectModel objectModel;

    /** What the document's script sees, for script assist; its editor fills it. */
    public JSObjectModel getObjectModel()
    {
        if (objectModel == null)
        {
            objectModel = new JSObjectModel();
        }
        return objectModel;
    }

    private boolean useEmbededMode;

    /** Script stands only inside the HTML's script elements and handlers. */
    public void setUseEmbededMode(boolean useEmbededMode)
    {
        this.useEmbededMode = useEmbededMode;
    }
}
