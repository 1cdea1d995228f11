/*
 * Carries an exposed process value between the console and the service, and also serves as a
 * query. The server lists every EPV of the snapshot named by snapshotId when id is null, or only
 * the EPV with that id, with its variables filled in.
 */
package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import java.util.ArrayList;
import java.util.List;

/**
 * An exposed process value of a snapshot with its variables. As a query, the id and snapshot id name what is asked for.
 */
public class ClientEPV extends AbstractClientObject
{
    /**
     * External id of the EPV; in a query, null asks for all EPVs of the snapshot.
     */
    private String id;
    private String snapshotId;
    private String epvName;
    private String epvDescription;
    /**
     * Starts empty and non-null; getEpvs fills it only when the query named a single EPV, so a
     * listing of all EPVs carries empty lists.
     */
    private List<ClientEPVVariable> variables = new ArrayList<ClientEPVVariable>();

    public ClientEPV()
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

    public String getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public String getEpvName()
    {
        return epvName;
    }

    public void setEpvName(String epvName)
    {
        this.epvName = epvName;
    }

    public String getEpvDescription()
    {
        return epvDescription;
    }

    public void setEpvDescription(String epvDescription)
    {
        this.epvDescription = epvDescription;
    }

    public List<ClientEPVVariable> getVariables()
    {
        return variables;
    }

    public void setVariables(List<ClientEPVVariable> variables)
    {
        this.variables = variables;
    }


}
