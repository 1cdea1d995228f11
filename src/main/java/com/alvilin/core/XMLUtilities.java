package com.alvilin.core;

import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Turns XML text into JDOM elements and back.
 */
public class XMLUtilities
{
    /** The root element of the XML text. */
    public static Element stringToElement(String xml) throws JDOMException
    {
        try
        {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        }
        catch (IOException e)
        {
            throw new JDOMException("Cannot read the XML text", e);
        }
    }

    /** The XML text as a document. */
    public static org.jdom.Document stringToDocument(String xml) throws JDOMException
    {
        return stringToElement(xml).getDocument();
    }

    /** As stringToElement, for XML from outside: a document type declaration is refused. */
    public static Element stringToElementSecure(String xml) throws JDOMException
    {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        try
        {
            return builder.build(new StringReader(xml)).getRootElement();
        }
        catch (IOException e)
        {
            throw new JDOMException("Cannot read the XML text", e);
        }
    }

    /**
     * The element as XML text.
     *
     * @param indent whether nested elements are indented
     * @param newlines whether each element starts a new line
     * @param omitDeclaration whether the XML declaration is left out
     */
    public static String getXMLAsString(Element element, boolean indent, boolean newlines, boolean omitDeclaration)
    {
        XMLOutputter outputter = new XMLOutputter(indent ? "  " : "", newlines);
        if (omitDeclaration)
        {
            return outputter.outputString(element);
        }
        return outputter.outputString(new Document((Element) element.clone()));
    }

    /** An element's or a whole document's XML text, as for an element. */
    public static String getXMLAsString(Object xml, boolean indent, boolean newlines, boolean omitDeclaration)
    {
        if (xml instanceof Document)
        {
            return getXMLAsString(((Document) xml).getRootElement(), indent, newlines, omitDeclaration);
        }
        return getXMLAsString((Element) xml, indent, newlines, omitDeclaration);
    }

    /** The document's XML text, without indent, new lines or XML declaration. */
    public static String getXMLAsString(Document document)
    {
        return getXMLAsString(document, false, false, true);
    }

    /** The element as XML text, without indent, new lines or XML declaration. */
    public static String getXMLAsString(Element element)
    {
        return getXMLAsString(element, false, false, true);
    }

    /** A new element name holding text. */
    public static Element createElementWithText(String name, String text)
    {
        Element element = new Element(name);
        if (text != null)
            element.setText(text);
        return element;
    }
}
