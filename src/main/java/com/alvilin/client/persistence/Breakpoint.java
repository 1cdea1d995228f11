package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * A step of a service at which a user's debugging run of it stops.
 */
public class Breakpoint implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.User> userId;
    private final Reference<POType.TWProcess> processRef;
    private final ID<POType.ProcessItem> processItemId;

    public Breakpoint(ID<POType.User> userId, Reference<POType.TWProcess> processRef, ID<POType.ProcessItem> processItemId)
    {
        this.userId = userId;
        this.processRef = processRef;
        this.processItemId = processItemId;
    }

    public ID<POType.User> getUserId()
    {
        return userId;
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }

    /** The id of the service in its context. */
    public ID<POType.TWProcess> getProcessId()
    {
        return Reference.getTargetId(processRef);
    }

    public ID<POType.ProcessItem> getProcessItemId()
    {
        return processItemId;
    }

    /** One user's breakpoint on one step of one service is one breakpoint. */
    public boolean equals(Object other)
    {
        return other instanceof Breakpoint && userId.equals(((Breakpoint) other).userId)
            && getProcessId().equals(((Breakpoint) other).getProcessId()) && processItemId.equals(((Breakpoint) other).processItemId);
    }

    public int hashCode()
    {
        return processItemId.hashCode();
    }
}
