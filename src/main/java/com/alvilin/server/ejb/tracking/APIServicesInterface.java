/*
 * Declares the remote view of APIServicesCore's methods. Each method adds RemoteException, as EJB
 * 2 remote interfaces require, while AlraNoException carries the core's own failures.
 */
package com.alvilin.server.ejb.tracking;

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

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** The remote interface of APIServices (what process servers and the console ask of the performance server). */
public interface APIServicesInterface extends EJBObject
{
    /**
     * Stamps the snapshot's tracking groups, points and fields as archived; restoreSnapshot clears
     * the stamp.
     */
    void archiveSnapshot(ID id) throws RemoteException, AlraNoException;

    boolean areRepresentationActionsPending() throws RemoteException, AlraNoException;

    int deleteAllErrors() throws RemoteException, AlraNoException;

    int deleteErrors(List list) throws RemoteException, AlraNoException;

    DataTransferErrors getDataTransferErrors(int startIndex, int endIndex) throws RemoteException, AlraNoException;

    /**
     * The upper-case, sorted keywords from the database's JDBC metadata.
     */
    Set getDatabaseReservedWords() throws RemoteException, AlraNoException;

    /**
     * Two lookups of the same load trace: by its id here, or by the load's synchronization id
     * below.
     */
    LoadTrace getLoadStatus(ID euid) throws RemoteException, AlraNoException;

    LoadTrace getLoadStatus(String synchronizationId) throws RemoteException, AlraNoException;

    /**
     * The fields a tracking group's table can hold, or Integer.MAX_VALUE when the database reports
     * no limit.
     */
    int getMaxColumnsForType(String typeSignature) throws RemoteException, AlraNoException;

    /**
     * Always fails on the performance server, which keeps no task records; saveUserMappings fails
     * the same way.
     */
    Map loadTasksByEuid(ID euid, Collection eventTrackingRepresentationEuids) throws RemoteException, AlraNoException;

    /**
     * Failures of a remote data load are queued on the error queue, unlike those of the data
     * transfer.
     */
    LoadResult loadTrackingData(TrackingData trackingData) throws RemoteException, AlraNoException;

    LoadResult loadTrackingDefinition(TrackingDefinition trackingDefinition) throws RemoteException, AlraNoException;

    void restoreSnapshot(ID id) throws RemoteException, AlraNoException;

    void saveUserMappings(Set users, ID euid) throws RemoteException, AlraNoException;

    /**
     * The reprocessing methods put records back on the transfer queue and delete their errors; the
     * delete methods only delete.
     */
    int scheduleAllErrorsForReprocessing() throws RemoteException, AlraNoException;

    int scheduleErrorsForReprocessing(List list) throws RemoteException, AlraNoException;
}
