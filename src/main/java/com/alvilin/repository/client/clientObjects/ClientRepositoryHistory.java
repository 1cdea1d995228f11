/*
 * A mutable data holder for one history entry. The ten-argument constructor stores each value as
 * given. The branch is held as a whole ClientBranch object, not just its id, and is null after the
 * empty constructor. The nested ActionType wraps a bare int code.
 */
package com.alvilin.repository.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import java.io.Serializable;

/**
 * One entry of a process app's history: who did what to which project, workspace or snapshot, and when.
 */
public class ClientRepositoryHistory extends AbstractClientObject
{
    /**
     * id names this entry. projectId is the project it belongs to, a string as in ClientProject.
     */
    private String id;
    private String projectId;
    private long userId;
    private String createdByUserName;
    /**
     * A raw long, unlike ClientProject's Date lastModified; nothing here converts it.
     */
    private long createdOn;
    private String targetItemId;
    private String targetItemName;
    private ActionType actionType;
    private ObjectType objectType;
    /**
     * Stored by reference, so changes to that ClientBranch object show through this entry.
     */
    private ClientBranch branch;

    public ClientRepositoryHistory()
    {
    }

    /**
     * No argument is checked. targetItemId and targetItemName are stored as separate strings, so
     * nothing keeps them consistent.
     */
    public ClientRepositoryHistory(String id, String projectId, long userId, String createdByUserName, long createdOn, String targetItemId, String targetItemName, ActionType actionType, ObjectType objectType, ClientBranch branch)
    {
        this.id = id;
        this.projectId = projectId;
        this.userId = userId;
        this.createdByUserName = createdByUserName;
        this.createdOn = createdOn;
        this.targetItemId = targetItemId;
        this.targetItemName = targetItemName;
        this.actionType = actionType;
        this.objectType = objectType;
        this.branch = branch;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getCreatedByUserName()
    {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName)
    {
        this.createdByUserName = createdByUserName;
    }

    public long getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(long createdOn)
    {
        this.createdOn = createdOn;
    }

    public String getTargetItemId()
    {
        return targetItemId;
    }

    public void setTargetItemId(String targetItemId)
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

    public ActionType getActionType()
    {
        return actionType;
    }

    public void setActionType(ActionType actionType)
    {
        this.actionType = actionType;
    }

    public ObjectType getObjectType()
    {
        return objectType;
    }

    public void setObjectType(ObjectType objectType)
    {
        this.objectType = objectType;
    }

    public ClientBranch getBranch()
    {
        return branch;
    }

    public void setBranch(ClientBranch branch)
    {
        this.branch = branch;
    }

    /** The code of what was done (created, modified, deleted, archived, imported, ...). */
    public static class ActionType implements Serializable
    {
        /**
         * Defaults to 0 for a new ActionType(). ActionType keeps the default equals, so two
         * instances with the same code are not equal by == or equals; compare getIntValue()
         * instead.
         */
        private int intValue;

        public int getIntValue()
        {
            return intValue;
        }

        public void setIntValue(int intValue)
        {
            this.intValue = intValue;
        }
    }

}
