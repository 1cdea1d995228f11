package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.TWUUID;
import com.alvilin.core.UniqueNameContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A tracking group of the library (LSW_TRACKING_GROUP): the set of tracked variables whose values
 * the tracking points of processes send to the performance server under the group's external
 * unique id. A disabled group's values are not sent.
 */
public class TrackingGroup extends AbstractLibraryPO<POType.TrackingGroup> implements NamedPO, UniqueNameContext
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String externalUniqueId;
    private Boolean isEnabled = Boolean.TRUE;
    private final List<TrackedVariable> trackedVariables = new ArrayList<TrackedVariable>();

    @Override
    public POType.TrackingGroup getPOType()
    {
        return POType.TrackingGroup;
    }

    public String getDisplayName()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ID<POType.TrackingGroup> getTrackingGroupId()
    {
        return getId();
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getExternalUniqueId()
    {
        return externalUniqueId;
    }

    public void setExternalUniqueId(String externalUniqueId)
    {
        this.externalUniqueId = externalUniqueId;
    }

    public Boolean getIsEnabled()
    {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    public List<TrackedVariable> getTrackedVariables()
    {
        return trackedVariables;
    }

    /** Adds a new variable (not yet stored: record state 1), with its own id, to this group. */
    public TrackedVariable addTrackedVariable()
    {
        TrackedVariable trackedVariable = new TrackedVariable();
        trackedVariable.setId(TWUUID.newID(POType.TrackedVariable));
        trackedVariable.setRecordState(1);
        trackedVariables.add(trackedVariable);
        return trackedVariable;
    }

    /** Adds the variable (again), as the editor's redo does. */
    public void addTrackedVariable(TrackedVariable trackedVariable)
    {
        trackedVariables.add(trackedVariable);
    }

    public void removeTrackedVariable(TrackedVariable trackedVariable)
    {
        trackedVariables.remove(trackedVariable);
    }

    /** A variable's name is unique when no other variable of this group has it. */
    public boolean isUnique(String name, Object source, String propertyName)
    {
        for (TrackedVariable trackedVariable : trackedVariables)
        {
            if (trackedVariable != source && name.equals(trackedVariable.getName()))
            {
                return false;
            }
        }
        return true;
    }
}
