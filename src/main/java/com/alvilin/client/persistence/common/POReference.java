package com.alvilin.client.persistence.common;

import java.io.Serializable;

/**
 * A reference as a snapshot stores it (a row of lsw_po_reference): its own id, the reference and
 * the summary data of its target.
 */
public class POReference<T extends POType> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.POReference> id;
    private final Reference<T> ref;
    private final String targetSummaryData;

    public POReference(ID<POType.POReference> id, Reference<T> ref, String targetSummaryData)
    {
        this.id = id;
        this.ref = ref;
        this.targetSummaryData = targetSummaryData;
    }

    public ID<POType.POReference> getId()
    {
        return id;
    }

    public Reference<T> getRef()
    {
        return ref;
    }

    /** The version summary XML of the target as the reference last resolved (its last good state). */
    public String getVersionSummaryXML()
    {
        return targetSummaryData;
    }
}
