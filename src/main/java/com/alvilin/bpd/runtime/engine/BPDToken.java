package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;

/**
 * A token of a process instance's net: numbered within its instance, it sits on the flow object
 * or sequence flow named by its location.
 */
@Persisted
public class BPDToken implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final BPDInstanceId bpdInstanceId;
    private final int tokenId;
    private BpmnObjectId locationId;

    public BPDToken(BPDInstanceId bpdInstanceId, int tokenId, BpmnObjectId locationId)
    {
        this.bpdInstanceId = bpdInstanceId;
        this.tokenId = tokenId;
        this.locationId = locationId;
    }

    public BPDInstanceId getBpdInstanceId()
    {
        return bpdInstanceId;
    }

    public int getTokenId()
    {
        return tokenId;
    }

    public BpmnObjectId getLocationId()
    {
        return locationId;
    }

    void setLocationId(BpmnObjectId locationId)
    {
        this.locationId = locationId;
    }

    /** Two tokens are the same when they are the same number of the same instance. */
    public boolean equals(Object o)
    {
        if (!(o instanceof BPDToken))
            return false;
        BPDToken other = (BPDToken) o;
        return tokenId == other.tokenId
            && (bpdInstanceId == null ? other.bpdInstanceId == null : bpdInstanceId.equals(other.bpdInstanceId));
    }

    public int hashCode()
    {
        return 31 * tokenId + (bpdInstanceId == null ? 0 : bpdInstanceId.hashCode());
    }

    public String toString()
    {
        return "BPDToken(" + bpdInstanceId + ":" + tokenId + " at "
            + (locationId == null ? null : locationId.getObjectId()) + ")";
    }
}
