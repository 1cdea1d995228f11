/*
 * Carries one variable value as plain fields: the variable it belongs to, where it applies (a
 * branch with the tip flag, or a snapshot), the value with its reason, the time it takes effect,
 * and who changed it last and when. EpvVarValueFactory creates, finds and saves these. It selects
 * a context's values by the tip flag and then by the branch or snapshot id, and it picks the value
 * in effect at a date by effectiveOn.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.sql.Timestamp;

/**
 * A value of an exposed process value's variable that takes effect at a given time, in one branch
 * tip or one snapshot (a row of LSW_EPV_VAR_VALUE).
 */
public class EpvVarValue extends AbstractPO<POType.EpvVarValue> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.EpvVar> epvVarId;
    private ID<POType.Branch> branchId;
    private ID<POType.Snapshot> snapshotId;
    /**
     * True for a branch tip's value, which is read together with branchId; false for a snapshot's
     * value, which is read with snapshotId. EpvVarValueFactory.findByEpvVar builds its filter this
     * way.
     */
    private boolean tip;
    private String value;
    private String reason;
    /**
     * Of a variable's values, findValueAt takes the latest effectiveOn that is not after the date
     * asked for. With values effective at times 1, 5 and 9, a query at 7 returns the value of 5,
     * and a query at 0 returns null.
     */
    private Timestamp effectiveOn;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;

    @Override
    public POType.EpvVarValue getPOType()
    {
        return POType.EpvVarValue;
    }

    public void setEpvVarValueId(ID<POType.EpvVarValue> id)
    {
        setId(id);
    }

    public ID<POType.EpvVar> getEpvVarId()
    {
        return epvVarId;
    }

    public void setEpvVarId(ID<POType.EpvVar> epvVarId)
    {
        this.epvVarId = epvVarId;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public void setBranchId(ID<POType.Branch> branchId)
    {
        this.branchId = branchId;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public boolean getTip()
    {
        return tip;
    }

    public void setTip(boolean tip)
    {
        this.tip = tip;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public Timestamp getEffectiveOn()
    {
        return effectiveOn;
    }

    public void setEffectiveOn(Timestamp effectiveOn)
    {
        this.effectiveOn = effectiveOn;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    public ID<POType.User> getLastModifiedByUserId()
    {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> lastModifiedByUserId)
    {
        this.lastModifiedByUserId = lastModifiedByUserId;
    }
}
