/*
 * Rebuilds TWObjects from their XML form or from the rows of an SQL query. readValue does the XML
 * work recursively. It picks a branch by type name: a list (suffix "[]"), a built-in simple value,
 * an untyped record ("ANY"), or a variable type found by name. A child element takes the type of
 * its declared property if there is one, and otherwise the type its own "type" attribute names.
 * createFromXmlElement wraps readValue and refuses any result that is not a TWObject.
 * createFromSql sets the thread's versioning context around the connector call.
 */
package com.alvilin.core;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.TWClassProperty;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.jdom.Element;

/**
 * Builds TWObjects from their XML form (TWObject.toXML): the element's children become the
 * properties (or, for a list, its "item" children the items). A declared property takes its
 * declared type; anything else the type its "type" attribute names. Types are found by name in
 * the versioning context and its dependencies.
 */
public final class TWObjectFactory
{
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private TWObjectFactory()
    {
    }

    /**
     * The rows a query on the data source bound at jndiName answers, as a list of objects of the
     * named type (each property from the column of its name), through 003's SQL connector.
     */
    public static TWObject createFromSql(VersioningContext context, String variableTypeName, String jndiName, String sql,
        List<Object> params) throws AlraNoException
    {
        // The previous context is kept so that the finally block puts it back, even when the query
        // fails.
        VersioningContext previous = alrano.TWObjectFactory.getThreadVersioningContext();
        alrano.TWObjectFactory.setThreadVersioningContext(context);
        try
        {
            // The parameters reach the connector as an untyped list, in the order given.
            TWObject parameters = TWObject.newUntypedArray(context);
            for (Object param : params)
                parameters.addArrayData(param);
            return (TWObject) new alrano.SQLConnector().executeFlat(sql, parameters, null, jndiName, variableTypeName);
        }
        catch (AlraNoException e)
        {
            // Rethrown as it is, so the broader catch below does not wrap it a second time; the
            // order of the two catches matters.
            throw e;
        }
        catch (Exception e)
        {
            throw new AlraNoException(e);
        }
        finally
        {
            alrano.TWObjectFactory.setThreadVersioningContext(previous);
        }
    }

    /** The value of that type ("X[]" for a list of X, "ANY" for an untyped object) that the element holds. */
    public static TWObject createFromXmlElement(VersioningContext context, String variableTypeName, Element element)
        throws AlraNoException
    {
        // A simple type name such as "String" yields a String, and a null name yields null, so
        // both are refused below.
        Object result = readValue(context, element, variableTypeName);
        if (!(result instanceof TWObject))
        {
            throw new AlraNoException(variableTypeName + " is not a business object or list type");
        }
        return (TWObject) result;
    }

