/*
 * Logging in yields a BlueprintSession, and every other call takes that session back as its first
 * argument. The publish, subscribe, unsubscribe and update calls also take the VersioningContext
 * that their reads and writes of the stored process diagram run under.
 */
package com.alvilin.server.ejb.blueprint;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BlueprintManager session bean: the methods its generated stub, tie and
 * wrapper carry (the wrapper's removeMetadata, which the stub and tie lack, is reached in-process).
 */
public interface BlueprintManager extends EJBObject
{
    /**
     * The bean serves this form by calling the core with a null account name.
     */
    BlueprintSession login(URL url, String userName, String password) throws RemoteException, AlraNoException;

    BlueprintSession login(URL url, String userName, String password, String accountName) throws RemoteException, AlraNoException;

    /**
     * Answers the processId string that the core reads from the service's reply.
     */
    String publish(BlueprintSession session, VersioningContext context, ID id, String projectId, boolean overwrite) throws RemoteException, AlraNoException;

    /**
     * The core turns a missing service list into an empty one, so this never answers null.
     */
    List getBlueprintProcesses(BlueprintSession session, String projectId) throws RemoteException, AlraNoException;

    List getBlueprintProjects(BlueprintSession session) throws RemoteException, AlraNoException;

    /**
     * Keys are BPD ids and values are service process ids, as the core's typed signature shows.
     */
    void subscribe(BlueprintSession session, VersioningContext context, Map map) throws RemoteException, AlraNoException;

    void unsubscribe(BlueprintSession session, VersioningContext context, ID id) throws RemoteException, AlraNoException;

    void update(BlueprintSession session, VersioningContext context, ID id) throws RemoteException, AlraNoException;
}
