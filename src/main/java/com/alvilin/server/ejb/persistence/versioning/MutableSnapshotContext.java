package com.alvilin.server.ejb.persistence.versioning;

import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.Map;

/**
 * The content of a branch tip that a versioned write changes (see VersionedAccess): the changes
 * become the new tip snapshot when the write ends, unless it was rolled back.
 */
public interface MutableSnapshotContext extends SnapshotContext
{
    /** Stores the versions, each replacing the version of its object that the tip held. */
    void update(Collection<POVersionSummary> summaries);

    /** Removes the objects with their metadata and dependencies. */
    void delete(Collection<? extends ID> ids) throws AlraNoException;

    /**
     * Takes in the objects of the other snapshot with their metadata and dependencies; with
     * overwrite false, an object this context already holds keeps its version.
     */
    void copyFrom(SnapshotContext source, boolean overwrite) throws AlraNoException;

    void updateDependsOn(ID sourceId, Collection<PODependency> dependencies) throws AlraNoException;

    /** The name, or the name made unique among the objects of the type except those ignored. */
    String getNonConflictingName(POType.WithUUID type, String wantedName, ID... ignore);

    void setAllPOMetadata(ID id, Map<String, String> metadata) throws AlraNoException;

    /** The value a DAO stores in a column for the reference: the id of the snapshot's POReference for it, made on first use. */
    Object getDBValue(Reference<?> reference) throws AlraNoException;

    /** Records, for each reference, the summary of its target as it last resolved (its last good state). */
    void setLastGoodStates(Map<Reference, String> lastGoodStates) throws AlraNoException;

    void setSnapshotName(String name) throws AlraNoException;

    void setSnapshotNameAndAcronym(String name, String acronym) throws AlraNoException;

    void setSnapshotDescription(String description) throws AlraNoException;

    /** Drops the write's changes: no snapshot is made. */
    void setRollback(boolean rollback);

    boolean isRollback();

    /** Throws when the content is not consistent: a dependency whose source the snapshot does not hold. */
    void validateSnapshot() throws AlraNoException;

    SnapshotCreatedEvent getCurrentDefaultSnapshotCreatedEvent() throws AlraNoException;
}
