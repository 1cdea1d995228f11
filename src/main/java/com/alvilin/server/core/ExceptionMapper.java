package com.alvilin.server.core;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * An exception as the process's error data: its class and message, the message in the "message"
 * child that BPDCaughtException reads; for an error object a script threw, the message it was given.
 */
public class ExceptionMapper
{
    public static Element toXML(Throwable t)
    {
        Element error = new Element("error");
        toXML(t, error);
        return error;
    }

    /** Adds the exception's className and message children to elem. */
    public static void toXML(Throwable t, Element elem)
    {
        elem.addContent(new Element("className").setText(t.getClass().getName()));
        Object thrown = t instanceof JavaScriptException ? ((JavaScriptException) t).getValue() : null;
        Object message = thrown instanceof Scriptable ? ScriptableObject.getProperty((Scriptable) thrown, "message") : null;
        elem.addContent(new Element("message").setText(message instanceof String ? (String) message
            : t.getMessage() == null ? t.toString() : t.getMessage()));
    }

    public static String toXMLString(Throwable t)
    {
        return new XMLOutputter().outputString(toXML(t));
    }
}
