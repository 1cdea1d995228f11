package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * A tracking point that bounds a timing interval: bound is "start   " or "end     " (stored padded
 * to eight characters); the point is named by its external unique id, within the BPD (bpdRef) or
 * the service (processRef) that holds it.
 */
public class TimingIntervalBound implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String bound;
    private String trackingPointEuid;
    private Reference<POType.BPD> bpdRef;
    private Reference<POType.TWProcess> processRef;

    public String getBound()
    {
        return bound;
    }

    public void setBound(String bound)
    {
        this.bound = bound;
    }

    public String getTrackingPointEuid()
    {
        return trackingPointEuid;
    }

    public void setTrackingPointEuid(String trackingPointEuid)
    {
        this.trackingPointEuid = trackingPointEuid;
    }

    public Reference<POType.BPD> getBpdRef()
    {
        return bpdRef;
    }

    public void setBpdRef(Reference<POType.BPD> bpdRef)
    {
        this.bpdRef = bpdRef;
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> processRef)
    {
        this.processRef = processRef;
    }
}
