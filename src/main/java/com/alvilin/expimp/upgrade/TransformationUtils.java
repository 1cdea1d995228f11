package com.alvilin.expimp.upgrade;

import com.alvilin.core.AlraNoException;

import java.util.List;

import org.jaxen.JaxenException;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Element;

/**
 * Finds the elements of an export's XML that the upgrade steps change, by XPath from an element.
 */
public class TransformationUtils
{
    @SuppressWarnings("unchecked")
    public static List<Element> selectNodes(Element context, String path) throws AlraNoException
    {
        try
        {
            return new JDOMXPath(path).selectNodes(context);
        }
        catch (JaxenException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /** The first element the path finds, or null. */
    public static Element selectNode(Element context, String path) throws AlraNoException
    {
        List<Element> found = selectNodes(context, path);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the elements the path finds from their parents and returns them. */
    public static List<Element> removeNodes(Element context, String path) throws AlraNoException
    {
        List<Element> found = selectNodes(context, path);
        for (Element element : found)
        {
            element.detach();
        }
        return found;
    }
}
