package com.alvilin.core;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * XML texts the server hands as strings, made into elements.
 */
public final class Elements
{
    private Elements()
    {
    }

    /** The root element of the XML text. */
    public static Element toElement(String xml) throws Exception
    {
        return new SAXBuilder(false).build(new StringReader(xml)).getRootElement();
    }
}
