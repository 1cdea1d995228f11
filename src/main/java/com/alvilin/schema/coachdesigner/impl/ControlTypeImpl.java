/*
 * Backs a controlType XML element with four optional attributes in the coachdesigner namespace:
 * binding as a token, connectionType and associationType as non-negative integers, and
 * associationControlId as a string. Each attribute has six accessors that all follow one pattern
 * against the XmlBeans store. Each one locks the object's monitor, checks that the object is still
 * attached, and then finds, adds or removes the attribute by its QName. The get/set pair converts
 * to and from Java String or BigInteger, while the xget/xset pair exchanges the schema-typed
 * XmlBeans value. A missing attribute reads as null from both getters, which is exactly the case
 * where isSet returns false.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ControlType;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML controlType.
 *
 * This is a complex type.
 */
public class ControlTypeImpl extends XmlComplexContentImpl implements ControlType
{
    
    /**
     * XmlBeans builds instances with the schema type this object represents, and the type is
     * handed straight to the superclass constructor.
     */
    public ControlTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Attribute names used as store keys; each family of six accessors below looks up only its own
     * QName, so changing a name here changes which XML attribute that whole family reads and
     * writes.
     */
    private static final javax.xml.namespace.QName BINDING$0 = 
        new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "binding");
    private static final javax.xml.namespace.QName CONNECTIONTYPE$2 = 
        new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "connectionType");
    private static final javax.xml.namespace.QName ASSOCIATIONTYPE$4 = 
        new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "associationType");
    private static final javax.xml.namespace.QName ASSOCIATIONCONTROLID$6 = 
        new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "associationControlId");
    
    
    /**
     * Gets the "binding" attribute
     */
    public java.lang.String getBinding()
    {
        // Every accessor takes the shared monitor, so the find-then-add step in a setter cannot
        // interleave with another thread working on the same store.
        synchronized (monitor())
        {
            // Throws if this object has been disconnected from its document, so no accessor reads
            // or writes a stale store.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // find_attribute_user yields null when the attribute is absent, which lets the next
            // check report a missing binding as null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BINDING$0);
            if (target == null)
            {
                return null;
            }
            // Returns the attribute's text as a Java String; use xgetBinding when the XmlToken
            // object itself is needed.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "binding" attribute
     */
    public org.apache.xmlbeans.XmlToken xgetBinding()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlToken target = null;
            // No null check is needed: an absent attribute simply yields null, and otherwise the
            // store's own attribute object is returned.
            target = (org.apache.xmlbeans.XmlToken)get_store().find_attribute_user(BINDING$0);
            return target;
        }
    }
    
    /**
     * True if has "binding" attribute
     */
    public boolean isSetBinding()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test only; the attribute's value is never read.
            return get_store().find_attribute_user(BINDING$0) != null;
        }
    }
    
    /**
     * Sets the "binding" attribute
     */
    public void setBinding(java.lang.String binding)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuse the existing attribute or create it, so a second call overwrites rather than
            // duplicates: setBinding("a") on an element without the attribute adds it, a following
            // setBinding("b") only changes the value, and getBinding then returns "b".
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BINDING$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(BINDING$0);
            }
            target.setStringValue(binding);
        }
    }
    
    /**
     * Sets (as xml) the "binding" attribute
     */
    public void xsetBinding(org.apache.xmlbeans.XmlToken binding)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlToken target = null;
            // Same find-or-create step as setBinding, but the value is taken from an XmlToken
            // through set instead of from a Java String.
            target = (org.apache.xmlbeans.XmlToken)get_store().find_attribute_user(BINDING$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlToken)get_store().add_attribute_user(BINDING$0);
            }
            target.set(binding);
        }
    }
    
    /**
     * Unsets the "binding" attribute
     */
    public void unsetBinding()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, isSetBinding is false and both getBinding and xgetBinding return
            // null.
            get_store().remove_attribute(BINDING$0);
        }
    }
    
    /**
     * Gets the "connectionType" attribute
     */
    public java.math.BigInteger getConnectionType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Returning null before conversion keeps an absent attribute distinct from any number.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONNECTIONTYPE$2);
            if (target == null)
            {
                return null;
            }
            // getBigIntegerValue reads the stored integer, so connectionType="3" yields BigInteger
            // 3.
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "connectionType" attribute
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetConnectionType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // Typed view of the attribute as XmlNonNegativeInteger, its schema type; null when
            // absent.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(CONNECTIONTYPE$2);
            return target;
        }
    }
    
    /**
     * True if has "connectionType" attribute
     */
    public boolean isSetConnectionType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(CONNECTIONTYPE$2) != null;
        }
    }
    
    /**
     * Sets the "connectionType" attribute
     */
    public void setConnectionType(java.math.BigInteger connectionType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create as for binding: setConnectionType(BigInteger.valueOf(7)) adds the
            // attribute if needed, and getConnectionType then returns 7.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONNECTIONTYPE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CONNECTIONTYPE$2);
            }
            target.setBigIntegerValue(connectionType);
        }
    }
    
    /**
     * Sets (as xml) the "connectionType" attribute
     */
    public void xsetConnectionType(org.apache.xmlbeans.XmlNonNegativeInteger connectionType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // The typed setter also reuses an existing attribute before adding one, so the element
            // never ends up with two connectionType entries.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(CONNECTIONTYPE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(CONNECTIONTYPE$2);
            }
            target.set(connectionType);
        }
    }
    
    /**
     * Unsets the "connectionType" attribute
     */
    public void unsetConnectionType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards isSetConnectionType is false and getConnectionType returns null.
            get_store().remove_attribute(CONNECTIONTYPE$2);
        }
    }
    
    /**
     * Gets the "associationType" attribute
     */
    public java.math.BigInteger getAssociationType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same lookup as getConnectionType but keyed by ASSOCIATIONTYPE$4, so the two integer
            // attributes are stored and read independently.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ASSOCIATIONTYPE$4);
            if (target == null)
            {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "associationType" attribute
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetAssociationType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // Typed XmlNonNegativeInteger view of associationType, or null when absent.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(ASSOCIATIONTYPE$4);
            return target;
        }
    }
    
    /**
     * True if has "associationType" attribute
     */
    public boolean isSetAssociationType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(ASSOCIATIONTYPE$4) != null;
        }
    }
    
    /**
     * Sets the "associationType" attribute
     */
    public void setAssociationType(java.math.BigInteger associationType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create, then store the number; setting associationType leaves connectionType
            // untouched.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ASSOCIATIONTYPE$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ASSOCIATIONTYPE$4);
            }
            target.setBigIntegerValue(associationType);
        }
    }
    
    /**
     * Sets (as xml) the "associationType" attribute
     */
    public void xsetAssociationType(org.apache.xmlbeans.XmlNonNegativeInteger associationType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            // Typed counterpart of setAssociationType, fed from an XmlNonNegativeInteger through
            // set.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_attribute_user(ASSOCIATIONTYPE$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_attribute_user(ASSOCIATIONTYPE$4);
            }
            target.set(associationType);
        }
    }
    
    /**
     * Unsets the "associationType" attribute
     */
    public void unsetAssociationType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getAssociationType returns null.
            get_store().remove_attribute(ASSOCIATIONTYPE$4);
        }
    }
    
    /**
     * Gets the "associationControlId" attribute
     */
    public java.lang.String getAssociationControlId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Null signals an absent associationControlId; otherwise its text is returned.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ASSOCIATIONCONTROLID$6);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "associationControlId" attribute
     */
    public org.apache.xmlbeans.XmlString xgetAssociationControlId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Unlike binding, this attribute's typed view is XmlString rather than XmlToken.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ASSOCIATIONCONTROLID$6);
            return target;
        }
    }
    
    /**
     * True if has "associationControlId" attribute
     */
    public boolean isSetAssociationControlId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(ASSOCIATIONCONTROLID$6) != null;
        }
    }
    
    /**
     * Sets the "associationControlId" attribute
     */
    public void setAssociationControlId(java.lang.String associationControlId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuse or create the attribute, then replace its text with the given string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ASSOCIATIONCONTROLID$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ASSOCIATIONCONTROLID$6);
            }
            target.setStringValue(associationControlId);
        }
    }
    
    /**
     * Sets (as xml) the "associationControlId" attribute
     */
    public void xsetAssociationControlId(org.apache.xmlbeans.XmlString associationControlId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed counterpart of setAssociationControlId, taking an XmlString.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ASSOCIATIONCONTROLID$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ASSOCIATIONCONTROLID$6);
            }
            target.set(associationControlId);
        }
    }
    
    /**
     * Unsets the "associationControlId" attribute
     */
    public void unsetAssociationControlId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, isSetAssociationControlId is false.
            get_store().remove_attribute(ASSOCIATIONCONTROLID$6);
        }
    }
}
