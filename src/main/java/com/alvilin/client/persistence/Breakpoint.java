package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

/**
 * A step of a service at which a user's debugging run of it stops. The breakpoints view shows the
 * step's name and the condition and tells their changes.
 */
public class Breakpoint extends TWModelObjectImpl
{
    private static final long serialVersionUID = 1L;

    private final ID<POType.User> userId;
    private final Reference<POType.TWProcess> processRef;
    private final ID<POType.ProcessItem> processItemId;
    private final String processItemName;
    private String condition;
    private boolean isConditionInUse;

    public Breakpoint(ID<POType.User> userId, Reference<POType.TWProcess> processRef, ID<POType.ProcessItem> processItemId,
                      String processItemName)
    {
        this.userId = userId;
        this.processRef = processRef;
        this.processItemId = processItemId;
        this.processItemName = processItemName;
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

    public String getProcessItemName()
    {
        return processItemName;
    }

    public String getCondition()
    {
        return condition;
    }

    public void setCondition(String condition)
    {
        String old = this.condition;
        this.condition = condition;
        firePropertyChange("condition", old, condition);
    }

    public boolean getIsConditionInUse()
    {
        return isConditionInUse;
    }

    public void setIsConditionInUse(boolean isConditionInUse)
    {
        boolean old = this.isConditionInUse;
        this.isConditionInUse = isConditionInUse;
        firePropertyChange("isConditionInUse", old, isConditionInUse);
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
