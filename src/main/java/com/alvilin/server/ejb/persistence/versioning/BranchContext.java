package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * The snapshots of one branch held in memory, read and written under the branch's locks (see
 * BranchManager and BranchContextImpl).
 */
public interface BranchContext
{
    interface ReadAccessCallback<A, X extends Exception>
    {
        A withReadAccess(VersioningContext actualContext, SnapshotContext snapshotContext) throws X, AlraNoException;
    }

    interface WriteAccessCallback<A, X extends Exception>
    {
        /** Runs at the start of each attempt of the write's transaction, before the tip is locked. */
        void atStartOfTransaction() throws X, AlraNoException;

        A withWriteAccess(VersioningContext versioningContext, MutableSnapshotContext snapshotContext) throws X, AlraNoException;
    }

    /** A write split in phases for a transaction over several branches (BranchManager.mutateInSingleTransaction). */
    interface MultiPhaseWriteAccess
    {
        void acquireVMLock() throws AlraNoException;

        void acquireDBLock() throws AlraNoException;

        <A, X extends Exception> A execute(VersioningContext context, ID<POType.Snapshot> newSnapshotId, WriteAccessCallback<A, X> callback)
            throws X, AlraNoException;

        void releaseDBLock() throws AlraNoException;

        void releaseVMLock(boolean commit) throws AlraNoException;
    }

    <A, X extends Exception> A readAccess(VersioningContext context, ReadAccessCallback<A, X> callback) throws X, AlraNoException;

    <A, X extends Exception> A writeAccess(VersioningContext context, ID<POType.Snapshot> newSnapshotId, WriteAccessCallback<A, X> callback)
        throws X, AlraNoException;

    MultiPhaseWriteAccess newMultiPhaseWriteAccess();

    EventSequence getTipEventSequence() throws AlraNoException;

    SnapshotCreatedEvent getSnapshotCreatedEvent(long sequence) throws AlraNoException;
}
