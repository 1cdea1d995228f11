package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * One library item as the library tree and the snapshot comparisons show it: its id, name and
 * who changed it last, read from the item's version summary.
 */
public class TWTreeElement<T extends POType> implements Serializable, TWTreeNode<T>
{
    private static final long serialVersionUID = 1L;

    private final ID<T> id;
    private final String name;
    private final String description;
    private final Timestamp lastModified;
    private final ID<POType.User> lastModifiedBy;
    private final String guid;
    private final TWUUID versionId;
    private final TWUUID versionSummaryId;
    private VersioningContext versioningContext;
    private final List<String> tags = new ArrayList<String>();

    public TWTreeElement(POVersionSummary<T> summary)
    {
        this.id = summary.getId();
        this.name = summary.getName();
        this.description = summary.getDescription();
        this.lastModified = summary.getLastModified();
        this.lastModifiedBy = summary.getLastModifiedBy();
        this.guid = summary.getGuid();
        this.versionId = summary.getVersionId();
        this.versionSummaryId = summary.getVersionSummaryId();
    }

    private TWTreeElement(ID<T> id, String name)
    {
        this.id = id;
        this.name = name;
        this.description = null;
        this.lastModified = null;
        this.lastModifiedBy = null;
        this.guid = null;
        this.versionId = null;
        this.versionSummaryId = null;
    }

    /** An element of the type that stands for no item of the server (a choice shown beside the items). */
    public static <T extends POType.WithUUID<T>> TWTreeElement<T> createFakeElement(T type, String name)
    {
        return new TWTreeElement<T>(ID.get(type, java.util.UUID.randomUUID().toString()), name);
    }

    public String getGuid()
    {
        return guid;
    }

    public ID<T> getId()
    {
        return id;
    }

    public T getElementType()
    {
        return id.getType();
    }

    /** The name of the item's type outside the designer, as export files name it. */
    public String getExternalTypeName()
    {
        return getElementType().getExportName();
    }

    /** The item's version this element was read from. */
    public TWUUID getVersionId()
    {
        return versionId;
    }

    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public ID<POType.User> getLastModifiedBy()
    {
        return lastModifiedBy;
    }

    /** The context the element was read from; set by the server when it hands the element out. */
    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }

    public void setVersioningContext(VersioningContext versioningContext)
    {
        this.versioningContext = versioningContext;
    }

    /** The tags users gave the item in its branch. */
    public List<String> getTags()
    {
        return tags;
    }

    public boolean hasTag(String tag)
    {
        return tags.contains(tag);
    }

    public void addTag(String tag)
    {
        if (!tags.contains(tag))
        {
            tags.add(tag);
        }
    }

    public void removeTag(String tag)
    {
        tags.remove(tag);
    }
}
