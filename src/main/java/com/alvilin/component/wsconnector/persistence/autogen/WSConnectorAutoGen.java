/*
 * Holds the stored fields of a web service connector step. The definition setter fires a property
 * change event when listeners exist, while the other setters only assign. toXML writes definition,
 * attachedProcessRef, guid and versionId, each only when it is not null, and overlay reads those
 * four back. lastModified, lastModifiedByUserId and the transient versioning context are kept only
 * in memory and are never written to the XML. Structure listeners are accepted but ignored.
 * Subclasses supply how the attached process reference is repointed when dependencies are updated.
 */
package com.alvilin.component.wsconnector.persistence.autogen;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.expimp.ExportImportUtil;

import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.Map;

import org.jdom.Element;

/**
 * The stored fields of a web service connector step. In a service's XML they are children of the
 * step's TWComponent element: definition (the connector's configuration as XML text, a config
 * element), attachedProcessRef, guid and versionId.
 */
public abstract class WSConnectorAutoGen extends TWComponentPO
{
    private static final long serialVersionUID = 1L;

    protected String definition;
    protected Reference<POType.TWProcess> attachedProcessRef;
    protected String guid;
    protected String versionId;
    /**
     * Not written by toXML nor read by overlay, as with lastModifiedByUserId below.
     */
    protected Date lastModified;
    protected ID<POType.User> lastModifiedByUserId;
    /**
     * Transient and outside the XML, so it must be set again after deserialization or reading.
     */
    private transient VersioningContext versioningContext;
    private transient PropertyChangeSupport changeSupport;

    public String getDefinition()
    {
        return definition;
    }

    public void setDefinition(String definition)
    {
        String old = this.definition;
        this.definition = definition;
        // With no listener ever added, the support is null and no event is built.
        if (changeSupport != null)
        {
            // No event fires when the old and new definitions are equal and non-null.
            changeSupport.firePropertyChange("definition", old, definition);
        }
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // Made lazily, as with setDefinition's null check above.
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /** The step's component holds no child objects: no structure change is ever told. */
    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener)
    {
    }

    public Reference<POType.TWProcess> getAttachedProcessRef()
    {
        return attachedProcessRef;
    }

    public void setAttachedProcessRef(Reference<POType.TWProcess> attachedProcessRef)
    {
        this.attachedProcessRef = attachedProcessRef;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getVersionId()
    {
        return versionId;
    }

    public void setVersionId(String versionId)
    {
        this.versionId = versionId;
    }

    public Date getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Date lastModified)
    {
        this.lastModified = lastModified;
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }

    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }

    public void setVersioningContext(VersioningContext versioningContext)
    {
        this.versioningContext = versioningContext;
    }

    /** Points the attached process reference at its replacement; true when it changed. */
    protected abstract boolean updateDependencyAttachedProcessRef(Map<Reference, Reference> dependencyUpdates, Reference id);

    /** Writes the stored fields as children of the element, as overlay reads them. */
    public void toXML(Element element)
    {
        // A null field writes no element; on reading, an absent guid or versionId comes back null.
        if (definition != null)
            element.addContent(new Element("definition").setText(definition));
        if (attachedProcessRef != null)
            element.addContent(new Element("attachedProcessRef").setText(Reference.toExternalString(attachedProcessRef)));
        if (guid != null)
            element.addContent(new Element("guid").setText(guid));
        if (versionId != null)
            element.addContent(new Element("versionId").setText(versionId));
    }

    public void overlay(Element element)
    {
        // An absent definition leaves the current value in place, unlike guid and versionId below,
        // which become null when their element is missing.
        if (element.getChild("definition") != null)
            definition = element.getChildText("definition");
        attachedProcessRef = ExportImportUtil.getReference(POType.TWProcess, element, "attachedProcessRef");
        // getChildText does not trim, so surrounding whitespace in guid and versionId is kept.
        guid = element.getChildText("guid");
        versionId = element.getChildText("versionId");
    }
}
