/*
 * The root of the definition tree: a snapshot id, a synchronization id, the systems and the
 * snapshots the definition names. Systems nest groups, fields, points and intervals, while
 * snapshot definitions form a separate flat list. Both lists use array setters that clear and
 * copy, and array getters that return copies, so a setter call drops whatever was added before.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The tracking definitions a process server sends: its systems with their groups and intervals, and the snapshots they name. */
public class TrackingDefinition implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * This snapshotId sits beside the snapshotId that each ExternallyIdentifiedType carries;
     * nothing here keeps them equal.
     */
    private String snapshotId;
    private String synchronizationId;
    private final List<SystemDef> systemDef = new ArrayList<SystemDef>();
    private final List<SnapshotDef> snapshotDef = new ArrayList<SnapshotDef>();

    public String getSnapshotId() { return snapshotId; }

    public void setSnapshotId(String snapshotId) { this.snapshotId = snapshotId; }

    public String getSynchronizationId() { return synchronizationId; }

    public void setSynchronizationId(String synchronizationId) { this.synchronizationId = synchronizationId; }

    public void addSystemDef(SystemDef value) { systemDef.add(value); }

    public SystemDef[] getSystemDef() { return systemDef.toArray(new SystemDef[systemDef.size()]); }

    public SystemDef getSystemDef(int index) { return systemDef.get(index); }

    public int getSystemDefCount() { return systemDef.size(); }

    /**
     * Copies element by element into the existing list, so later changes to the passed array do
     * not reach this definition.
     */
    public void setSystemDef(SystemDef[] values) { systemDef.clear(); for (SystemDef value : values) { systemDef.add(value); } }

    public void addSnapshotDef(SnapshotDef value) { snapshotDef.add(value); }

    public SnapshotDef[] getSnapshotDef() { return snapshotDef.toArray(new SnapshotDef[snapshotDef.size()]); }

    public SnapshotDef getSnapshotDef(int index) { return snapshotDef.get(index); }

    public int getSnapshotDefCount() { return snapshotDef.size(); }

    public void setSnapshotDef(SnapshotDef[] values) { snapshotDef.clear(); for (SnapshotDef value : values) { snapshotDef.add(value); } }
}
