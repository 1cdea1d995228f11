package com.gartaro.jseditor;

import org.eclipse.jface.text.Document;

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
}
