/*
 * Holds one process record as a serializable bean, filled through setters, with string constants
 * naming its columns; only the ID, name and reference can be read back.
 */
package com.alvilin.psapi.data;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import java.io.Serializable;

/**
 * A process (BPD) as the search API gives it: the version of it a process instance runs.
 */
public class BPD implements Serializable
{
    /**
     * Fixed stream version, so serialized instances stay readable while it is left unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Column names as plain strings; the class itself never reads them.
     */
    public static final String COL_BPDID = "BPD_ID";
    public static final String COL_DESCRIPTION = "DESCRIPTION";
    public static final String COL_GUID = "GUID";
    public static final String COL_LAST_MODIFIED_BY_USER_ID = "LAST_MODIFIED_BY_USER_ID";
    public static final String COL_LAST_MODIFIED = "LAST_MODIFIED";
    public static final String COL_NAME = "NAME";

    /**
     * A primitive, so it reads 0 until setBpdID is called.
     */
    private long bpdID;
    private String description;
    private String GUID;
    private long lstMdfByUserID;
    private java.util.Date lstMdfDate;
    private String name;
    /**
     * Typed by POType.Snapshot, so an ID of another object type will not compile here.
     */
    private com.alvilin.client.persistence.common.ID<POType.Snapshot> snapshotId;
    private Reference bpdReference;

    public long getBpdID()
    {
        return bpdID;
    }

    public void setBpdID(long bpdID)
    {
        this.bpdID = bpdID;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setGUID(String GUID)
    {
        this.GUID = GUID;
    }

    public void setLstMdfByUserID(long lstMdfByUserID)
    {
        this.lstMdfByUserID = lstMdfByUserID;
    }

    /**
     * Keeps the caller's own Date object, so later changes the caller makes to it show here too.
     */
    public void setLstMdfDate(java.util.Date lstMdfDate)
    {
        this.lstMdfDate = lstMdfDate;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSnapshotId(com.alvilin.client.persistence.common.ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public Reference getBpdReference()
    {
        return bpdReference;
    }

    /**
     * Stores the given Reference as is; null is accepted and returned later by getBpdReference.
     */
    public void setBpdReference(Reference bpdReference)
    {
        this.bpdReference = bpdReference;
    }
}
