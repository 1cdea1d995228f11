package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

/**
 * The content of one snapshot as versioned access reads it (see VersionedAccess).
 */
public interface SnapshotContext
{
    /** The version of the object with that id that the snapshot holds, or null. */
    POVersionSummary getPOVersionSummary(ID<?> id) throws AlraNoException;
}
