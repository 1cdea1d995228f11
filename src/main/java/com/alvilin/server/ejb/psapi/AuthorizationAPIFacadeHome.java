package com.alvilin.server.ejb.psapi;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface of the AuthorizationAPIFacade session bean, bound under ejb/AuthorizationAPIFacade.
 */
public interface AuthorizationAPIFacadeHome extends EJBHome
{
    AuthorizationAPIFacadeInterface create() throws RemoteException, CreateException;
}
