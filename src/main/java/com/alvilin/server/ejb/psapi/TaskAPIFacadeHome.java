package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the TaskAPIFacade session bean, bound under ejb/TaskAPIFacade.
 */
public interface TaskAPIFacadeHome extends EJBHome
{
    TaskAPIFacadeInterface create() throws RemoteException, CreateException;
}
