package com.alvilin.client.ae.server;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/** Told when the tip of a branch other than the library's moves to a new snapshot. */
public interface NonLibraryTipSnapshotChangeListener
{
    void nonLibraryTipChange(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId);
}
