package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ProcessAPIFacade session bean, bound under ejb/ProcessAPIFacade.
 */
public interface ProcessAPIFacadeHome extends EJBHome
{
    ProcessAPIFacadeInterface create() throws RemoteException, CreateException;
}
