/*
 * Holds one snapshot row as a serializable bean, which SnapshotFactory fills and saves.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/** A snapshot of a process server as the performance server knows it (PFS_SNAPSHOT). */
public class Snapshot implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Read by TrackingStore.uuid rather than number, and SnapshotFactory.create leaves it null, so
     * a caller must set it before save.
     */
    private ID<POType.Perf.Snapshot> id;
    private String name;
    /**
     * toString prints shortName before name, e.g. Snapshot[id, S1 Sales].
     */
    private String shortName;
    private String description;

    public ID<POType.Perf.Snapshot> getId() { return id; }

    public void setId(ID<POType.Perf.Snapshot> id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getShortName() { return shortName; }

    public void setShortName(String shortName) { this.shortName = shortName; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    @Override
    public String toString()
    {
        return "Snapshot[" + id + ", " + shortName + " " + name + "]";
    }
}
