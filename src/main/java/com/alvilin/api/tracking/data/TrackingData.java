/*
 * The top of the data tree: a synchronization id and the per-system data. Each SystemData holds
 * Records, whose Values carry the field text. The list of systems is final, so setSystemData
 * replaces its contents rather than the list itself.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Tracked data a process server sends: the records of its systems. */
public class TrackingData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String synchronizationId;
    private final List<SystemData> systemData = new ArrayList<SystemData>();

    public String getSynchronizationId() { return synchronizationId; }

    public void setSynchronizationId(String synchronizationId) { this.synchronizationId = synchronizationId; }

    public void addSystemData(SystemData value) { systemData.add(value); }

    public SystemData[] getSystemData() { return systemData.toArray(new SystemData[systemData.size()]); }

    /**
     * Goes straight to the list and throws IndexOutOfBoundsException for an index outside 0 to
     * getSystemDataCount()-1.
     */
    public SystemData getSystemData(int index) { return systemData.get(index); }

    public int getSystemDataCount() { return systemData.size(); }

    public void setSystemData(SystemData[] values) { systemData.clear(); for (SystemData value : values) { systemData.add(value); } }
}
