package com.alvilin.core;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;

/**
 * The XML form of a variable's value and back: business objects and lists as TWObject.toXML
 * writes them and TWObjectFactory reads them, maps as a "Map" element with an "entry" (its "key"
 * attribute) per key, other values as SymbolTableObjectHelperRegistry writes them.
 */
public final class VariableObjectSerializer
{
    private static final String MAP = "Map";

    private VariableObjectSerializer()
    {
    }

    public static Element serialize(Object value, TWClass twClass, boolean isArrayOf, VersioningContext context)
    {
        if (value instanceof TWObject)
            return ((TWObject) value).toXML();
        if (value instanceof Map)
        {
            Element element = new Element("variable");
            element.setAttribute("type", MAP);
            for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry) it.next();
                Element item = serialize(entry.getValue(), null, false, context);
                item.setName("entry");
                item.setAttribute("key", String.valueOf(entry.getKey()));
                element.addContent(item);
            }
            return element;
        }
        return SymbolTableObjectHelperRegistry.toXML((Serializable) value);
    }

    /** The value the element holds: of the given type, else of the type its "type" attribute names. */
    public static Object deserialize(Element element, TWClass twClass, boolean isArrayOf, VersioningContext rootContext,
        VersioningContext context) throws AlraNoException
    {
        String typeName = twClass != null ? twClass.getName() + (isArrayOf ? "[]" : "") : element.getAttributeValue("type");
        if (MAP.equals(typeName))
        {
            Map<String, Object> map = new HashMap<String, Object>();
            for (Object child : element.getChildren("entry"))
                map.put(((Element) child).getAttributeValue("key"), deserialize((Element) child, null, false, rootContext, context));
            return map;
        }
        if (typeName == null)
            throw new AlraNoException("The element " + element.getName() + " names no type");
        return TWObjectFactory.readValue(context, element, typeName);
    }
}
