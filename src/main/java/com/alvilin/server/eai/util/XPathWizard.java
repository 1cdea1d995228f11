package com.alvilin.server.eai.util;

import com.alvilin.core.AlraNoRuntimeException;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

/**
 * Finds the parts of an XML element by XPath expressions taken relative to it.
 */
public class XPathWizard
{
    private final Element element;

    public XPathWizard(Element element)
    {
        this.element = element;
    }

    /** The first element the path selects from this wizard's element; null when none. */
    public Element getElementFromXPath(String path)
    {
        try
        {
            Object node = XPath.selectSingleNode(element, path);
            return node instanceof Element ? (Element) node : null;
        }
        catch (JDOMException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}
