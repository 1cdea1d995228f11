/*
 * Names and describes a snapshot by its id. Unlike the definition objects, it has no external
 * unique id and does not extend ExternallyIdentifiedType. A TrackingDefinition holds a list of
 * these beside its systems.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

/** A snapshot named by the definition's objects. */
public class SnapshotDef implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String snapshotId;
    private String name;
    private String shortName;
    private String description;

    public String getSnapshotId() { return snapshotId; }

    public void setSnapshotId(String snapshotId) { this.snapshotId = snapshotId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getShortName() { return shortName; }

    public void setShortName(String shortName) { this.shortName = shortName; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
