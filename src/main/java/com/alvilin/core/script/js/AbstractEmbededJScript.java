/*
 * Base for objects made from a template: subclasses keep the template in intScr and the JavaScript
 * generated from it in pScr, and this class compiles pScr into a JSScript on first exec and runs
 * it in a fresh child scope. It also maps an error line in the generated script back to the
 * template through the "// line N" markers the generators append, and holds the escaping and tag
 * look-ahead helpers they share.
 */
package com.alvilin.core.script.js;

import com.alvilin.core.StringUtilities;
import com.alvilin.server.core.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

/**
 * Object that represents a javascript script.
 */
public abstract class AbstractEmbededJScript implements Script, AlraNoJavaScript {

    protected String intScr = null;
    protected String pScr = null;
    /**
     * Compiled form of pScr, created once by getScript; the line lookups below cast it, so they
     * need exec to have run first.
     */
    protected Script scr = null;
    protected static final Logger log = Logger.getLogger(AbstractEmbededJScript.class);

    /**
     * Execute the script represented by this object.
     */
    public Object exec(Context cx, Scriptable scope) throws JavaScriptException {
        // Top-level var declarations of the generated script, such as out and buff, land on this
        // fresh object instead of the caller's scope, while other names still resolve through the
        // parent.
        NativeObject nestedScope = new NativeObject();
        nestedScope.setParentScope(scope);
        return getScript().exec(cx, nestedScope);
    }

    /**
     * Synchronized so concurrent first calls share one JSScript. On failure it logs the cause and
     * both texts, attaches this object to an AlraNoJavaScriptException, and rethrows unchecked
     * exceptions unchanged or wraps others keeping only the message.
     */
    private synchronized Script getScript() {
        if (scr == null) {
            try {
                scr = new JSScript(pScr);
            } catch (Exception e) {
                log.error(Messages.getMessage("core.script.js.cannotCompile", e));
                log.error(Messages.getMessage("core.script.js.embeddedString", new Object[] {intScr}));
                log.error(Messages.getMessage("core.script.js.parsedScript", new Object[] {pScr}));
                if (e instanceof AlraNoJavaScriptException)
                    ((AlraNoJavaScriptException)e).setScript(this);
                if (e instanceof RuntimeException)
                    throw (RuntimeException)e;
                throw
                    new RuntimeException(e.getMessage());
            }
        }
        return scr;
    }

    public String getErrorMessage(int line, int pos) {
        return null;
    }

    public int getExceptionLine(Throwable t) {
        return ((AlraNoJavaScript)scr).getExceptionLine(t);
    }

    public String getLine(int line) {
        return ((AlraNoJavaScript)scr).getLine(line);
    }

    public String getLines(int line, String prefix, String postfix) {
        String ret = ((AlraNoJavaScript)scr).getLines(line, prefix, postfix);

        if (line > 0) {
            String elineStr = getLine(line);
            // A missing marker makes indexOf return -1, giving 7, so pos1 below 8 means only the
            // generated-script listing is returned.
            int pos1 = elineStr.indexOf("// line ") + 8;
            if (pos1 < 8)
                return ret;
            String elineNumber = elineStr.substring(pos1);
            int eline = Integer.parseInt(elineNumber);
            if (eline > 0) {
                ret = ret + "\nEmbeded Script (line " + eline + "):\n";
                try {
                    BufferedReader r = new BufferedReader(new StringReader(intScr));
                    String curline = null;
                    int i = 1;
                    while ((curline = r.readLine()) != null) {
                        if (i >= eline - 2 && i <= eline + 2) {
                            curline = StringUtilities.replaceString(curline,"<", "&lt;", false);
                            if (i == eline)
                                ret = ret + prefix + JSScript.getLineNumber(i) + ": " + curline + postfix + "\n";
                            else
                                ret = ret + JSScript.getLineNumber(i) + ": " + curline + "\n";
                        }
                        i++;
                    }
                } catch (IOException e) {
                    log.error(Messages.getMessage("core.script.js.error", e), e);
                }
            }
        }
        return ret;
    }

    public String getParsedScript() {
        return pScr;
    }

    /**
     * Escapes the characters that would end or break a double-quoted JavaScript literal: quote,
     * backslash, newline and carriage return; others are copied as they are.
     */
    protected static void addToString(char chr, StringBuffer buffer) {
        switch (chr) {
            case '"' :
                buffer.append("\\\"");
                break;
            case '\\' :
                buffer.append("\\\\");
                break;
            case '\n' :
                buffer.append("\\n");
                break;
            case '\r' :
                buffer.append("\\r");
                break;
            default :
                buffer.append(chr);
                break;
        }
    }

    /**
     * True when position holds the '#' of a closing "#>"; false at the last character, so a tag
     * cut off at the end never matches.
     */
    protected static boolean isEnd(String emb, int position) {
        if (position < emb.length() - 1)
            return emb.charAt(position + 1) == '>';
        else
            return false;
    }

    /**
     * Same look-ahead for the '#' after '<' in an opening "<#".
     */
    protected static boolean isStart(String emb, int position) {
        if (position < emb.length() - 1)
            return emb.charAt(position + 1) == '#';
        else
            return false;
    }

    /**
     * Escapes the text so it can be placed inside a JavaScript string literal.
     */
    public static String escapeText(String text) {
        if (text == null)
            return null;

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
            addToString(text.charAt(i), buf);

        return buf.toString();
    }
}
