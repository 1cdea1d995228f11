package com.alvilin.core;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.TWClassProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * The value of a business-object variable: an object of a variable type (TWClass) with named
 * properties, a list (typed by its items' type), or, untyped, a structure of any properties or a
 * list of anything. Property values and items are simple values (String, Integer, Decimal,
 * Boolean, Date as Calendar), other TWObjects, or null. It is saved with the instance's state
 * (serialized) and has an XML form (toXML, read back by TWObjectFactory.createFromXmlElement).
 *
 * The type is held resolved: the context of the snapshot that holds it and its id. The activation
 * context is the one of the process (or service) that uses the value.
 */
public class TWObject implements alrano.TWObject, alrano.TWList, Serializable
{
    private static final long serialVersionUID = 1L;

    /** An untyped object: any properties. */
    public static final int TYPE_STRUCTURE = 0;
    /** An object of a variable type. */
    public static final int TYPE_OBJECT = 1;
    /** A list whose items are of a variable type. */
    public static final int TYPE_ARRAY = 2;
    /** A list of anything. */
    public static final int TYPE_ARRAY_OF_ANY = 3;

    static final String ANY = "ANY";
    static final String ARRAY_SUFFIX = "[]";
    static final String ITEM = "item";
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private int type;
    private VersioningContext versioningContext;
    /** The object's type, or the type of a typed list's items. */
    private VersioningContext classContext;
    private ID<POType.TWClass> classId;
    private String className;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private final List<Object> arrayData = new ArrayList<Object>();
    private final SortedSet<Integer> selected = new TreeSet<Integer>();
    private transient TWClass twClass;

    private TWObject(int type, VersioningContext versioningContext)
    {
        this.type = type;
        this.versioningContext = versioningContext;
    }

    private void setTWClass(TWClass twClass)
    {
        this.twClass = twClass;
        this.classContext = twClass.getVersioningContext();
        this.classId = twClass.getId();
        this.className = twClass.getName();
    }

    public static TWObject newRecord(VersioningContext context)
    {
        return new TWObject(TYPE_STRUCTURE, context);
    }

    public static TWObject newUntypedArray(VersioningContext context)
    {
        return new TWObject(TYPE_ARRAY_OF_ANY, context);
    }

    public static TWObject newObject(TWClass twClass)
    {
        TWObject result = new TWObject(TYPE_OBJECT, twClass.getVersioningContext());
        result.setTWClass(twClass);
        return result;
    }

    /** An object of the type the reference leads to from the context. */
    public static TWObject newObject(VersioningContext context, Reference<POType.TWClass> classRef)
    {
        TWObject result;
        try {
            result = newObject(TWClassFactory.getInstance().findByPrimaryKey(context, classRef));
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        result.versioningContext = context;
        return result;
    }

    public static TWObject newTypedArray(TWClass itemClass)
    {
        TWObject result = new TWObject(TYPE_ARRAY, itemClass.getVersioningContext());
        result.setTWClass(itemClass);
        return result;
    }

    /** A list of items of the type of that id in the context. */
    public static TWObject newTypedArray(VersioningContext context, ID<POType.TWClass> itemClassId)
    {
        TWObject result;
        try {
            result = newTypedArray(TWClassFactory.getInstance().findByPrimaryKey(context, itemClassId));
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        result.versioningContext = context;
        return result;
    }

    /**
     * Activates the TWObjects among the values, and those nested in them, in the process whose
     * contexts are given: they take its context as their activation context, and a type held in
     * the snapshot they were activated in is taken from the new one (the same type in the
     * process's snapshot now). Without overwrite, values already activated are left as they are.
     */
    public static void setActivationVersioningContext(VersioningContext rootContext, VersioningContext localContext,
        Map<String, ?> values, boolean overwrite)
    {
        if (values == null)
        {
            return;
        }
        VersioningContext context = localContext != null ? localContext : rootContext;
        for (Object value : values.values())
        {
            if (value instanceof TWObject)
            {
                ((TWObject) value).activate(context, overwrite);
            }
        }
    }

    private void activate(VersioningContext context, boolean overwrite)
    {
        if (versioningContext != null && !overwrite)
        {
            return;
        }
        if (classContext != null && classContext.equals(versioningContext) && !classContext.equals(context))
        {
            classContext = context;
            twClass = null;
        }
        versioningContext = context;
        for (Object value : isArray() ? arrayData : properties.values())
        {
            if (value instanceof TWObject)
            {
                ((TWObject) value).activate(context, overwrite);
            }
        }
    }

    public int getType()
    {
        return type;
    }

    public boolean isArray()
    {
        return type == TYPE_ARRAY || type == TYPE_ARRAY_OF_ANY;
    }

    public boolean isEmptyArray()
    {
        return isArray() && arrayData.isEmpty();
    }

    public boolean isStructure()
    {
        return type == TYPE_STRUCTURE;
    }

    public boolean isArrayOfANY()
    {
        return type == TYPE_ARRAY_OF_ANY;
    }

    /** The type's name; a typed list's is its items' type's name with "[]"; null when untyped. */
    public String getTWClassName()
    {
        if (type == TYPE_OBJECT)
        {
            return className;
        }
        return type == TYPE_ARRAY ? className + ARRAY_SUFFIX : null;
    }

    /** The object's type; for a typed list, its items' type; null when untyped. */
    public TWClass getTWClass() throws AlraNoException
    {
        if (twClass == null && classId != null)
        {
            twClass = TWClassFactory.getInstance().findByPrimaryKey(classContext, classId);
        }
        return twClass;
    }

    /** The id of an object's type; null for lists and untyped objects. */
    public ID<POType.TWClass> getTWClassId()
    {
        return type == TYPE_OBJECT ? classId : null;
    }

    /** The id of a typed list's items' type; null otherwise. */
    public ID<POType.TWClass> getArrayItemTWClassId()
    {
        return type == TYPE_ARRAY ? classId : null;
    }

    /** The property of that name that the object's type declares; null when untyped or undeclared. */
    public TWClassProperty getDeclaredPropertyByName(String name) throws AlraNoException
    {
        return type == TYPE_OBJECT ? getTWClass().getDefinition().getPropertyByName(name) : null;
    }

    /** The names of the properties set, in the order they were first set. */
    public Collection<String> getPropertyNames()
    {
        return Collections.unmodifiableCollection(properties.keySet());
    }

    public Object getPropertyValue(String name)
    {
        return properties.get(name);
    }

    public void setPropertyValue(String name, Object value)
    {
        if (isArray())
        {
            throw new AlraNoRuntimeException("A list has no property " + name);
        }
        properties.put(name, value);
    }

    public int getArraySize()
    {
        return arrayData.size();
    }

    public Object getArrayData(int index)
    {
        return arrayData.get(index);
    }

    public void addArrayData(Object value)
    {
        if (!isArray())
        {
            throw new AlraNoRuntimeException("An object of type " + getTWClassName() + " is not a list");
        }
        arrayData.add(value);
    }

    public List<Object> getUnmodifiableArray()
    {
        return Collections.unmodifiableList(arrayData);
    }

    /** Marks the item at that index of the list as selected. */
    public void listAddSelected(int index)
    {
        if (index < 0 || index >= arrayData.size())
        {
            throw new AlraNoRuntimeException("No item " + index + " in a list of " + arrayData.size());
        }
        selected.add(index);
    }

    /** The first selected item of the list, or null when none is selected. */
    public Object listSelected()
    {
        return selected.isEmpty() ? null : arrayData.get(selected.first());
    }

    /** The selected items of the list, in list order. */
    public List<Object> listAllSelected()
    {
        List<Object> result = new ArrayList<Object>();
        for (Integer index : selected)
        {
            result.add(arrayData.get(index));
        }
        return result;
    }

    /**
     * Gives an untyped value the type of that id in the context: a structure becomes an object of
     * the type, a list of anything a list of its items; untyped values in the properties (or
     * items) take the declared types in turn. Typed values are left as they are.
     */
    public void cast(VersioningContext context, ID<POType.TWClass> twClassId)
    {
        try
        {
            castTo(TWClassFactory.getInstance().findByPrimaryKey(context, twClassId));
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    private void castTo(TWClass target) throws AlraNoException
    {
        if (type == TYPE_STRUCTURE)
        {
            type = TYPE_OBJECT;
            setTWClass(target);
            for (Map.Entry<String, Object> entry : properties.entrySet())
            {
                TWClassProperty property = target.getDefinition().getPropertyByName(entry.getKey());
                if (property != null && entry.getValue() instanceof TWObject)
                {
                    ResolvedID<POType.TWClass> resolved = Reference.resolve(target.getVersioningContext(), property.getClassRef());
                    ((TWObject) entry.getValue()).castTo(TWClassFactory.getInstance().findByPrimaryKey(
                        resolved.getVersioningContext(), resolved.getId()));
                }
            }
        }
        else if (type == TYPE_ARRAY_OF_ANY)
        {
            type = TYPE_ARRAY;
            setTWClass(target);
            for (Object item : arrayData)
            {
                if (item instanceof TWObject)
                {
                    ((TWObject) item).castTo(target);
                }
            }
        }
    }

    /** The XML form: a "variable" element (see toXML(String)). */
    public Element toXML()
    {
        return toXML("variable");
    }

    /**
     * The XML form as an element of that name, with the value's type name in its "type" attribute
     * ("ANY" for an untyped object, "[]" after a list's item type): an object holds an element per
     * property, named after it; a list an "item" element per item (selected="true" on the
     * selected); a simple value its text. A null value is an element without a type.
     */
    public Element toXML(String elementName)
    {
        return toXML(elementName, this);
    }

    public String toXMLString()
    {
        return new XMLOutputter().outputString(toXML());
    }

    private static Element toXML(String elementName, Object value)
    {
        Element element = new Element(elementName);
        if (value instanceof TWObject)
        {
            TWObject object = (TWObject) value;
            element.setAttribute("type", object.getXMLTypeName());
            if (object.isArray())
            {
                for (int i = 0; i < object.arrayData.size(); i++)
                {
                    Element item = toXML(ITEM, object.arrayData.get(i));
                    if (object.selected.contains(i))
                    {
                        item.setAttribute("selected", "true");
                    }
                    element.addContent(item);
                }
            }
            else
            {
                for (Map.Entry<String, Object> entry : object.properties.entrySet())
                {
                    element.addContent(toXML(entry.getKey(), entry.getValue()));
                }
            }
        }
        else if (value != null)
        {
            element.setAttribute("type", simpleTypeName(value));
            element.setText(simpleValueText(value));
        }
        return element;
    }

    private String getXMLTypeName()
    {
        switch (type)
        {
            case TYPE_STRUCTURE:
                return ANY;
            case TYPE_ARRAY_OF_ANY:
                return ANY + ARRAY_SUFFIX;
            default:
                return getTWClassName();
        }
    }

    private static String simpleTypeName(Object value)
    {
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof BigInteger)
        {
            return "Integer";
        }
        if (value instanceof Number)
        {
            return "Decimal";
        }
        if (value instanceof Boolean)
        {
            return "Boolean";
        }
        if (value instanceof Calendar || value instanceof Date)
        {
            return "Date";
        }
        return "String";
    }

    private static String simpleValueText(Object value)
    {
        if (value instanceof Calendar)
        {
            Calendar calendar = (Calendar) value;
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            format.setTimeZone(calendar.getTimeZone());
            return format.format(calendar.getTime());
        }
        if (value instanceof Date)
        {
            return new SimpleDateFormat(DATE_FORMAT).format((Date) value);
        }
        if (value instanceof BigDecimal)
        {
            return ((BigDecimal) value).toPlainString();
        }
        return value.toString();
    }

    @Override
    public String toString()
    {
        return toXMLString();
    }
}
