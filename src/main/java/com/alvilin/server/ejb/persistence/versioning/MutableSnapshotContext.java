package com.alvilin.server.ejb.persistence.versioning;

/**
 * The content of a branch tip that a versioned write changes (see VersionedAccess).
 */
public interface MutableSnapshotContext extends SnapshotContext
{
}
