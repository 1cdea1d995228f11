package com.alvilin.component.common.web;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.servlet.util.LswRequestWrapper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Element;

/**
 * Helpers of the pages that the web workflow and request managers show.
 */
public class TWWebUIUtils
{
    /**
     * An element holding the value as text (empty for null; an id as its external string).
     */
    public static Element makeElement(String name, Object value)
    {
        Element element = new Element(name);
        if (value instanceof ID)
        {
            element.setText(ID.toExternalString((ID) value));
        }
        else if (value != null)
        {
            element.setText(value.toString());
        }
        return element;
    }

    /**
     * Hands an XML element to the next page as a page variable (the request's
     * "com.alvilin.PAGE_VARIABLES" map).
     */
    public static void addXMLToRequest(Element element, String name, LswRequestWrapper wrapper)
    {
        HttpServletRequest request = wrapper.getRequest();
        Map variables = (Map) request.getAttribute("com.alvilin.PAGE_VARIABLES");
        if (variables == null)
        {
            variables = new HashMap();
            request.setAttribute("com.alvilin.PAGE_VARIABLES", variables);
        }
        variables.put(name, element);
    }
}
