package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.util.ArrayList;
import java.util.List;

/**
 * A tracking group of the library (LSW_TRACKING_GROUP): the set of tracked variables whose values
 * the tracking points of processes send to the performance server under the group's external
 * unique id. A disabled group's values are not sent.
 */
public class TrackingGroup extends AbstractLibraryPO<POType.TrackingGroup> implements NamedPO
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
}
