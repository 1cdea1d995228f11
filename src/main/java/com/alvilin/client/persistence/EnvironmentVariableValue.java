/*
 * Carries one value of an environment variable as a plain bean that
 * EnvironmentVariableValueFactory saves and its filter finds. envVarId ties the value to its
 * variable. The tip flag, with a branch id or a snapshot id, says where the value applies.
 * getEnvVarValues in EnvironmentVariable builds its filter the same way: the branch id for a tip,
 * else the snapshot id.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.sql.Timestamp;

/**
 * The value an environment variable has in one branch tip or one snapshot (a row of
 * LSW_ENV_VAR_VAL).
 */
public class EnvironmentVariableValue extends AbstractPO<POType.EnvironmentVariableValue> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Branch> branchId;
    private ID<POType.Snapshot> snapshotId;
    /**
     * True when the value belongs to a branch tip, with branchId set. False when it belongs to a
     * snapshot, with snapshotId set.
     */
    private boolean tip;
    /**
     * The variable's id rather than the object, so reading a value does not load its variable.
     */
    private ID<POType.EnvironmentVariable> envVarId;
    /**
     * Held as a string whatever the variable's type.
     */
    private String value;
    private String name;
    private String description;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;

    @Override
    public POType.EnvironmentVariableValue getPOType()
    {
        return POType.EnvironmentVariableValue;
    }

    /**
     * Sets the inherited id under the value's own property name; getId returns it afterwards.
     */
    public void setEnvVarValId(ID<POType.EnvironmentVariableValue> id)
    {
        setId(id);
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

    /**
     * Named get rather than is, which still forms a readable boolean property under JavaBeans
     * rules.
     */
    public boolean getTip()
    {
        return tip;
    }

    public void setTip(boolean tip)
    {
        this.tip = tip;
    }

    public ID<POType.EnvironmentVariable> getEnvVarId()
    {
        return envVarId;
    }

    public void setEnvVarId(ID<POType.EnvironmentVariable> envVarId)
    {
        this.envVarId = envVarId;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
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
