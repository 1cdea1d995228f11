package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the SearchAPIFacade session bean, bound under ejb/SearchAPIFacade.
 */
public interface SearchAPIFacadeHome extends EJBHome
{
    SearchAPIFacadeInterface create() throws RemoteException, CreateException;
}
