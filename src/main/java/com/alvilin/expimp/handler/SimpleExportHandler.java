package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.FactoryAdapter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportManager;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Exports and imports the library items of one type through its factory. An item's XML is an
 * element named after the type's export name with one child for each of its simple properties
 * (text, numbers, flags, ids, references); import sets those properties on a new or found item
 * and saves it in the handler's versioning context. A type whose items have parts (the variables
 * of a set, the properties of a type) writes them as further children (exportParts) and reads
 * them back (readParts); one whose items carry files gives their content (getFiles), which the
 * package holds apart.
 */
public class SimpleExportHandler<T extends POType<T>, P extends AbstractPO<T>>
{
    private final FactoryAdapter<T, P> adapter;
    private final T type;
    private VersioningContext versioningContext;
    private ExportImportManager manager;

    public SimpleExportHandler(FactoryAdapter<T, P> adapter, T type)
    {
        this.adapter = adapter;
        this.type = type;
    }

    public T getType()
    {
        return type;
    }

    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }

    public void setVersioningContext(VersioningContext versioningContext)
    {
        this.versioningContext = versioningContext;
    }

    /** The import the handler works for; outside one, an import into the handler's context. */
    public ExportImportManager getManager()
    {
        if (manager == null)
        {
            manager = new ExportImportManager(versioningContext);
        }
        return manager;
    }

    public void setManager(ExportImportManager manager)
    {
        this.manager = manager;
    }

    public ExportImportContext getExportImportContext()
    {
        return new ExportImportContext(versioningContext);
    }

    /** The items of the type in the versioning context. */
    public List<P> findAll() throws AlraNoException
    {
        return adapter.findAll(versioningContext);
    }

    /** The text of the element's name child, or null. */
    public String getName(Element element)
    {
        return element.getChildText("name");
    }

    public Element export(P po) throws ExportImportException
    {
        Element element = new Element(type.getExportName());
        try
        {
            exportProperties(po, element);
            exportParts(po, element);
            if (po instanceof TWProcess)
            {
                // a service's parameters, steps and diagram parts are its process element's children
                for (Object part : new ArrayList(((TWProcess) po).toXML().getChildren()))
                {
                    element.addContent(((Element) part).detach());
                }
            }
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
        return element;
    }

    /** Writes the item's parts as children of its element; an item without parts has none. */
    protected void exportParts(P po, Element element) throws Exception
    {
    }

    /** Replaces the item's parts with those of the element. */
    protected void readParts(P po, Element element) throws Exception
    {
    }

    /** The content of the files the item carries, by file id; none for most types. */
    public Map<String, byte[]> getFiles(P po) throws AlraNoException
    {
        return Collections.emptyMap();
    }

    /** Adds a child of the name holding the bean's simple properties. */
    protected static Element exportPart(Element parent, String name, Object bean) throws Exception
    {
        Element element = new Element(name);
        exportProperties(bean, element);
        parent.addContent(element);
        return element;
    }

    /** Adds a child element for each simple property of the bean that has a value. */
    protected static void exportProperties(Object bean, Element element) throws Exception
    {
        for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
        {
            if (isExported(property))
            {
                Object value = property.getReadMethod().invoke(bean);
                if (value != null)
                {
                    element.addContent(new Element(property.getName()).setText(value instanceof ID ? ID.toExternalString((ID<?>) value)
                        : value instanceof Reference ? Reference.toExternalString((Reference<?>) value) : value.toString()));
                }
            }
        }
    }

    /** Sets each simple property of the bean that the element has a child for. */
    protected static void readProperties(Object bean, Element element) throws ExportImportException
    {
        for (Object child : element.getChildren())
        {
            setProperty(bean, ((Element) child).getName(), ((Element) child).getText());
        }
    }

    /**
     * Saves a new item from the element, under the new name when one is given and with a new GUID
     * when asked for.
     */
    public ID<T> create(Element element, String newName, boolean generateNewGUIDs) throws ExportImportException
    {
        P po = adapter.create();
        read(po, element);
        if (newName != null)
        {
            setProperty(po, "name", newName);
        }
        if (generateNewGUIDs)
        {
            setProperty(po, "guid", GUID.generateGUID());
        }
        // the item keeps the element's id: it is added to the context, not updated there
        po.setRecordState(1);
        save(po);
        return po.getId();
    }

    /** Readies the element to be overlaid on the stored item; returns the warnings it gives. */
    public List<String> prepareOverlay(ID<T> dbId, Element element) throws ExportImportException
    {
        return Collections.emptyList();
    }

    /** Sets the element's properties on the stored item and saves it. */
    public void overlay(ID<T> dbId, Element element) throws ExportImportException
    {
        try
        {
            P po = adapter.findByPrimaryKey(versioningContext, dbId);
            po.setRecordState(3);
            read(po, element);
            save(po);
        }
        catch (AlraNoException e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    private void save(P po) throws ExportImportException
    {
        try
        {
            adapter.save(versioningContext, po);
        }
        catch (AlraNoException e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    private void read(P po, Element element) throws ExportImportException
    {
        readProperties(po, element);
        try
        {
            readParts(po, element);
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    private static void setProperty(Object bean, String name, String text) throws ExportImportException
    {
        try
        {
            for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
            {
                if (property.getName().equals(name) && isExported(property))
                {
                    property.getWriteMethod().invoke(bean, toValue(property.getPropertyType(), text));
                }
            }
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    private static boolean isExported(PropertyDescriptor property)
    {
        Method read = property.getReadMethod();
        Class<?> type = property.getPropertyType();
        return read != null && property.getWriteMethod() != null && !"recordState".equals(property.getName())
                && (type == String.class || type == ID.class || type == Reference.class || type == BigDecimal.class || type == int.class
                        || type == long.class || type == boolean.class || type == Integer.class || type == Long.class
                        || type == Boolean.class);
    }

    private static Object toValue(Class<?> type, String text)
    {
        if (type == ID.class)
        {
            return ID.fromExternalString(text);
        }
        if (type == Reference.class)
        {
            return Reference.fromExternalString(text);
        }
        if (type == BigDecimal.class)
        {
            return new BigDecimal(text);
        }
        if (type == int.class || type == Integer.class)
        {
            return Integer.valueOf(text);
        }
        if (type == long.class || type == Long.class)
        {
            return Long.valueOf(text);
        }
        if (type == boolean.class || type == Boolean.class)
        {
            return Boolean.valueOf(text);
        }
        return text;
    }
}
