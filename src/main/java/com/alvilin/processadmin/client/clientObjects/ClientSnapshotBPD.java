/*
 * Holds a process of an installed snapshot for display: its id, its name, and the counts of its
 * running and failed instances.
 */
package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;

/**
 * A process of an installed snapshot with its numbers of running and failed instances.
 */
public class ClientSnapshotBPD extends AbstractClientObject
{
    private String id;
    private String BPDName;
    private int instancesRunning;
    private int instancesFailed;

    public ClientSnapshotBPD()
    {
    }

    /**
     * Sets all four fields at once; the no-argument constructor instead leaves the id and name
     * null and both counts at 0.
     */
    public ClientSnapshotBPD(String id, String BPDName, int instancesRunning, int instancesFailed)
    {
        this.id = id;
        this.BPDName = BPDName;
        this.instancesRunning = instancesRunning;
        this.instancesFailed = instancesFailed;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getBPDName()
    {
        return BPDName;
    }

    public void setBPDName(String BPDName)
    {
        this.BPDName = BPDName;
    }

    public int getInstancesRunning()
    {
        return instancesRunning;
    }

    public void setInstancesRunning(int instancesRunning)
    {
        this.instancesRunning = instancesRunning;
    }

    public int getInstancesFailed()
    {
        return instancesFailed;
    }

    public void setInstancesFailed(int instancesFailed)
    {
        this.instancesFailed = instancesFailed;
    }


}
