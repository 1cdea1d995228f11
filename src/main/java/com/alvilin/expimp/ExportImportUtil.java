package com.alvilin.expimp;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.XMLUtilities;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jdom.Element;

/**
 * Reads legacy export files. A legacy document's root element (alrano) holds the root objects,
 * each an element named after its type's export name with id and name children.
 */
public class ExportImportUtil
{
    /** The root objects of every XML file of the zip. */
    public static Collection<RootXMLObject> getRootXMLObjects(byte[] processDefinitionsZip) throws ExportImportException
    {
        List<RootXMLObject> objects = new ArrayList<RootXMLObject>();
        for (Element root : getRootElements(processDefinitionsZip))
        {
            addRootXMLObjects(root, objects);
        }
        return objects;
    }

    public static Collection<RootXMLObject> getRootXMLObjects(String processDefinitionXML) throws ExportImportException
    {
        List<RootXMLObject> objects = new ArrayList<RootXMLObject>();
        addRootXMLObjects(parse(processDefinitionXML), objects);
        return objects;
    }

    /** The root element of each XML file of the zip, in their order. */
    public static List<Element> getRootElements(byte[] processDefinitionsZip) throws ExportImportException
    {
        List<Element> roots = new ArrayList<Element>();
        try
        {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(processDefinitionsZip));
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
            {
                if (!entry.isDirectory())
                {
                    roots.add(parse(new String(zip.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            zip.close();
        }
        catch (ExportImportException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
        return roots;
    }

    public static Element parse(String xml) throws ExportImportException
    {
        try
        {
            return XMLUtilities.stringToElement(xml);
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /** The root object an element stands for, or null when its name is no type's export name. */
    public static RootXMLObject toRootXMLObject(Element element)
    {
        POType type;
        try
        {
            type = POType.fromExportName(element.getName());
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
        return new RootXMLObject(element.getChildTextTrim("id"), element.getChildTextTrim("name"), type);
    }

    private static void addRootXMLObjects(Element root, List<RootXMLObject> objects)
    {
        for (Object child : root.getChildren())
        {
            RootXMLObject object = toRootXMLObject((Element) child);
            if (object != null)
            {
                objects.add(object);
            }
        }
    }

    /** The child of that name; an export without it is refused. */
    public static Element getChildElement(Element element, String name) throws ExportImportException
    {
        Element child = element.getChild(name);
        if (child == null)
        {
            throw new ExportImportException("The element " + element.getName() + " has no " + name);
        }
        return child;
    }

    /** The text of the child of that name; null when it is missing. */
    public static String getString(Element element, String name)
    {
        return element.getChildText(name);
    }

    /** The number the child of that name holds; null when it is missing, empty or marked null. */
    public static Integer getInteger(Element element, String name)
    {
        String text = getValue(element.getChild(name));
        return text == null ? null : Integer.valueOf(text);
    }

    /** The id the child of that name holds; null when it is missing, empty or marked null. */
    public static <T extends POType.WithUUID<T>> ID<T> getID(T type, Element element, String name)
    {
        return getID(type, element.getChild(name));
    }

    /**
     * The id the element holds: an id in external form (type id, a dot, the value), or, as older
     * exports write it, the value alone.
     */
    public static <T extends POType.WithUUID<T>> ID<T> getID(T type, Element element)
    {
        String text = getValue(element);
        if (text == null)
        {
            return null;
        }
        return text.startsWith(type.getId() + ".") ? type.cast(ID.fromExternalString(text)) : ID.get(type, text);
    }

    /** Writes the id into the element in external form. */
    public static void setID(Element element, ID<?> id)
    {
        element.removeAttribute("isNull");
        element.setText(ID.toExternalString(id));
    }

    /** The reference the child of that name holds (a bare id is a local reference); null for none. */
    public static <T extends POType.WithUUID<T>> Reference<T> getReference(T type, Element element, String name)
    {
        String text = getValue(element.getChild(name));
        if (text == null)
        {
            return null;
        }
        return text.indexOf('.') > 0 ? type.cast(Reference.<T>fromExternalString(text)) : Reference.getLocalReference(ID.get(type, text));
    }

    /** Iterates over a copy, so that the items can be removed from the collection meanwhile. */
    public static <E> Iterator<E> makeIteratorOverCopy(Collection<E> collection)
    {
        return new ArrayList<E>(collection).iterator();
    }

    private static String getValue(Element element)
    {
        if (element == null || "true".equals(element.getAttributeValue("isNull")))
        {
            return null;
        }
        String text = element.getTextTrim();
        return text.length() == 0 ? null : text;
    }
}
