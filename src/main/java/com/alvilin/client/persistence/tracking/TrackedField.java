/*
 * Holds one field definition of a tracking group, with a numeric type code. The two static
 * getVariableType overloads translate between the codes 1 to 3 and the names "string", "number"
 * and "datetime" through one name array indexed by code. TrackingGroupFactory loads and saves
 * fields together with their group, and assigns an id to a field that lacks one.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;

/** A tracked field of a tracking group (PFS_TRACKED_FIELD), saved with its group. */
public class TrackedField implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Each code is the index of its name in TYPE_NAMES, so the codes and the array order must
     * change together.
     */
    public static final Integer TYPE_STRING = Integer.valueOf(1);
    public static final Integer TYPE_NUMBER = Integer.valueOf(2);
    public static final Integer TYPE_DATETIME = Integer.valueOf(3);
    /**
     * Slot 0 is null, so the codes start at 1 and no code maps to index 0.
     */
    private static final String[] TYPE_NAMES = {null, "string", "number", "datetime"};

    private ID<POType.Perf.TrackedField> trackedFieldId;
    private ID<POType.Perf.TrackingGroup> trackingGroupId;
    private ID<POType.Snapshot> snapshotId;
    private String externalUniqueId;
    private String name;
    private String description;
    private Integer fieldType;
    private Timestamp archived;

    /** The type code of a definition's field type name (string, number, datetime); null for another name. */
    public static Integer getVariableType(String type)
    {
        // The loop starts at 1 to skip the null slot. The comparison is case-sensitive: "number"
        // gives 2, while "Number" or null gives null.
        for (int i = 1; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(type)) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    /** The name of a type code. */
    public static String getVariableType(Integer type)
    {
        // Range-checks before indexing. For example, 3 gives "datetime", while null, 0 or 4 gives
        // null instead of throwing.
        return type == null || type.intValue() < 1 || type.intValue() >= TYPE_NAMES.length ? null : TYPE_NAMES[type.intValue()];
    }

    /**
     * Returns whatever TrackingStore.copy produces for this object.
     */
    public Object clonePO()
    {
        return TrackingStore.copy(this);
    }

    public ID<POType.Perf.TrackedField> getTrackedFieldId() { return trackedFieldId; }

    /**
     * Returns the same value as getTrackedFieldId.
     */
    public ID<POType.Perf.TrackedField> getId() { return trackedFieldId; }

    public void setTrackedFieldId(ID<POType.Perf.TrackedField> trackedFieldId) { this.trackedFieldId = trackedFieldId; }

    public ID<POType.Perf.TrackingGroup> getTrackingGroupId() { return trackingGroupId; }

    public void setTrackingGroupId(ID<POType.Perf.TrackingGroup> trackingGroupId) { this.trackingGroupId = trackingGroupId; }

    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId) { this.snapshotId = snapshotId; }

    public String getExternalUniqueId() { return externalUniqueId; }

    public void setExternalUniqueId(String externalUniqueId) { this.externalUniqueId = externalUniqueId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public Integer getFieldType() { return fieldType; }

    public void setFieldType(Integer fieldType) { this.fieldType = fieldType; }

    public Timestamp getArchived() { return archived; }

    public void setArchived(Timestamp archived) { this.archived = archived; }

    @Override
    public String toString()
    {
        // Prints the type as its name, so an unknown code shows as null.
        return "TrackedField[" + trackedFieldId + ", " + externalUniqueId + " " + name + " " + getVariableType(fieldType) + "]";
    }
}
