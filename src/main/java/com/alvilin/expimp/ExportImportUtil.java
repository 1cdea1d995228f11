package com.alvilin.expimp;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.XMLUtilities;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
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
}
