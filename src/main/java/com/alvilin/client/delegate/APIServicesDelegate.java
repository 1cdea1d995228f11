/*
 * Declares the calls made on the performance server: loading tracking definitions and tracking
 * data, and reading load status. It also pages through data transfer errors, deletes them or
 * schedules them for reprocessing, archives and restores snapshots, and reads database metadata.
 * Every call can throw AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.api.tracking.LoadResult;
import com.alvilin.api.tracking.data.TrackingData;
import com.alvilin.api.tracking.definition.TrackingDefinition;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.DataTransferErrors;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What process servers and the console ask of the performance server. */
public interface APIServicesDelegate
{
    void archiveSnapshot(ID id) throws AlraNoException;

    boolean areRepresentationActionsPending() throws AlraNoException;

    int deleteAllErrors() throws AlraNoException;

    int deleteErrors(List list) throws AlraNoException;

    DataTransferErrors getDataTransferErrors(int startIndex, int endIndex) throws AlraNoException;

    Set getDatabaseReservedWords() throws AlraNoException;

    LoadTrace getLoadStatus(ID euid) throws AlraNoException;

    /**
     * Same load trace lookup as above, keyed by synchronization id instead of an ID.
     */
    LoadTrace getLoadStatus(String synchronizationId) throws AlraNoException;

    int getMaxColumnsForType(String typeSignature) throws AlraNoException;

    /**
     * Raw Map and Collection: the signature fixes no element types.
     */
    Map loadTasksByEuid(ID euid, Collection eventTrackingRepresentationEuids) throws AlraNoException;

    LoadResult loadTrackingData(TrackingData trackingData) throws AlraNoException;

    LoadResult loadTrackingDefinition(TrackingDefinition trackingDefinition) throws AlraNoException;

    void restoreSnapshot(ID id) throws AlraNoException;

    void saveUserMappings(Set users, ID euid) throws AlraNoException;

    int scheduleAllErrorsForReprocessing() throws AlraNoException;

    /**
     * Takes a chosen list of errors, where scheduleAllErrorsForReprocessing takes none; the same
     * split holds for deleteErrors and deleteAllErrors.
     */
    int scheduleErrorsForReprocessing(List list) throws AlraNoException;
}
