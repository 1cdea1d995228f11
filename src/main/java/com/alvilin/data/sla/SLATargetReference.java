package com.alvilin.data.sla;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * What an SLA condition is about: an item of a type (4: an activity of a process diagram), named
 * by its diagram and, for a flow object, its object id. NONE stands for a node no SLA can target.
 */
public class SLATargetReference implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final SLATargetReference NONE = new SLATargetReference(0, null, null);

    private final int itemType;
    private final Reference<POType.BPD> bpdRef;
    private final String flowObjectId;

    public SLATargetReference(int itemType, Reference<POType.BPD> bpdRef, String flowObjectId)
    {
        this.itemType = itemType;
        this.bpdRef = bpdRef;
        this.flowObjectId = flowObjectId;
    }

    /** A library item of the type (1 a timing interval, 2 a process, 8 a participant group). */
    @SuppressWarnings("unchecked")
    public SLATargetReference(int itemType, Reference libraryRef)
    {
        this(itemType, libraryRef, null);
    }

    /** The library type of the items of an item type: activities and processes are in process diagrams. */
    public static POType getTreeElementType(int itemType)
    {
        switch (itemType)
        {
            case 1:
                return POType.TimingInterval;
            case 8:
                return POType.Participant;
            default:
                return POType.BPD;
        }
    }

    /** The library item: the item itself, or the diagram of an activity. */
    public Reference getLibraryRef()
    {
        return bpdRef;
    }

    /** The flow object id of an activity. */
    public String getId()
    {
        return flowObjectId;
    }

    public int getItemType()
    {
        return itemType;
    }

    public Reference<POType.BPD> getBpdRef()
    {
        return bpdRef;
    }

    public String getFlowObjectId()
    {
        return flowObjectId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof SLATargetReference))
        {
            return false;
        }
        SLATargetReference other = (SLATargetReference) o;
        return itemType == other.itemType && equal(bpdRef, other.bpdRef) && equal(flowObjectId, other.flowObjectId);
    }

    @Override
    public int hashCode()
    {
        return itemType * 31 + (flowObjectId == null ? 0 : flowObjectId.hashCode());
    }

    private static boolean equal(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
