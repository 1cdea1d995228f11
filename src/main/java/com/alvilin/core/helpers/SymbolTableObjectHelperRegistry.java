package com.alvilin.core.helpers;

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
        throw new IllegalArgumentException("No XML form for a value of " + (value == null ? "null" : value.getClass().getName()));
    }
}
