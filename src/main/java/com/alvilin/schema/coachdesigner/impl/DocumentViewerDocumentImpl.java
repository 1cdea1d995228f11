/*
 * Gives typed Java access to an XML document whose root is a DocumentViewer element in the
 * coachdesigner namespace, and to the content of that element. The outer class reads, replaces or
 * appends the root element in the XmlBeans store. The nested class does the same for five child
 * elements holding connection-type, connection, display, viewer-remote-display and URL-display
 * settings. Each accessor takes the lock from monitor() and checks that the object is still
 * attached before touching the store. Getters return the first matching child or null, setters
 * reuse that child or create it when missing, and addNew methods always append a fresh child for
 * the caller to fill in.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ConnectionProperties;
import com.alvilin.schema.coachdesigner.ConnectionTypeProperties;
import com.alvilin.schema.coachdesigner.DisplayProperties;
import com.alvilin.schema.coachdesigner.DocumentViewerDocument;
import com.alvilin.schema.coachdesigner.URLDisplayProperties;
import com.alvilin.schema.coachdesigner.ViewerRemoteDisplayProperties;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DocumentViewerDocumentImpl extends XmlComplexContentImpl implements DocumentViewerDocument
{
    /**
     * Lookups match both the namespace URI and the local part, so a DocumentViewer element in any
     * other namespace is not found through this name.
     */
    private static final QName DOCUMENTVIEWER = new QName("http://alvilin.com/schema/coachdesigner", "DocumentViewer");

    /**
     * Hands the schema type to the base class, which ties this instance to the document type it
     * was built for.
     */
    public DocumentViewerDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Reads without creating anything: returns the first DocumentViewer child, at index 0, or null
     * when the document has none yet.
     */
    public DocumentViewer getDocumentViewer()
    {
        // Accessors here synchronize on monitor(), so a set and a get on this object cannot
        // interleave inside the store.
        synchronized (monitor())
        {
            // Throws if this object has been disconnected from its store, for example after the
            // node it wraps was removed, so a stale object fails instead of reading detached
            // content.
            check_orphaned();
            DocumentViewer target = null;
            target = (DocumentViewer)get_store().find_element_user(DOCUMENTVIEWER, 0);
            if (target == null)
            {
              return null;
            }
            return target;
        }
    }

    public void setDocumentViewer(DocumentViewer documentViewer)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DocumentViewer target = null;
            target = (DocumentViewer)get_store().find_element_user(DOCUMENTVIEWER, 0);
            // Looking up before adding means repeated calls overwrite the same first element;
            // calling setDocumentViewer twice still leaves one element written by this method.
            if (target == null)
            {
              target = (DocumentViewer)get_store().add_element_user(DOCUMENTVIEWER);
            }
            // Writes the argument's value into the element found or created above.
            target.set(documentViewer);
        }
    }

    /**
     * Appends a new empty DocumentViewer unconditionally; if one already exists the document gains
     * a second, and getDocumentViewer keeps returning the first.
     */
    public DocumentViewer addNewDocumentViewer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DocumentViewer target = null;
            target = (DocumentViewer)get_store().add_element_user(DOCUMENTVIEWER);
            // The returned object is live, so filling it in edits the document directly.
            return target;
        }
    }

    /**
     * Content of the DocumentViewer element: label-control content comes from the base class, and
     * this class adds typed access to five child elements, each through a get, set and addNew trio
     * that follows the same find-or-add pattern as the outer class.
     */
    public static class DocumentViewerImpl extends LabeledControlTypeImpl implements DocumentViewerDocument.DocumentViewer
    {
        /**
         * Names of the five child elements; each accessor below finds or creates its child only
         * through one of these constants.
         */
        private static final QName CONNECTIONTYPEPROPERTIES = new QName("http://alvilin.com/schema/coachdesigner", "ConnectionTypeProperties");
        private static final QName CONNECTIONPROPERTIES = new QName("http://alvilin.com/schema/coachdesigner", "ConnectionProperties");
        private static final QName DISPLAYPROPERTIES = new QName("http://alvilin.com/schema/coachdesigner", "DisplayProperties");
        private static final QName VIEWERREMOTEDISPLAYPROPERTIES = new QName("http://alvilin.com/schema/coachdesigner", "ViewerRemoteDisplayProperties");
        private static final QName URLDISPLAYPROPERTIES = new QName("http://alvilin.com/schema/coachdesigner", "URLDisplayProperties");

        public DocumentViewerImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Null means no ConnectionTypeProperties child exists; use the addNew or set method to
         * obtain one.
         */
        public ConnectionTypeProperties getConnectionTypeProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionTypeProperties target = null;
                target = (ConnectionTypeProperties)get_store().find_element_user(CONNECTIONTYPEPROPERTIES, 0);
                if (target == null)
                {
                  return null;
                }
                return target;
            }
        }

        public void setConnectionTypeProperties(ConnectionTypeProperties connectionTypeProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionTypeProperties target = null;
                target = (ConnectionTypeProperties)get_store().find_element_user(CONNECTIONTYPEPROPERTIES, 0);
                if (target == null)
                {
                  // Created only when absent, so this set path never produces a second
                  // ConnectionTypeProperties child.
                  target = (ConnectionTypeProperties)get_store().add_element_user(CONNECTIONTYPEPROPERTIES);
                }
                target.set(connectionTypeProperties);
            }
        }

        public ConnectionTypeProperties addNewConnectionTypeProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionTypeProperties target = null;
                // Appends even when a ConnectionTypeProperties child already exists; two calls
                // leave two children and the getter sees index 0.
                target = (ConnectionTypeProperties)get_store().add_element_user(CONNECTIONTYPEPROPERTIES);
                return target;
            }
        }

        public ConnectionProperties getConnectionProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionProperties target = null;
                target = (ConnectionProperties)get_store().find_element_user(CONNECTIONPROPERTIES, 0);
                if (target == null)
                {
                  return null;
                }
                return target;
            }
        }

        public void setConnectionProperties(ConnectionProperties connectionProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionProperties target = null;
                target = (ConnectionProperties)get_store().find_element_user(CONNECTIONPROPERTIES, 0);
                if (target == null)
                {
                  target = (ConnectionProperties)get_store().add_element_user(CONNECTIONPROPERTIES);
                }
                // Overwrites the content of the first ConnectionProperties child; any further ones
                // appended through addNew are left untouched.
                target.set(connectionProperties);
            }
        }

        public ConnectionProperties addNewConnectionProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionProperties target = null;
                target = (ConnectionProperties)get_store().add_element_user(CONNECTIONPROPERTIES);
                return target;
            }
        }

        /**
         * Returns the first DisplayProperties child; extra ones appended through
         * addNewDisplayProperties are ignored by this getter.
         */
        public DisplayProperties getDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DisplayProperties target = null;
                target = (DisplayProperties)get_store().find_element_user(DISPLAYPROPERTIES, 0);
                if (target == null)
                {
                  return null;
                }
                return target;
            }
        }

        public void setDisplayProperties(DisplayProperties displayProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DisplayProperties target = null;
                target = (DisplayProperties)get_store().find_element_user(DISPLAYPROPERTIES, 0);
                if (target == null)
                {
                  target = (DisplayProperties)get_store().add_element_user(DISPLAYPROPERTIES);
                }
                // The element already in the store is reused, so a reference obtained earlier from
                // getDisplayProperties refers to the updated element.
                target.set(displayProperties);
            }
        }

        public DisplayProperties addNewDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DisplayProperties target = null;
                target = (DisplayProperties)get_store().add_element_user(DISPLAYPROPERTIES);
                return target;
            }
        }

        public ViewerRemoteDisplayProperties getViewerRemoteDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ViewerRemoteDisplayProperties target = null;
                target = (ViewerRemoteDisplayProperties)get_store().find_element_user(VIEWERREMOTEDISPLAYPROPERTIES, 0);
                if (target == null)
                {
                  return null;
                }
                return target;
            }
        }

        public void setViewerRemoteDisplayProperties(ViewerRemoteDisplayProperties viewerRemoteDisplayProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ViewerRemoteDisplayProperties target = null;
                target = (ViewerRemoteDisplayProperties)get_store().find_element_user(VIEWERREMOTEDISPLAYPROPERTIES, 0);
                if (target == null)
                {
                  // First write creates the ViewerRemoteDisplayProperties child; later writes
                  // reuse it.
                  target = (ViewerRemoteDisplayProperties)get_store().add_element_user(VIEWERREMOTEDISPLAYPROPERTIES);
                }
                target.set(viewerRemoteDisplayProperties);
            }
        }

        public ViewerRemoteDisplayProperties addNewViewerRemoteDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ViewerRemoteDisplayProperties target = null;
                target = (ViewerRemoteDisplayProperties)get_store().add_element_user(VIEWERREMOTEDISPLAYPROPERTIES);
                // Returns the freshly appended, empty child for the caller to populate.
                return target;
            }
        }

        /**
         * First URLDisplayProperties child, or null; reading never adds the element.
         */
        public URLDisplayProperties getURLDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                URLDisplayProperties target = null;
                target = (URLDisplayProperties)get_store().find_element_user(URLDISPLAYPROPERTIES, 0);
                if (target == null)
                {
                  return null;
                }
                return target;
            }
        }

        public void setURLDisplayProperties(URLDisplayProperties urlDisplayProperties)
        {
            synchronized (monitor())
            {
                check_orphaned();
                URLDisplayProperties target = null;
                target = (URLDisplayProperties)get_store().find_element_user(URLDISPLAYPROPERTIES, 0);
                if (target == null)
                {
                  target = (URLDisplayProperties)get_store().add_element_user(URLDISPLAYPROPERTIES);
                }
                target.set(urlDisplayProperties);
            }
        }

        public URLDisplayProperties addNewURLDisplayProperties()
        {
            synchronized (monitor())
            {
                check_orphaned();
                URLDisplayProperties target = null;
                // Each call adds another URLDisplayProperties element, so call it once per element
                // wanted.
                target = (URLDisplayProperties)get_store().add_element_user(URLDISPLAYPROPERTIES);
                return target;
            }
        }
    }
}
