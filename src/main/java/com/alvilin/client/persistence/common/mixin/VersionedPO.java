package com.alvilin.client.persistence.common.mixin;

import com.alvilin.core.TWUUID;

/** A persistent object that lives in branches and snapshots. */
public interface VersionedPO
{
    /** Identifies the one version of the object that a snapshot holds. */
    TWUUID getVersionSummaryId();
}
