/*
 * Holds one system row as a serializable bean, filled by SystemDefinitionFactory's MAPPER and
 * written by its save.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;

/** A process server (system) whose definitions the performance server holds (PFS_SYSTEM_DEFINITION). */
public class SystemDefinition implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Read through TrackingStore.number, and given a new value by TrackingStore.newId in the
     * factory.
     */
    private ID<POType.Perf.SystemDefinition> systemId;
    private String name;
    private String description;
    /**
     * Null until set; save writes it as given, so clearing it and saving clears the column.
     */
    private Timestamp archived;

    public ID<POType.Perf.SystemDefinition> getSystemId() { return systemId; }

    /**
     * Same value as getSystemId, under the getId name that Table also offers.
     */
    public ID<POType.Perf.SystemDefinition> getId() { return systemId; }

    public void setSystemId(ID<POType.Perf.SystemDefinition> systemId) { this.systemId = systemId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public Timestamp getArchived() { return archived; }

    public void setArchived(Timestamp archived) { this.archived = archived; }

    @Override
    public String toString()
    {
        return "SystemDefinition[" + systemId + ", " + name + "]";
    }
}
