/*
 * Gives a Property element typed access to four attributes, name, datatype, required and value,
 * kept in the XmlBeans store. Each attribute gets the same set of operations: a getter converting
 * the stored text, an x-getter returning the typed XML value, an isSet check, a plain and a typed
 * setter that create the attribute on first write, and unset which removes it. Every call locks
 * the store's monitor and first checks that the object is still attached. No schema default is
 * consulted, so an absent attribute reads as null, or as false for required.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.Property;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class PropertyImpl extends XmlComplexContentImpl implements Property
{
    /**
     * These attribute names carry the coachdesigner namespace, so only attributes qualified with
     * that namespace match; an unprefixed name attribute is a different attribute to the store.
     */
    private static final QName NAME = new QName("http://alvilin.com/schema/coachdesigner", "name");
    private static final QName DATATYPE = new QName("http://alvilin.com/schema/coachdesigner", "datatype");
    private static final QName REQUIRED = new QName("http://alvilin.com/schema/coachdesigner", "required");
    private static final QName VALUE = new QName("http://alvilin.com/schema/coachdesigner", "value");

    public PropertyImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Returns the attribute's text, or null when it is absent; pair with isSetName to tell absent
     * from present.
     */
    public String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Returns the live XmlString held in the store, or null when absent; asking creates no
     * attribute.
     */
    public XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAME);
            return target;
        }
    }

    public boolean isSetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True exactly when the attribute is present in the XML; no schema default is
            // consulted.
            return get_store().find_attribute_user(NAME) != null;
        }
    }

    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME);
            // Find first, add only when missing: setName("a") then setName("b") leaves a single
            // name attribute holding b.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(NAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Typed counterpart of setName that takes its value from another XmlString instead of Java
     * text.
     */
    public void xsetName(XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NAME);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(NAME);
            }
            target.set(name);
        }
    }

    public void unsetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getName returns null and isSetName returns false.
            get_store().remove_attribute(NAME);
        }
    }

    /**
     * Datatype follows the name pattern exactly: text or null, with no conversion of the value to
     * any particular type.
     */
    public String getDatatype()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DATATYPE);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetDatatype()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(DATATYPE);
            return target;
        }
    }

    public boolean isSetDatatype()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(DATATYPE) != null;
        }
    }

    public void setDatatype(String datatype)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DATATYPE);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(DATATYPE);
            }
            target.setStringValue(datatype);
        }
    }

    public void xsetDatatype(XmlString datatype)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(DATATYPE);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(DATATYPE);
            }
            target.set(datatype);
        }
    }

    public void unsetDatatype()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_attribute(DATATYPE);
        }
    }

    /**
     * An absent required attribute reads as false, the same as an explicit false; isSetRequired
     * tells the two apart.
     */
    public boolean getRequired()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(REQUIRED);
            if (target == null)
            {
                return false;
            }
            // Parses the stored text as an xs:boolean, which accepts true, false, 1 or 0; any
            // other text makes this call fail.
            return target.getBooleanValue();
        }
    }

    /**
     * Returns null, not a false value, when the attribute is absent.
     */
    public XmlBoolean xgetRequired()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(REQUIRED);
            return target;
        }
    }

    public boolean isSetRequired()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(REQUIRED) != null;
        }
    }

    public void setRequired(boolean required)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(REQUIRED);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(REQUIRED);
            }
            // Writes the boolean as attribute text; after setRequired(false) isSetRequired is true
            // even though getRequired reads the same as when absent.
            target.setBooleanValue(required);
        }
    }

    public void xsetRequired(XmlBoolean required)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(REQUIRED);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(REQUIRED);
            }
            target.set(required);
        }
    }

    public void unsetRequired()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Once removed, getRequired falls back to false again.
            get_store().remove_attribute(REQUIRED);
        }
    }

    /**
     * Value is kept as plain text whatever the datatype attribute says; nothing here checks one
     * against the other.
     */
    public String getValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(VALUE);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(VALUE);
            return target;
        }
    }

    public boolean isSetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(VALUE) != null;
        }
    }

    public void setValue(String value)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(VALUE);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(VALUE);
            }
            // Replaces the text of the value attribute, creating it on first write.
            target.setStringValue(value);
        }
    }

    public void xsetValue(XmlString value)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(VALUE);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(VALUE);
            }
            target.set(value);
        }
    }

    public void unsetValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the value attribute; the other three attributes are not affected.
            get_store().remove_attribute(VALUE);
        }
    }
}
