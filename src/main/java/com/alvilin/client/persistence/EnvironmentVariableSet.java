/*
 * Holds a branch's variable set and two lists that a save reads: the live variables and those
 * removed since the set was read. Adding a variable points its parent id at the set's current id.
 * Removing a variable moves it from the first list to the second, so the save can delete it. The
 * lists are final and returned as they are, so callers share them with the set.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.core.TWUUID;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The environment variables of a process app or toolkit: one versioned library item per branch
 * (LSW_ENV_VAR_SET), holding its variables (LSW_ENV_VAR).
 */
public class EnvironmentVariableSet extends AbstractLibraryPO<POType.EnvironmentVariableSet> implements VersionedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String guid;
    private Timestamp lastModified;
    private ID<POType.User> lastModifiedByUserId;
    private TWUUID versionSummaryId;
    /**
     * Returned live by getEnvironmentVariables. Changing that list directly skips the parent-id
     * and removed-list bookkeeping that the add and remove methods do.
     */
    private final List<EnvironmentVariable> environmentVariables = new ArrayList<EnvironmentVariable>();
    /**
     * Filled only by removeEnvironmentVariable. Nothing here empties it, so it keeps growing until
     * something else clears it.
     */
    private final List<EnvironmentVariable> removedEnvironmentVariables = new ArrayList<EnvironmentVariable>();

    @Override
    public POType.EnvironmentVariableSet getPOType()
    {
        return POType.EnvironmentVariableSet;
    }

    public void setEnvVarSetId(ID<POType.EnvironmentVariableSet> id)
    {
        setId(id);
    }

    public String getName()
    {
        return name;
    }

    /**
     * Same value as getName; the set has no separate display name.
     */
    public String getDisplayName()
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

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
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

    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    public List<EnvironmentVariable> getEnvironmentVariables()
    {
        return environmentVariables;
    }

    /** The variables removed since the set was read; the next save deletes them. */
    public List<EnvironmentVariable> getRemovedEnvironmentVariables()
    {
        return removedEnvironmentVariables;
    }

    public void addEnvironmentVariable(EnvironmentVariable variable)
    {
        // Copies the set's id at this moment, so a later change to the set's id does not reach
        // variables that were already added.
        variable.setParentId(getId());
        environmentVariables.add(variable);
    }

    /** A new variable of the set (record state 1: added), saved with the set. */
    public EnvironmentVariable addEnvironmentVariable()
    {
        EnvironmentVariable variable = new EnvironmentVariable();
        // The record state is set before the variable joins the set, so the variable is already
        // marked as added when it reaches the list.
        variable.setRecordState(1);
        addEnvironmentVariable(variable);
        return variable;
    }

    public void removeEnvironmentVariable(EnvironmentVariable variable)
    {
        // A removal is recorded only when the variable was actually in the list, with a match by
        // equals. Removing the same variable twice, or one the set never held, queues no second
        // delete.
        if (environmentVariables.remove(variable))
        {
            removedEnvironmentVariables.add(variable);
        }
    }
}
