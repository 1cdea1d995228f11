package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the ServerInfoAPIFacade session bean, bound under ejb/ServerInfoAPIFacade.
 */
public interface ServerInfoAPIFacadeHome extends EJBHome
{
    ServerInfoAPIFacadeInterface create() throws RemoteException, CreateException;
}
