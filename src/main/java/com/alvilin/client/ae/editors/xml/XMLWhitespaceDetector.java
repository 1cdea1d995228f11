package com.alvilin.client.ae.editors.xml;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

/**
 * The whitespace of XML: space, tab, line feed and carriage return.
 */
public class XMLWhitespaceDetector implements IWhitespaceDetector
{
    public boolean isWhitespace(char c)
    {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }
}
