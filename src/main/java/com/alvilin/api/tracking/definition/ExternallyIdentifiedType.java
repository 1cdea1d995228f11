/*
 * A base bean for definition objects: the snapshot id and external unique id locate the object,
 * and the name and description describe it. Field, FieldRef, Group, Interval, Point and PointRef
 * extend it to share these four properties. No equality is defined, so two instances with the same
 * ids are still different objects.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

/** An object of the definition known by its external unique id within a snapshot. */
public class ExternallyIdentifiedType implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String snapshotId;
    private String euid;
    private String name;
    private String description;

    public String getSnapshotId() { return snapshotId; }

    public void setSnapshotId(String snapshotId) { this.snapshotId = snapshotId; }

    public String getEuid() { return euid; }

    public void setEuid(String euid) { this.euid = euid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
