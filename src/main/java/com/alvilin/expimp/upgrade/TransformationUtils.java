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

    /** Appends a new empty child of that name and returns it. */
    public static Element addElement(Element parent, String name)
    {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    /** Appends a new child of that name holding the text and returns it. */
    public static Element addElement(Element parent, String name, String text)
    {
        return addElement(parent, name).setText(text);
    }

    /** Appends a child that stands for a null value (isNull="true"), as the export writes one. */
    public static Element addNullElement(Element parent, String name)
    {
        return addElement(parent, name).setAttribute("isNull", "true");
    }

    public static void removeElement(Element element)
    {
        element.detach();
    }

    public static boolean isNullOrEmpty(String text)
    {
        return text == null || text.length() == 0;
    }

    private static int nextId = 0;

    /** An id for a new element, unique within this server run. */
    public static synchronized String getNextId()
    {
        return Integer.toString(++nextId);
    }
}
