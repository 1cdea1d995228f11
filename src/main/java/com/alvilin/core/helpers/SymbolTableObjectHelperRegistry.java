package com.alvilin.core.helpers;

import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.util.DateFormatRegistry;

import java.io.Serializable;
import java.util.Calendar;

import org.jdom.Element;

/**
 * The XML form of the values a symbol table holds. A date is a Date element with the instant as
 * UTC text in the registry's "yyyy-MM-dd'T'HH:mm:ss.SS'Z'" format.
 */
public class SymbolTableObjectHelperRegistry {

    public static Element toXML(Serializable value) {
        if (value instanceof Calendar) {
            Element element = new Element("Date");
            element.setText(DateFormatRegistry.getInstance().getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'", "UTC")
                    .format(((Calendar) value).getTime()));
            return element;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            // a simple value: its text, under its type's name
            return new Element(getTWClassName(value)).setAttribute("type", getTWClassName(value)).setText(String.valueOf(value));
        }
        throw new IllegalArgumentException("No XML form for a value of " + (value == null ? "null" : value.getClass().getName()));
    }

    /**
     * The value as a symbol table keeps it: a number of a variable declared Integer as an Integer; a text (as a request
     * gives it) of a variable declared Integer, Decimal or Boolean as that type's value, a blank number as null. A text
     * that is no such value stays as it is (and the type check refuses it).
     */
    public static Object toSTSupportedObject(Object object, TWClass twClass, boolean isArrayOf) {
        if (isArrayOf || twClass == null || !twClass.isSimpleType()) {
            return object;
        }
        String type = twClass.getName();
        if (object instanceof Number && "Integer".equals(type)) {
            return Integer.valueOf(((Number) object).intValue());
        }
        if (object instanceof String) {
            String text = ((String) object).trim();
            try {
                if ("Integer".equals(type) || "Decimal".equals(type)) {
                    return text.length() == 0 ? null : "Integer".equals(type) ? (Object) Integer.valueOf(text) : Double.valueOf(text);
                }
            } catch (NumberFormatException notANumber) {
                return object;
            }
            if ("Boolean".equals(type) && (text.equals("true") || text.equals("false"))) {
                return Boolean.valueOf(text);
            }
        }
        return object;
    }

    /** A symbol table keeps only values that can be stored with it. */
    public static void assertObjectIsSupported(Object object) {
        if (object != null && !(object instanceof Serializable)) {
            throw new AlraNoRuntimeException("A variable cannot hold a value of " + object.getClass().getName());
        }
    }

    /** The name of the type of the value (String, Integer, Decimal, Boolean, Date, or its Java class), or null for null. */
    public static String getTWClassName(Serializable value) {
        if (value == null) return null;
        if (value instanceof String) return "String";
        if (value instanceof Integer || value instanceof Long) return "Integer";
        if (value instanceof Number) return "Decimal";
        if (value instanceof Boolean) return "Boolean";
        if (value instanceof Calendar || value instanceof java.util.Date) return "Date";
        return value.getClass().getSimpleName();
    }

    /** The value for a debugger: its XML form where it has one, else its text. */
    public static Element getDebugInfo(Serializable value) {
        if (value instanceof Calendar) {
            return toXML(value);
        }
        return new Element("value").setText(String.valueOf(value));
    }
}
