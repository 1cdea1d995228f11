/*
 * Carries the answer of getSyncSnapshotsPreview. The id is the target snapshot's id, and the three
 * lists of strings cover what a copy from the source would touch in environment variables,
 * participant groups and exposed process values.
 */
package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import java.util.ArrayList;
import java.util.List;

/**
 * What copying the settings of one snapshot onto another would change: the environment variables, participant groups and exposed process values of each.
 */
public class ClientSyncSnapshotPreview extends AbstractClientObject
{
    /**
     * The target snapshot's external id, as getSyncSnapshotsPreview sets it.
     */
    private String id;
    /**
     * All three lists start empty and non-null, so the service can add to them without setting
     * them first.
     */
    private List<String> environmentVariables = new ArrayList<String>();
    private List<String> participantGroups = new ArrayList<String>();
    private List<String> epvValues = new ArrayList<String>();

    public ClientSyncSnapshotPreview()
    {
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public List<String> getEnvironmentVariables()
    {
        return environmentVariables;
    }

    public void setEnvironmentVariables(List<String> environmentVariables)
    {
        this.environmentVariables = environmentVariables;
    }

    public List<String> getParticipantGroups()
    {
        return participantGroups;
    }

    public void setParticipantGroups(List<String> participantGroups)
    {
        this.participantGroups = participantGroups;
    }

    public List<String> getEpvValues()
    {
        return epvValues;
    }

    public void setEpvValues(List<String> epvValues)
    {
        this.epvValues = epvValues;
    }


}
