/*
 * Remote calls of the representation manager. Pending work is either run for a synchronization id
 * or returned as a batch script. For a list of table ids, the tables are either marked for
 * upgrade, consolidation or cleaning (prepare), or the script those actions would produce is
 * returned (preview).
 */
package com.alvilin.server.ejb.tracking;

import com.alvilin.core.AlraNoException;
import java.util.List;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** The remote interface of RepresentationManagerServices (the performance server's representation manager). */
public interface RepresentationManagerServices extends EJBObject
{
    void processPendingActions(String synchronizationId) throws RemoteException, AlraNoException;

    String createBatchScriptForPendingActions() throws RemoteException, AlraNoException;

    /**
     * The lists are raw; RepresentationManagerServicesCore casts each element to ID.
     */
    void prepareUpgradeActions(List tableIds) throws RemoteException, AlraNoException;

    void prepareConsolidateActions(List tableIds) throws RemoteException, AlraNoException;

    void prepareCleanActions(List tableIds) throws RemoteException, AlraNoException;

    String previewUpgradeActions(List tableIds) throws RemoteException, AlraNoException;

    String previewConsolidateActions(List tableIds) throws RemoteException, AlraNoException;

    String previewCleanActions(List tableIds) throws RemoteException, AlraNoException;
}
