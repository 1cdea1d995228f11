/*
 * Remote calls for tracing a load. received takes a load type and synchronization id and returns
 * an ID. Every other method takes that ID to note a later step: receipt completed, the success of
 * validation or loading, a requeue or a delete. The last one removes the trace record.
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** The remote interface of Trace (the trace of the performance server's loads). */
public interface Trace extends EJBObject
{
    ID received(Integer loadType, String synchronizationId) throws RemoteException, AlraNoException;

    void receiveCompleted(ID id) throws RemoteException, AlraNoException;

    void validated(ID id, boolean success) throws RemoteException, AlraNoException;

    void loaded(ID id, boolean success) throws RemoteException, AlraNoException;

    void requeued(ID id) throws RemoteException, AlraNoException;

    void deleted(ID id) throws RemoteException, AlraNoException;

    void deleteTraceRecord(ID id) throws RemoteException, AlraNoException;
}
