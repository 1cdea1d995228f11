/*
 * Extends the document-attachment property binding with three attributes, remoteMatchingMode,
 * itemClassName and maxResultSize, held in the XmlBeans store. The plain and typed getters fall
 * back to the default the schema declares for the attribute when the XML lacks it, and return null
 * only when there is neither. The isSet checks look at the XML alone, so a getter can return a
 * value while isSet reports false. Setters create the attribute on first write and reuse it
 * afterwards, while unset removes it so getters show the default again. Every call locks the
 * store's monitor and checks that the object is still attached.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.RemoteDisplayProperties;

import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlString;

public class RemoteDisplayPropertiesImpl extends DocumentAttachmentPropertiesImpl implements RemoteDisplayProperties
{
    /**
     * Namespace-qualified attribute names; each accessor looks up and writes its attribute only
     * through one of these.
     */
    private static final QName REMOTEMATCHINGMODE = new QName("http://alvilin.com/schema/coachdesigner", "remoteMatchingMode");
    private static final QName ITEMCLASSNAME = new QName("http://alvilin.com/schema/coachdesigner", "itemClassName");
    private static final QName MAXRESULTSIZE = new QName("http://alvilin.com/schema/coachdesigner", "maxResultSize");

    public RemoteDisplayPropertiesImpl(SchemaType sType)
    {
        super(sType);
    }

    public String getRemoteMatchingMode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(REMOTEMATCHINGMODE);
            if (target == null)
            {
                // When the XML lacks the attribute, the value falls back to the schema's declared
                // default; with a declared default d and no attribute, this returns d while
                // isSetRemoteMatchingMode stays false.
                target = (SimpleValue)get_default_attribute_value(REMOTEMATCHINGMODE);
            }
            // Reached only when the attribute is absent and the schema declares no default.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetRemoteMatchingMode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(REMOTEMATCHINGMODE);
            if (target == null)
            {
                // The typed result may therefore be the schema default's value object rather than
                // an attribute of this element.
                target = (XmlString)get_default_attribute_value(REMOTEMATCHINGMODE);
            }
            return target;
        }
    }

    public boolean isSetRemoteMatchingMode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Looks at the XML only and ignores defaults, so its answer can differ from whether
            // the getter returns null.
            return get_store().find_attribute_user(REMOTEMATCHINGMODE) != null;
        }
    }

    public void setRemoteMatchingMode(String remoteMatchingMode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(REMOTEMATCHINGMODE);
            if (target == null)
            {
                // Writing a value equal to the default still adds the attribute, turning
                // isSetRemoteMatchingMode true.
                target = (SimpleValue)get_store().add_attribute_user(REMOTEMATCHINGMODE);
            }
            target.setStringValue(remoteMatchingMode);
        }
    }

    public void xsetRemoteMatchingMode(XmlString remoteMatchingMode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(REMOTEMATCHINGMODE);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(REMOTEMATCHINGMODE);
            }
            target.set(remoteMatchingMode);
        }
    }

    public void unsetRemoteMatchingMode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing the attribute makes the getters report the schema default again, if one is
            // declared.
            get_store().remove_attribute(REMOTEMATCHINGMODE);
        }
    }

    public String getItemClassName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ITEMCLASSNAME);
            if (target == null)
            {
                // Same default fallback as remoteMatchingMode; the name comes back as text and is
                // not resolved to any class.
                target = (SimpleValue)get_default_attribute_value(ITEMCLASSNAME);
            }
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetItemClassName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ITEMCLASSNAME);
            if (target == null)
            {
                target = (XmlString)get_default_attribute_value(ITEMCLASSNAME);
            }
            return target;
        }
    }

    public boolean isSetItemClassName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(ITEMCLASSNAME) != null;
        }
    }

    public void setItemClassName(String itemClassName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ITEMCLASSNAME);
            if (target == null)
            {
                // Created on first write and reused afterwards, so repeated sets leave one
                // attribute.
                target = (SimpleValue)get_store().add_attribute_user(ITEMCLASSNAME);
            }
            target.setStringValue(itemClassName);
        }
    }

    public void xsetItemClassName(XmlString itemClassName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ITEMCLASSNAME);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(ITEMCLASSNAME);
            }
            target.set(itemClassName);
        }
    }

    public void unsetItemClassName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_attribute(ITEMCLASSNAME);
        }
    }

    public BigInteger getMaxResultSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MAXRESULTSIZE);
            if (target == null)
            {
                // Falls back to the schema default when the attribute is absent.
                target = (SimpleValue)get_default_attribute_value(MAXRESULTSIZE);
            }
            if (target == null)
            {
                return null;
            }
            // Converting to BigInteger keeps values beyond long range, so the text
            // 10000000000000000000 comes back intact; non-integer text fails here.
            return target.getBigIntegerValue();
        }
    }

    public XmlInteger xgetMaxResultSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInteger target = null;
            target = (XmlInteger)get_store().find_attribute_user(MAXRESULTSIZE);
            if (target == null)
            {
                // Returns the stored XmlInteger, else the default one, else null.
                target = (XmlInteger)get_default_attribute_value(MAXRESULTSIZE);
            }
            return target;
        }
    }

    public boolean isSetMaxResultSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(MAXRESULTSIZE) != null;
        }
    }

    public void setMaxResultSize(BigInteger maxResultSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(MAXRESULTSIZE);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(MAXRESULTSIZE);
            }
            // Any BigInteger is written as integer text, so BigInteger.valueOf(50) becomes 50;
            // this method checks no bound.
            target.setBigIntegerValue(maxResultSize);
        }
    }

    public void xsetMaxResultSize(XmlInteger maxResultSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlInteger target = null;
            target = (XmlInteger)get_store().find_attribute_user(MAXRESULTSIZE);
            if (target == null)
            {
                target = (XmlInteger)get_store().add_attribute_user(MAXRESULTSIZE);
            }
            // Typed counterpart that takes its value from another XmlInteger.
            target.set(maxResultSize);
        }
    }

    public void unsetMaxResultSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getMaxResultSize reports the schema default, or null if there is none.
            get_store().remove_attribute(MAXRESULTSIZE);
        }
    }
}
