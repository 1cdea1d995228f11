package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Collections;
import java.util.Map;

/**
 * A snapshot created on a branch, as the designer's library hands it to its listeners: the items
 * it changed (by their ids) and whether the branch's dependencies changed with it.
 */
public class DetailedSnapshotCreatedEvent extends SnapshotCreatedEvent
{
    private static final long serialVersionUID = 1L;

    private final Map<ID<?>, ItemInfo> itemInfo;
    private final boolean dependenciesChanged;

    public DetailedSnapshotCreatedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, EventSequence eventSequence)
    {
        this(branchId, snapshotId, eventSequence, Collections.<ID<?>, ItemInfo>emptyMap(), false);
    }

    public DetailedSnapshotCreatedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, EventSequence eventSequence,
        Map<ID<?>, ItemInfo> itemInfo, boolean dependenciesChanged)
    {
        super(branchId, snapshotId, eventSequence);
        this.itemInfo = itemInfo;
        this.dependenciesChanged = dependenciesChanged;
    }

    public Map<ID<?>, ItemInfo> getItemInfo()
    {
        return itemInfo;
    }

    public boolean areDependenciesChanged()
    {
        return dependenciesChanged;
    }
}
