/*
 * Declares the remote methods of the ExternalClientServices bean, with the same names as those of
 * ExternalClientServicesCore, which takes typed parameters. Every method may throw RemoteException
 * as well as AlraNoException.
 */
package com.alvilin.server.ejb.externalclient;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ExternalClientServices session bean: the methods its generated stub,
 * tie and wrapper carry, and startTask, which the delegate calls.
 */
public interface ExternalClientServices extends EJBObject
{
    /**
     * Maps and lists are raw here; in the core, the inputs are a map of names to values and the
     * documents a list of Document.
     */
    ID startProcess(VersioningContext context, Reference processReference, Map inputs, List documents, ClientInfo clientInfo)
        throws RemoteException, AlraNoException;

    ExternalTaskData loadExternalTaskData(ID taskId) throws RemoteException, AlraNoException;

    String exportXMLSchema(ID classId) throws RemoteException, AlraNoException;

    List executeSavedSearch(ID savedSearchId, ClientInfo clientInfo, boolean byTask) throws RemoteException, AlraNoException;

    void completeTask(ID taskId, ID userId, Map outputs, List documents, ClientInfo clientInfo) throws RemoteException, AlraNoException;

    /**
     * In the core, starting a closed task is refused, and only the first start records a read
     * time.
     */
    void startTask(ID taskId, ID userId, ClientInfo clientInfo) throws RemoteException, AlraNoException;
}
