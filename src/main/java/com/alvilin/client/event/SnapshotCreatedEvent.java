package com.alvilin.client.event;

/**
 * Published when a change to a branch tip created a new snapshot (see
 * server.ejb.persistence.versioning.VersionedAccess).
 */
public class SnapshotCreatedEvent extends DistributedEvent
{
    private static final long serialVersionUID = 1L;
}
