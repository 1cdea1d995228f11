package com.alvilin.server.ejb.workflow;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the workflow manager: a manager for tasks (create()) or for a run of the given service
 * in the given context.
 */
public interface EJBWorkflowManagerHome extends EJBHome
{
    EJBWorkflowManagerInterface create() throws CreateException, RemoteException;

    EJBWorkflowManagerInterface create(VersioningContext versioningContext, BasedReference processRef) throws CreateException, RemoteException;
}
