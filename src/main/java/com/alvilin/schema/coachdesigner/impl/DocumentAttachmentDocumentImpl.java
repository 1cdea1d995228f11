/*
 * Wraps a document whose root is a DocumentAttachment element in the coachdesigner namespace, and
 * defines that element's content in the nested DocumentAttachmentImpl. The outer class reads,
 * replaces or appends the root element through the XmlBeans store. The inner class does the same
 * for five child elements, ConnectionProperties, DisplayProperties, RemoteDisplayProperties,
 * ColumnDisplayProperties and UploadProperties, on top of what it inherits from
 * LabeledControlTypeImpl. Every accessor locks the object's monitor and checks that it is still
 * attached before touching the store. Getters and setters act only on the first matching element,
 * while each addNew method always appends another one.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ColumnDisplayProperties;
import com.alvilin.schema.coachdesigner.ConnectionProperties;
import com.alvilin.schema.coachdesigner.DisplayProperties;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.RemoteDisplayProperties;
import com.alvilin.schema.coachdesigner.UploadProperties;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one DocumentAttachment element.
 *
 * This is a complex type.
 */
public class DocumentAttachmentDocumentImpl extends XmlComplexContentImpl implements DocumentAttachmentDocument
{
    
    /**
     * Receives the document's schema type from XmlBeans and hands it to the superclass
     * constructor.
     */
    public DocumentAttachmentDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Key used by all three root-element accessors below.
     */
    private static final javax.xml.namespace.QName DOCUMENTATTACHMENT$0 = 
        new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "DocumentAttachment");
    
    
    /**
     * Gets the "DocumentAttachment" element
     */
    public DocumentAttachmentDocument.DocumentAttachment getDocumentAttachment()
    {
        // Lock first so that a concurrent setter's find-then-add cannot change the store during
        // this lookup.
        synchronized (monitor())
        {
            check_orphaned();
            DocumentAttachmentDocument.DocumentAttachment target = null;
            // Index 0 selects the first DocumentAttachment child; find_element_user gives null
            // when there is none, so an empty document reads as null.
            target = (DocumentAttachmentDocument.DocumentAttachment)get_store().find_element_user(DOCUMENTATTACHMENT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "DocumentAttachment" element
     */
    public void setDocumentAttachment(DocumentAttachmentDocument.DocumentAttachment documentAttachment)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DocumentAttachmentDocument.DocumentAttachment target = null;
            // Reuse the first existing root element or append one, then fill it from the argument
            // with set, so repeated calls keep a single root instead of adding more.
            target = (DocumentAttachmentDocument.DocumentAttachment)get_store().find_element_user(DOCUMENTATTACHMENT$0, 0);
            if (target == null)
            {
                target = (DocumentAttachmentDocument.DocumentAttachment)get_store().add_element_user(DOCUMENTATTACHMENT$0);
            }
            target.set(documentAttachment);
        }
    }
    
    /**
     * Appends and returns a new empty "DocumentAttachment" element
     */
    public DocumentAttachmentDocument.DocumentAttachment addNewDocumentAttachment()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DocumentAttachmentDocument.DocumentAttachment target = null;
            // Appends without looking for an existing element: on a document that already has a
            // root, this leaves two DocumentAttachment elements, and getDocumentAttachment keeps
            // returning the first one.
            target = (DocumentAttachmentDocument.DocumentAttachment)get_store().add_element_user(DOCUMENTATTACHMENT$0);
            return target;
        }
    }
    /**
     * An XML DocumentAttachment.
     *
     * This is a complex type.
     */
    public static class DocumentAttachmentImpl extends LabeledControlTypeImpl implements DocumentAttachmentDocument.DocumentAttachment
    {
        
        /**
         * Hands the schema type to the LabeledControlTypeImpl constructor; nothing else is
         * initialised here.
         */
        public DocumentAttachmentImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Child element names for this element's content; each get/set/addNew triple below uses
         * exactly one of them, with no overlap.
         */
        private static final javax.xml.namespace.QName CONNECTIONPROPERTIES$0 = 
            new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "ConnectionProperties");
        private static final javax.xml.namespace.QName DISPLAYPROPERTIES$2 = 
            new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "DisplayProperties");
        private static final javax.xml.namespace.QName REMOTEDISPLAYPROPERTIES$4 = 
            new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "RemoteDisplayProperties");
        private static final javax.xml.namespace.QName COLUMNDISPLAYPROPERTIES$6 = 
            new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "ColumnDisplayProperties");
        private static final javax.xml.namespace.QName UPLOADPROPERTIES$8 = 
            new javax.xml.namespace.QName("http://alvilin.com/schema/coachdesigner", "UploadProperties");
        
        
        /**
         * Gets the "ConnectionProperties" element
         */
        public ConnectionProperties getConnectionProperties()
        {
            // Same locking and attachment check as in the outer class, applied to this element's
            // own store.
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionProperties target = null;
                // Looks only at the first ConnectionProperties child; null means the element has
                // none yet.
                target = (ConnectionProperties)get_store().find_element_user(CONNECTIONPROPERTIES$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "ConnectionProperties" element
         */
        public void setConnectionProperties(ConnectionProperties connectionProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionProperties target = null;
                // On an element without ConnectionProperties, setConnectionProperties(p) appends
                // one child and fills it from p; calling it again with q rewrites that same child,
                // so the count stays at one.
                target = (ConnectionProperties)get_store().find_element_user(CONNECTIONPROPERTIES$0, 0);
                if (target == null)
                {
                    target = (ConnectionProperties)get_store().add_element_user(CONNECTIONPROPERTIES$0);
                }
                target.set(connectionProperties);
            }
        }
        
        /**
         * Appends and returns a new empty "ConnectionProperties" element
         */
        public ConnectionProperties addNewConnectionProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionProperties target = null;
                // Returns the new empty child for the caller to fill in; it is appended even if
                // one already exists, and get and set still address only index 0.
                target = (ConnectionProperties)get_store().add_element_user(CONNECTIONPROPERTIES$0);
                return target;
            }
        }
        
        /**
         * Gets the "DisplayProperties" element
         */
        public DisplayProperties getDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DisplayProperties target = null;
                // First DisplayProperties child, or null when the element has none.
                target = (DisplayProperties)get_store().find_element_user(DISPLAYPROPERTIES$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "DisplayProperties" element
         */
        public void setDisplayProperties(DisplayProperties displayProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DisplayProperties target = null;
                // Find-or-create, so setting twice keeps a single DisplayProperties child and only
                // changes its content.
                target = (DisplayProperties)get_store().find_element_user(DISPLAYPROPERTIES$2, 0);
                if (target == null)
                {
                    target = (DisplayProperties)get_store().add_element_user(DISPLAYPROPERTIES$2);
                }
                target.set(displayProperties);
            }
        }
        
        /**
         * Appends and returns a new empty "DisplayProperties" element
         */
        public DisplayProperties addNewDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DisplayProperties target = null;
                // Appends unconditionally; two calls produce two DisplayProperties children, of
                // which only the first is visible through get and set.
                target = (DisplayProperties)get_store().add_element_user(DISPLAYPROPERTIES$2);
                return target;
            }
        }
        
        /**
         * Gets the "RemoteDisplayProperties" element
         */
        public RemoteDisplayProperties getRemoteDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoteDisplayProperties target = null;
                // First RemoteDisplayProperties child, or null when absent.
                target = (RemoteDisplayProperties)get_store().find_element_user(REMOTEDISPLAYPROPERTIES$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "RemoteDisplayProperties" element
         */
        public void setRemoteDisplayProperties(RemoteDisplayProperties remoteDisplayProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoteDisplayProperties target = null;
                // Reuse the first RemoteDisplayProperties child if present, otherwise append one,
                // then fill it from the argument.
                target = (RemoteDisplayProperties)get_store().find_element_user(REMOTEDISPLAYPROPERTIES$4, 0);
                if (target == null)
                {
                    target = (RemoteDisplayProperties)get_store().add_element_user(REMOTEDISPLAYPROPERTIES$4);
                }
                target.set(remoteDisplayProperties);
            }
        }
        
        /**
         * Appends and returns a new empty "RemoteDisplayProperties" element
         */
        public RemoteDisplayProperties addNewRemoteDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RemoteDisplayProperties target = null;
                // Always adds a fresh empty RemoteDisplayProperties child and returns it for
                // editing.
                target = (RemoteDisplayProperties)get_store().add_element_user(REMOTEDISPLAYPROPERTIES$4);
                return target;
            }
        }
        
        /**
         * Gets the "ColumnDisplayProperties" element
         */
        public ColumnDisplayProperties getColumnDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ColumnDisplayProperties target = null;
                // First ColumnDisplayProperties child, or null when absent.
                target = (ColumnDisplayProperties)get_store().find_element_user(COLUMNDISPLAYPROPERTIES$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "ColumnDisplayProperties" element
         */
        public void setColumnDisplayProperties(ColumnDisplayProperties columnDisplayProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ColumnDisplayProperties target = null;
                // Same find-or-create rule, so this setter never adds a second
                // ColumnDisplayProperties child.
                target = (ColumnDisplayProperties)get_store().find_element_user(COLUMNDISPLAYPROPERTIES$6, 0);
                if (target == null)
                {
                    target = (ColumnDisplayProperties)get_store().add_element_user(COLUMNDISPLAYPROPERTIES$6);
                }
                target.set(columnDisplayProperties);
            }
        }
        
        /**
         * Appends and returns a new empty "ColumnDisplayProperties" element
         */
        public ColumnDisplayProperties addNewColumnDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ColumnDisplayProperties target = null;
                // Appends a new empty ColumnDisplayProperties child regardless of existing ones.
                target = (ColumnDisplayProperties)get_store().add_element_user(COLUMNDISPLAYPROPERTIES$6);
                return target;
            }
        }
        
        /**
         * Gets the "UploadProperties" element
         */
        public UploadProperties getUploadProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                UploadProperties target = null;
                // First UploadProperties child, or null when the element has none.
                target = (UploadProperties)get_store().find_element_user(UPLOADPROPERTIES$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "UploadProperties" element
         */
        public void setUploadProperties(UploadProperties uploadProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                UploadProperties target = null;
                // Reuse or append the UploadProperties child, then replace its content with the
                // argument's.
                target = (UploadProperties)get_store().find_element_user(UPLOADPROPERTIES$8, 0);
                if (target == null)
                {
                    target = (UploadProperties)get_store().add_element_user(UPLOADPROPERTIES$8);
                }
                target.set(uploadProperties);
            }
        }
        
        /**
         * Appends and returns a new empty "UploadProperties" element
         */
        public UploadProperties addNewUploadProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                UploadProperties target = null;
                // Appends and returns a new empty UploadProperties child; later calls to
                // getUploadProperties still return the first one.
                target = (UploadProperties)get_store().add_element_user(UPLOADPROPERTIES$8);
                return target;
            }
        }
    }
}
