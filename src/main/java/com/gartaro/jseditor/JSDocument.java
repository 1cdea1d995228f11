package com.gartaro.jseditor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.Document;
import org.mozilla.javascript.parser.model.JSObjectModel;

/**
 * The text of a script (or of HTML with embedded script) as the JavaScript source viewers edit it.
 */
public class JSDocument extends Document
{
    private JSProgram program;
    private String programSource;

    /**
     * The document's script as parsed (in embedded mode, what the HTML's script elements hold),
     * parsed again when the text changed since.
     */
    public JSProgram getProgram()
    {
        if (program == null || !get().equals(programSource))
        {
            programSource = get();
            program = new JSProgram(useEmbededMode ? scriptOf(programSource) : programSource);
        }
        return program;
    }

    private static final Pattern SCRIPT_ELEMENT = Pattern.compile("<script[^>]*>(.*?)</script\\s*>",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** The contents of the HTML's script elements, one after the other. */
    private static String scriptOf(String html)
    {
        StringBuilder script = new StringBuilder();
        Matcher element = SCRIPT_ELEMENT.matcher(html);
        while (element.find())
        {
            script.append(element.group(1)).append('\n');
        }
        return script.toString();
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

    /** Script stands only inside the HTML's script elements. */
    public void setUseEmbededMode(boolean useEmbededMode)
    {
        this.useEmbededMode = useEmbededMode;
    }
}
