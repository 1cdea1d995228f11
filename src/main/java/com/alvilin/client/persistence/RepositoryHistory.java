/*
 * Holds one history entry as plain fields that RepositoryHistoryFactory fills from a database row
 * or writes into one. The entry is unversioned and carries no logic of its own. Its type tag is
 * RepositoryHistory.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;

import java.sql.Timestamp;

/**
 * One entry of a process app's history (a row of LSW_REPOSITORY_HISTORY): what was done to which
 * item, by whom and when, and whether it succeeded.
 */
public class RepositoryHistory extends AbstractPO<POType.RepositoryHistory> implements UnversionedPO
{
    private static final long serialVersionUID = 1L;

    private ID<POType.Project> projectId;
    /**
     * Kept as an Integer, but rows read through the factory mapper come back as 0 when the column
     * is SQL NULL, because ResultSet.getInt does that.
     */
    private Integer actionType;
    /**
     * Untyped ID, so the target can be an item of any kind; the factory stores it as its external
     * string form.
     */
    private ID targetItemId;
    private String targetItemName;
    /**
     * Persisted as "T" or "F"; on reading, only "T" counts as true, so a NULL or any other stored
     * value reads back as false.
     */
    private boolean actionResult;
    private String errorDescription;
    /**
     * May stay null; the factory's save fills this and createdOn from the current user and clock
     * only when they are unset.
     */
    private ID<POType.User> createdByUserId;
    private Timestamp createdOn;

    @Override
    public POType.RepositoryHistory getPOType()
    {
        return POType.RepositoryHistory;
    }

    public ID<POType.Project> getProjectId()
    {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> projectId)
    {
        this.projectId = projectId;
    }

    public Integer getActionType()
    {
        return actionType;
    }

    public void setActionType(int actionType)
    {
        this.actionType = actionType;
    }

    public ID getTargetItemId()
    {
        return targetItemId;
    }

    public void setTargetItemId(ID targetItemId)
    {
        this.targetItemId = targetItemId;
    }

    public String getTargetItemName()
    {
        return targetItemName;
    }

    public void setTargetItemName(String targetItemName)
    {
        this.targetItemName = targetItemName;
    }

    public boolean getActionResult()
    {
        return actionResult;
    }

    public void setActionResult(boolean actionResult)
    {
        this.actionResult = actionResult;
    }

    public String getErrorDescription()
    {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription)
    {
        this.errorDescription = errorDescription;
    }

    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> createdByUserId)
    {
        this.createdByUserId = createdByUserId;
    }

    public Timestamp getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(Timestamp createdOn)
    {
        this.createdOn = createdOn;
    }
}
