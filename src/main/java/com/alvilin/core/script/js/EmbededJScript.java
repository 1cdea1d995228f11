/*
 * Turns a template mixing literal text with "<#= expression #>" and "<# code #>" tags into a
 * JavaScript program that builds its result in the variable out. parseToScript scans the template
 * once as a state machine, escaping literal text into string literals and copying tag bodies
 * verbatim, each followed by a "// line N" marker used for error mapping.
 */
package com.alvilin.core.script.js;

import com.alvilin.core.script.JavaScriptContext;

/**
 * Object that represents a embedded javascript script.
 */
public class EmbededJScript extends AbstractEmbededJScript {

    /**
     * Prologue chosen by startType: index 1 is used only when the whole template is a single
     * expression tag, so that expression becomes the initializer of out.
     */
    static final String [] start = new String[] {
        "var out = \"\";\n var buff = new java.lang.StringBuilder();\n", "var out = "};

    public EmbededJScript(String script) {
        this(script, "", JavaScriptContext.getDefaultOptimizationLevel());
    }

    public EmbededJScript(String script, int optimizationLevel) {
        this(script, "", optimizationLevel);
    }

    /**
     * Takes a "Template" java script
     * @param script the "template" java scipt
     * @param lhs is placed before the final "out" of the generated script, e.g. a Javascript "namespace"
     */
    public EmbededJScript(String script, String lhs) {
        this(script, lhs, JavaScriptContext.getDefaultOptimizationLevel());
    }

    /**
     * Takes a "Template" java script
     * @param script - in "embedded" format
     * @param lhs is placed before the final "out" of the generated script, e.g. a Javascript "namespace"
     * @param optimizationLevel - this param is ignored.
     */
    public EmbededJScript(String script, String lhs, int optimizationLevel) {
        // The optimization level is not used; compilation waits until the first exec.
        intScr = script;
        pScr = parseToScript(script, lhs);
        if (log.isDebugEnabled()) {
            log.debug("embedded string = \n[" + script + "]\n");
            log.debug("script = \n[" + pScr + "]\n");
        }
    }

    protected EmbededJScript() {
        this.scr = null; // defer creation to a later time
    }

    @Override
    public String toString() {
        return "[EmbededScript O={" + intScr + "} S={" + pScr + "}";
    }

    public static String parseToScript(String embStr, String lhs) {
        StringBuffer script = new StringBuffer();

        // startType is -1 while nothing has been emitted, 1 after a leading expression was written
        // without "out += ", and 0 otherwise.
        int startType = -1;
        if (null == embStr) embStr = ""; // protect against null embStr
        // state is -1 before a new literal run, 0 inside literal text, 1 just after "<#", 2 inside
        // an expression tag and 3 inside a code tag.
        int state = -1;
        int line = 1;
        StringBuffer temp = null;
        for (int position = 0; position < embStr.length(); position++) {
            char chr = embStr.charAt(position);
            if (chr == '\n')
                line++;

            switch (state) {
                // No break: after resetting the buffer this falls through so the same character is
                // handled as literal text.
                case -1 :
                    // buffer initial input...
                    temp = new StringBuffer();
                    state = 0;
                    // More output follows a leading bare expression, so "out += " is inserted
                    // before it and the first prologue, which declares out, is used instead.
                    if (startType == 1) {
                        startType = 0;
                        script.insert(0, "out += ");
                    }
                case 0 :
                    if ((chr == '<') && isStart(embStr, position)) {
                        state = 1;
                        if (temp.length() > 0) {
                            script.append("out += \"");
                            script.append(temp.toString());
                            script.append("\"; // line " + line + "\n");
                        }
                        position++;
                    } else {
                        startType = 0;
                        addToString(chr, temp);
                    }
                    break;
                case 1 :
                    if (chr == '=') {
                        temp = new StringBuffer();
                        state = 2;
                        if (startType != -1)
                            script.append("out += ");
                    } else {
                        // Steps back so this character is read again in state 3 as the first code
                        // character; the newline count is undone because rereading it counts it
                        // again.
                        position--;
                        if (chr == '\n')
                            line--;
                        state = 3;
                        temp = new StringBuffer();
                    }
                    break;
                case 2 :
                    if ((chr == '#') && isEnd(embStr, position)) {
                        state = -1;
                        script.append(temp.toString());
                        script.append("; // line " + line + "\n");
                        position++;
                        if (startType == -1)
                            startType = 1;
                    } else
                        temp.append(chr);
                    break;
                case 3 :
                    if ((chr == '#') && isEnd(embStr, position)) {
                        state = -1;
                        script.append(temp.toString());
                        script.append("// line " + line + "\n");
                        position++;
                        startType = 0;
                    } else
                        temp.append(chr);
                    break;
            }

        }

        // A template ending inside a segment: leftover literal text is flushed, and an unclosed
        // tag is emitted as escaped literal text instead of code.
        switch (state) {
            case 0 :
                if (temp.length() > 0) {
                    script.append("out += \"");
                    script.append(temp.toString());
                    script.append("\"; // line " + line + "\n");
                }
                break;
            case 1 :
                script.append("out += \"<#\";");
                break;
            case 2 :
                // "out += " is already written unless the tag opened the template.
                script.append(startType != -1 ? "\"<#=" : "out += \"<#=");
                script.append(escapeText(temp.toString()));
                script.append("\"; // line " + line + "\n");
                break;
            case 3 :
                script.append("out += \"<#");
                script.append(escapeText(temp.toString()));
                script.append("\"; // line " + line + "\n");
                break;

            default :
        }

        if (startType == -1)
            startType = 0;

        return start[startType] + script.toString() + "\n" + lhs + " out\n";

    }


}