    static Object readValue(VersioningContext context, Element element, String typeName) throws AlraNoException
    {
        // A null type name reads as a null value, which matches toXML writing null as an element
        // without a type.
        if (typeName == null)
        {
            return null;
        }
        if (typeName.endsWith(TWObject.ARRAY_SUFFIX))
        {
            // For example, "Customer[]" gives "Customer", and "ANY[]" gives "ANY", which makes an
            // untyped list.
            String itemTypeName = typeName.substring(0, typeName.length() - TWObject.ARRAY_SUFFIX.length());
            TWObject list = TWObject.ANY.equals(itemTypeName) ? TWObject.newUntypedArray(context)
                : TWObject.newTypedArray(TWClassFactory.getInstance().findByName(context, itemTypeName));
            List<?> items = element.getChildren(TWObject.ITEM);
            for (int i = 0; i < items.size(); i++)
            {
                Element item = (Element) items.get(i);
                // Each item of an untyped list carries its own type attribute, while a typed
                // list's items all take its item type.
                list.addArrayData(readValue(context, item,
                    TWObject.ANY.equals(itemTypeName) ? item.getAttributeValue("type") : itemTypeName));
                if ("true".equals(item.getAttributeValue("selected")))
                {
                    // The index counts "item" children only, and each item is added before it is
                    // selected, so the index is always within listAddSelected's range.
                    list.listAddSelected(i);
                }
            }
            return list;
        }
        // Built-in names are checked before the lookup by name, so they need no type in the
        // context; "Time" is read like "Date".
        if (isSimpleTypeName(typeName))
        {
            return readSimpleValue(typeName, element.getText());
        }
        if (TWObject.ANY.equals(typeName))
        {
            TWObject record = TWObject.newRecord(context);
            for (Object child : element.getChildren())
            {
                Element property = (Element) child;
                record.setPropertyValue(property.getName(), readValue(context, property, property.getAttributeValue("type")));
            }
            return record;
        }
        // A type found by name can still be simple; its text then goes to readSimpleValue, which
        // returns the text as it is for a name it does not know.
        TWClass twClass = TWClassFactory.getInstance().findByName(context, typeName);
        if (twClass.isSimpleType())
        {
            return readSimpleValue(typeName, element.getText());
        }
        TWObject object = TWObject.newObject(twClass);
        for (Object child : element.getChildren())
        {
            Element propertyElement = (Element) child;
            TWClassProperty property = twClass.getDefinition().getPropertyByName(propertyElement.getName());
            // An undeclared child keeps the outer context and its own "type" attribute.
            VersioningContext propertyContext = context;
            String propertyTypeName = propertyElement.getAttributeValue("type");
            if (property != null)
            {
                // The declared type is resolved from the context of the type that declares it, and
                // its own context is used for the nested read.
                ResolvedID<POType.TWClass> resolved = Reference.resolve(twClass.getVersioningContext(), property.getClassRef());
                TWClass propertyClass = TWClassFactory.getInstance().findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
                propertyContext = propertyClass.getVersioningContext();
                propertyTypeName = propertyClass.getName() + (property.isArrayProperty() ? TWObject.ARRAY_SUFFIX : "");
                // A bare element under a non-simple declared type is read as null, as toXML writes
                // a null property.
                if (propertyElement.getAttribute("type") == null && propertyElement.getChildren().isEmpty()
                    && propertyElement.getText().length() == 0 && !propertyClass.isSimpleType())
                {
                    propertyTypeName = null;
                }
            }
            object.setPropertyValue(propertyElement.getName(), readValue(propertyContext, propertyElement, propertyTypeName));
        }
        return object;
    }

    private static boolean isSimpleTypeName(String typeName)
    {
        return "String".equals(typeName) || "Integer".equals(typeName) || "Decimal".equals(typeName)
            || "Boolean".equals(typeName) || "Date".equals(typeName) || "Time".equals(typeName);
    }

    private static Object readSimpleValue(String typeName, String text) throws AlraNoException
    {
        try
        {
            if ("Integer".equals(typeName))
            {
                // The text is parsed as a long first: "42" gives Integer 42, while "3000000000"
                // does not fit an int and stays a Long.
                long value = Long.parseLong(text.trim());
                return value == (int) value ? (Object) Integer.valueOf((int) value) : (Object) Long.valueOf(value);
            }
            if ("Decimal".equals(typeName))
            {
                // The text is parsed through BigDecimal but returned as a Double, so digits beyond
                // a double's precision are lost.
                return Double.valueOf(new BigDecimal(text.trim()).doubleValue());
            }
            if ("Boolean".equals(typeName))
            {
                // Only "true", in any case, gives true; any other text, such as "yes", gives
                // false.
                return Boolean.valueOf(text.trim());
            }
            if ("Date".equals(typeName) || "Time".equals(typeName))
            {
                // The calendar takes the JVM's default time zone; the offset in the text fixes
                // only the instant.
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new SimpleDateFormat(TWObject.DATE_FORMAT).parse(text.trim()));
                return calendar;
            }
            // "String" and any other unmatched name return the text untrimmed.
            return text;
        }
        catch (NumberFormatException e)
        {
            throw new AlraNoException("Not a value of type " + typeName + ": " + text, e);
        }
        catch (ParseException e)
        {
            throw new AlraNoException("Not a value of type " + typeName + ": " + text, e);
        }
    }
}
