package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

/**
 * A step of a service at which a user's debugging run of it stops (a row of LSW_BREAKPOINT). The
 * breakpoints view shows the step's name and the condition and tells their changes.
 */
public class Breakpoint extends AbstractPO<POType.Breakpoint> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.User> userId;
    private Reference<POType.TWProcess> processRef;
    private ID<POType.ProcessItem> processItemId;
    private String processItemName;
    private String condition;
    private boolean isConditionInUse;

    /** A breakpoint read from the store; its DAO sets its fields. */
    public Breakpoint()
    {
    }

    public Breakpoint(ID<POType.User> userId, Reference<POType.TWProcess> processRef, ID<POType.ProcessItem> processItemId,
                      String processItemName)
    {
        this.userId = userId;
        this.processRef = processRef;
        this.processItemId = processItemId;
        this.processItemName = processItemName;
    }

    @Override
    public POType.Breakpoint getPOType()
    {
        return POType.Breakpoint;
    }

    /** Sets what the store holds of the breakpoint: the user, the service, the step and its name. */
    public void setStep(ID<POType.User> userId, Reference<POType.TWProcess> processRef, ID<POType.ProcessItem> processItemId,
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
