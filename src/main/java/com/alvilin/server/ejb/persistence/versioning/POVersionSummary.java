/*
 * Holds one object's version as an immutable value, filled once by a constructor and read through
 * getters. MutableSnapshotContextImpl.update writes these fields into a row of its own, and
 * isInvalid tests the validation state against the invalid constant.
 */
package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * One version of a versioned object as a snapshot holds it (a row of lsw_po_versions): its id,
 * the id of the object tree it belongs to (root id), the version id, the id of the version summary,
 * name, description, GUID, last change, stored XML and validation state (0 not validated yet, 2
 * invalid).
 */
public class POVersionSummary<T extends POType> implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final BigDecimal STATE_UNVALIDATED = BigDecimal.ZERO;
    /**
     * The invalid state has no public constant; callers test it with isInvalid.
     */
    private static final BigDecimal STATE_INVALID = BigDecimal.valueOf(2);

    private final ID<T> id;
    private final TWUUID rootId;
    private final TWUUID versionId;
    private final TWUUID versionSummaryId;
    private final String name;
    private final String description;
    private final String guid;
    private final Timestamp lastModified;
    private final ID<POType.User> lastModifiedBy;
    private final String xml;
    private final BigDecimal validState;
    private final String validationErrors;

    public POVersionSummary(ID<T> id, TWUUID versionSummaryId, String name, String xml)
    {
        // Short form for a new object: the root id is the object's own TWUUID, version id and
        // version summary id both take versionSummaryId, and description, GUID, last change,
        // validation state and errors are null.
        this(id, ID.getTWUUID(id), versionSummaryId, versionSummaryId, name, null, null, null, null, xml, null, null);
    }

    public POVersionSummary(ID<T> id, TWUUID rootId, TWUUID versionId, TWUUID versionSummaryId, String name, String description,
        String guid, Timestamp lastModified, ID<POType.User> lastModifiedBy, String xml, BigDecimal validState, String validationErrors)
    {
        this.id = id;
        this.rootId = rootId;
        this.versionId = versionId;
        this.versionSummaryId = versionSummaryId;
        this.name = name;
        this.description = description;
        this.guid = guid;
        this.lastModified = lastModified;
        this.lastModifiedBy = lastModifiedBy;
        this.xml = xml;
        this.validState = validState;
        this.validationErrors = validationErrors;
    }

    public ID<T> getId()
    {
        return id;
    }

    public POType.WithUUID getType()
    {
        // Casts the id's type, so an id whose type is not a POType.WithUUID fails here with a
        // ClassCastException.
        return (POType.WithUUID) id.getType();
    }

    public TWUUID getRootId()
    {
        return rootId;
    }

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

    public String getGuid()
    {
        return guid;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public ID<POType.User> getLastModifiedBy()
    {
        return lastModifiedBy;
    }

    public String getXml()
    {
        return xml;
    }

    public BigDecimal getValidState()
    {
        return validState;
    }

    public String getValidationErrors()
    {
        return validationErrors;
    }

    public boolean isInvalid()
    {
        // compareTo ignores scale, so 2 and 2.00 both count as invalid where equals would tell
        // them apart; a null state is not invalid.
        return validState != null && validState.compareTo(STATE_INVALID) == 0;
    }
}
